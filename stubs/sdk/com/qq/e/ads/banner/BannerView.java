// Stand-in for the GDT ad SDK (not served): a banner ad view.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * loadAD() shows a banner naming the pos id and calls onADReceiv (onNoAD when an id is missing),
 * then loads the next banner every setRefresh seconds until destroy(). Callbacks on the main
 * looper.
 */
public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ADSize size;
    private final String appId;
    private final String posId;
    private int refreshSeconds;
    private int shown;
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.size = size;
        this.appId = appId;
        this.posId = posId;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "appId 或 posId 为空"));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setGravity(Gravity.CENTER);
            ad.setText("广告 " + posId + " #" + (++shown));
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(ad, new LayoutParams(size.width < 0 ? LayoutParams.MATCH_PARENT : (int) (size.width * density),
                    (int) (size.height * density)));
            listener.onADReceiv();
            if (refreshSeconds > 0) {
                handler.postDelayed(this::loadAD, refreshSeconds * 1000L);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
