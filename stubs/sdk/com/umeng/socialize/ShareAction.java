// Stand-in for the Umeng share SDK (not served): builds and sends a share.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * share() hands the text, title, link and image to the platform's app (ACTION_SEND) and reports
 * onResult, or onError when that app is not installed. open() shows the share board.
 */
public class ShareAction {

    private static final String[] NAMES = {"微信", "微信朋友圈", "QQ", "QQ空间"};

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    /**
     * In this stub onResult follows as soon as the send activity starts and onCancel is never
     * called, while the real SDK reports the outcome the target app returns.
     */
    public void share() {
        final SHARE_MEDIA target = platform;
        String pkg = target == SHARE_MEDIA.WEIXIN || target == SHARE_MEDIA.WEIXIN_CIRCLE
                ? "com.tencent.mm" : "com.tencent.mobileqq";
        Throwable error = null;
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            Intent send = new Intent(Intent.ACTION_SEND).setPackage(pkg).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title)
                    .putExtra(Intent.EXTRA_TEXT, (text == null ? "" : text + " ") + targetUrl);
            if (media != null) {
                send.putExtra("image_url", media.toUrl());
            }
            activity.startActivity(send);
        } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
            error = e;
        }
        if (callback != null) {
            final Throwable t = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (t == null) {
                    callback.onResult(target);
                } else {
                    callback.onError(target, t);
                }
            });
        }
    }

    /** A list of the display platforms; a pick goes to the board listener, else it is shared there. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = NAMES[displayList[i].ordinal()];
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, (dialog, which) -> {
            SHARE_MEDIA picked = displayList[which];
            if (boardListener != null) {
                boardListener.onclick(new SnsPlatform(), picked);
            } else {
                setPlatform(picked).share();
            }
        }).show();
    }
}
