// Stand-in for the GDT ad SDK (not served): one native (image and text) ad.
package com.qq.e.ads.nativ;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Ad number n of a pos id: odd numbers carry one image (pattern 4), even ones three (pattern 3). */
public class NativeADDataRef {

    private final String title;
    private final List<String> images = new ArrayList<>();
    private boolean exposed;

    NativeADDataRef(String appId, String posId, int n) {
        title = "推广 " + posId + "-" + n;
        images.add(imageUrl(appId, posId, n, 1));
        if (n % 2 == 0) {
            images.add(imageUrl(appId, posId, n, 2));
            images.add(imageUrl(appId, posId, n, 3));
        }
    }

    /** The ad network's image address for ad n of a pos id (nothing serves it here). */
    static String imageUrl(String appId, String posId, int n, int i) {
        return "http://127.0.0.1/gdt/" + appId + "/" + posId + "/" + n + "_" + i + ".jpg";
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return images.get(0);
    }

    public List<String> getImgList() {
        return images;
    }

    public int getAdPatternType() {
        // Set by image count here; the GDT SDK returns each ad's served pattern.
        return images.size() == 1 ? 4 : 3;
    }

    /** Reports the exposure once, as the SDK does. */
    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            Log.i("GDT", "exposure " + title);
        }
    }

    public void onClicked(View view) {
        // Only logs here; the GDT SDK also opens the ad's page or download.
        Log.i("GDT", "click " + title);
    }
}
