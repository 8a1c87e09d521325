/*
 * Gives the app one lazily created AdManager, whose createAdNative asks the ad SDK for a new
 * loader bound to the given context. The SDK itself must already be set up before createAdNative
 * is called.
 */
package com.pribero.ssy.third;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲(TT)广告的入口: 为页面创建广告加载器.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Synchronized so that two threads calling this at once still create only one instance.
     */
    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public TTAdNative createAdNative(Context context) {
        // Returns a new loader on every call, tied to the context passed here.
        return TTAdSdk.getAdManager().createAdNative(context);
    }
}
