// Stand-in for the QQ open SDK (not served): shares to the QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** The SDK's code for "QQ is not installed". */
    private static final int ERROR_NO_QQ = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context is ignored in this stub.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Hands the share bundle to the QQ app and reports onComplete, or onError without QQ. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*")
                    .putExtras(params).putExtra("appid", appId));
            // onComplete follows at once in this stub, before any share is made, while the real
            // SDK reports the outcome that QQ returns.
            main.post(() -> listener.onComplete(new JSONObject()));
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            main.post(() -> listener.onError(new UiError(ERROR_NO_QQ, "QQ未安装或不能分享")));
        }
    }
}
