// Stand-in for the TT ad SDK (not served): a splash ad view with a skip button and a 5 s countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Once the view is shown: onAdShow, then onAdTimeOver after 5 s unless the skip button
 * (onAdSkip) ends it first; a click on the ad gives onAdClicked. On the main looper.
 */
public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final int TYPE_LANDING_PAGE = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout view;
    private final TextView skip;
    private boolean ended;

    TTSplashAd(Context context, String codeId) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.WHITE);
        TextView ad = new TextView(context);
        ad.setGravity(Gravity.CENTER);
        ad.setText("广告 " + codeId);
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        skip = new TextView(context);
        skip.setText("跳过");
        skip.setPadding(30, 15, 30, 15);
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        view.getChildAt(0).setOnClickListener(v -> listener.onAdClicked(v, TYPE_LANDING_PAGE));
        skip.setOnClickListener(v -> end(listener::onAdSkip));
        view.post(() -> {
            listener.onAdShow(view, TYPE_LANDING_PAGE);
            handler.postDelayed(() -> end(listener::onAdTimeOver), 5000);
        });
    }

    private void end(Runnable callback) {
        if (!ended) {
            ended = true;
            handler.removeCallbacksAndMessages(null);
            callback.run();
        }
    }
}
