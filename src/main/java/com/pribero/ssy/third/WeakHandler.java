/*
 * A main-thread Handler that passes each message to a Callback it holds only weakly. Once the
 * callback object has been collected, delayed messages still arrive but are dropped.
 */
package com.pribero.ssy.third;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler, 只弱引用回调方, 待发的消息不会让页面无法回收.
 */
public class WeakHandler extends Handler {

    public interface Callback {
        void handleMsg(Message msg);
    }

    private final WeakReference<Callback> callbackRef;

    public WeakHandler(Callback callback) {
        // Bound to the main looper, so handleMsg always runs on the UI thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = callbackRef.get();
        // A null callback means its owner is gone, and the message is dropped silently.
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}
