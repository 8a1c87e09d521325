// Stand-in for the TT ad SDK (not served): one feed ad (a large image opening a page).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class TTFeedAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, TTFeedAd ad);

        void onAdCreativeClick(View view, TTFeedAd ad);

        void onAdShow(TTFeedAd ad);
    }

    private final String title;
    private final String source;
    private final List<TTImage> images;
    private boolean shown;

    TTFeedAd(AdSlot slot, int n) {
        title = "推广 " + slot.codeId + "-" + n;
        source = "代码位 " + slot.codeId;
        images = Collections.singletonList(new TTImage("http://127.0.0.1/tt/" + slot.codeId + "/" + n
                + "_" + slot.width + "x" + slot.height + ".jpg"));
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public List<TTImage> getImageList() {
        return images;
    }

    /** 3: one large image. */
    public int getImageMode() {
        // Fixed in this stub; the TT SDK reports each loaded ad's own image mode.
        return 3;
    }

    /** 3: a click opens a landing page. */
    public int getInteractionType() {
        // Fixed in this stub; the TT SDK reports each loaded ad's own interaction type.
        return 3;
    }

    /** Clicks on the views report to the listener; onAdShow comes once, when the container is shown. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> listener.onAdClicked(view, this));
        }
        for (View v : creativeViews) {
            v.setOnClickListener(view -> listener.onAdCreativeClick(view, this));
        }
        container.post(() -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        });
    }
}
