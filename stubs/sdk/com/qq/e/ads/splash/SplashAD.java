// Stand-in for the GDT ad SDK (not served): fetches a splash ad and shows it in the container.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * With both ids the ad (a view naming the pos id) is put into the container, then onADPresent
 * and onADTick once a second; a click on the ad calls onADClicked, a click on the skip view or
 * the end of the 5 s countdown calls onADDismissed. Missing ids give onNoAD. All on the main
 * looper.
 */
public class SplashAD {

    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashADListener listener;
    private long left = SHOW_MILLIS;
    private boolean dismissed;

    /**
     * fetchDelay is ignored in this stub, while the real SDK takes it as the time limit for
     * fetching the ad before it gives up with onNoAD.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handler.post(() -> listener.onNoAD(new AdError(4001, "appId 或 posId 为空")));
            return;
        }
        handler.post(() -> {
            TextView ad = new TextView(activity);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.WHITE);
            ad.setText("广告 " + posId);
            ad.setOnClickListener(v -> listener.onADClicked());
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> dismiss());
            }
            listener.onADPresent();
            tick();
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        left -= 1000;
        handler.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            handler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
