// Stand-in for the TT ad SDK (not served): loads splash and feed ads for a code id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Answers on the main looper: an ad built from the code id, or onError when it is empty. */
public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private static final int ERROR_CODE_ID = 40006;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private int loaded;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is ignored and onTimeout never fires in this stub, unlike the TT SDK, which
     * calls onTimeout when no splash ad arrives in time.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE_ID, "代码位ID为空");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.codeId));
            }
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.onError(ERROR_CODE_ID, "代码位ID为空");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new TTFeedAd(slot, ++loaded));
            }
            listener.onFeedAdLoad(ads);
        });
    }
}
