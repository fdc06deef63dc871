/*
 * Interstitial events: shown, failed with a code and message, clicked, closed.
 */
package com.oo.sdk.proxy.listener;

public interface IInsertProxyListener {
    void onInsertShow();

    void onInsertShowFailed(int code, String message);

    void onInsertClick();

    void onInsertClose();
}
