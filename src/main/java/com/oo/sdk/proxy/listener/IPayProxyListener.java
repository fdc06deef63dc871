/*
 * Declares no methods; IAccount.pay takes it only as a typed parameter.
 */
package com.oo.sdk.proxy.listener;

public interface IPayProxyListener {
}
