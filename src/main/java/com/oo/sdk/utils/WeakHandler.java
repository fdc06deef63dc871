/*
 * Handler that holds its IHandler target only through a weak reference and passes each non-null
 * message to it while it is still reachable. The Looper constructor binds to that looper; the
 * other binds to the current thread's looper.
 */
package com.oo.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<IHandler> mRef;

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        mRef = new WeakReference<IHandler>(handler);
    }

    public WeakHandler(IHandler handler) {
        mRef = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // Once the target has been collected, messages are silently dropped.
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }

    public interface IHandler {
        public void handleMsg(Message msg);
    }
}
