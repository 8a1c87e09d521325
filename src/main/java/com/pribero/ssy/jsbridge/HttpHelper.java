/*
 * A lazily created singleton that adapts xUtils' CommonCallback to the app's ResponseCallback:
 * success and error pass straight through, cancellation is dropped, and onFinished is forwarded.
 */
package com.pribero.ssy.jsbridge;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Posts the app's requests through xUtils and hands the reply text back on the main thread.
 */
public class HttpHelper {

    private static HttpHelper instance;

    /**
     * Synchronized so two threads can't each create an instance.
     */
    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public void postRequest(RequestParams params, final ResponseCallback callback) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    /** Reply of one request; onFinished follows both outcomes. */
    public abstract static class ResponseCallback {

        /**
         * Only onSuccess must be implemented; onError and onFinished default to doing nothing.
         */
        public abstract void onSuccess(String result);

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onFinished() {
        }
    }
}
