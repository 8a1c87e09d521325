/*
 * Central place where screens are started: a lazily created singleton whose methods each build one
 * Intent, attach the extras the target reads by key, and start it from the given activity. Routes
 * into other apps first check that the app is installed, through AppUtil or the package manager,
 * and report a missing app with a toast. Browser launches catch the failed start instead.
 */
package com.pribero.ssy.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.pribero.ssy.activity.CollectArticeListActivity;
import com.pribero.ssy.activity.comment.CommentActivity;
import com.pribero.ssy.activity.history.ReadHistoryActivity;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.login.PhoneLoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.search.SearchActivity;
import com.pribero.ssy.activity.splash.GDTSplashActivity;
import com.pribero.ssy.activity.splash.SplashActivity;
import com.pribero.ssy.activity.splash.TTSplashActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.net.response.SearchHotResponseEntity;
import com.pribero.ssy.net.response.SplashAdResponseEntity;

/**
 * Every route of the app. Start-up routes (home, log-in, splash) finish the screen they leave;
 * home also clears the task (the log-in screens behind it).
 */
public class IntentNavigator {

    private static IntentNavigator instance;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized IntentNavigator getInstance() {
        if (instance == null) {
            instance = new IntentNavigator();
        }
        return instance;
    }

    /**
     * Starts the new screen before finishing this one, so routes that use it leave nothing of the
     * old screen on the back stack.
     */
    private void startAndFinish(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    public void openHome(Activity activity) {
        // NEW_TASK with CLEAR_TASK removes every activity in the task before home starts, so Back
        // from home can't return to a log-in or splash screen.
        startAndFinish(activity, new Intent(activity, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void openLogin(Activity activity) {
        // Log-in replaces the current screen, while phone log-in below stacks on top of it so Back
        // returns there.
        startAndFinish(activity, new Intent(activity, LoginActivity.class));
    }

    public void openPhoneLogin(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
    }

    public void openAppSettings(Activity activity) {
        // The package: URI selects this app's own details page in system settings.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    public void openGDTSplash(Activity activity) {
        startAndFinish(activity, new Intent(activity, GDTSplashActivity.class));
    }

    public void openTTSplash(Activity activity) {
        startAndFinish(activity, new Intent(activity, TTSplashActivity.class));
    }

    public void openSplashWithAd(Activity activity, String clickUrl, SplashAdResponseEntity.DatasBean.SysBean sys) {
        // Extras are looked up by key, so these names must match what the receiving screen reads;
        // sys must be Serializable or Parcelable for putExtra to accept it.
        startAndFinish(activity, new Intent(activity, SplashActivity.class)
                .putExtra("clickUrl", clickUrl).putExtra("mAdSplashBean", sys));
    }

    /** The splash ad's link in the in-app page; enterType 1 sends the page on to log-in or home when closed. */
    public void openSplashAd(Activity activity, String url, int enterType) {
        // Uses the same loadUrl key as openWebView, plus splashADEnter; unlike openWebView it
        // finishes the screen it leaves.
        startAndFinish(activity, new Intent(activity, DoWebViewActivity.class)
                .putExtra("loadUrl", url).putExtra("splashADEnter", enterType));
    }

    public void openBrowser(Activity activity, String url) {
        // Any failure to start, usually no app for the URL, becomes a toast instead of a crash.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppUtil.showToast("没有找到可以打开链接的浏览器");
        }
    }

    public void openWebView(Activity activity, String url) {
        activity.startActivity(new Intent(activity, DoWebViewActivity.class).putExtra("loadUrl", url));
    }

    public void openWebDetails(Activity activity, String url, String artId, String desc, String price,
                               String unit, String artVideo, String showTopAd) {
        // Every argument becomes a string extra under its own key; putExtra accepts null strings,
        // so missing values arrive as null.
        activity.startActivity(new Intent(activity, WebDetailsActivity.class)
                .putExtra("loadUrl", url).putExtra("loadArtId", artId).putExtra("shareDesc", desc)
                .putExtra("sharePrice", price).putExtra("shareUnit", unit)
                .putExtra("artVideo", artVideo).putExtra("showTopAd", showTopAd));
    }

    public void openComments(Activity activity, String artId) {
        activity.startActivity(new Intent(activity, CommentActivity.class).putExtra("artId", artId));
    }

    public void openCollectList(Activity activity) {
        activity.startActivity(new Intent(activity, CollectArticeListActivity.class));
    }

    public void openReadHistory(Activity activity) {
        activity.startActivity(new Intent(activity, ReadHistoryActivity.class));
    }

    public void openSearch(Activity activity, SearchHotResponseEntity.DatasBean hotWords) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("hotwordBean", hotWords));
    }

    /** Selects a home tab by index: inside home on its main thread, from another screen by going back to home. */
    public void openMainTab(Activity activity, String tabIndex, boolean isFragment) {
        // The in-place route is taken only when the caller is home itself and says it came from a
        // fragment; any other caller, including home with isFragment false, goes through an
        // intent.
        if (isFragment && activity instanceof MainActivity) {
            final MainActivity home = (MainActivity) activity;
            // Posting lets non-UI threads call this; on the main thread runOnUiThread runs the
            // task at once.
            home.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // tabIndex must be a decimal integer string such as "2"; anything else throws
                    // NumberFormatException inside the posted task, on the main thread.
                    home.selectTab(Integer.parseInt(tabIndex));
                }
            });
        } else {
            // CLEAR_TOP with SINGLE_TOP finishes the screens above an existing home and hands it
            // this intent through onNewIntent instead of creating a second one; the tab travels as
            // a string.
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("tab", tabIndex)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    /** The page in Taobao when it is installed (uiClass: its screen, null for the browser screen), else in the browser. */
    public void openTaobao(Activity activity, String uiClass, String url) {
        if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setClassName forces a specific Taobao screen; with a null uiClass its browser screen
            // loads the URL.
            intent.setClassName("com.taobao.taobao", uiClass == null ? "com.taobao.browser.BrowserActivity" : uiClass);
            activity.startActivity(intent);
        } else {
            openBrowser(activity, url);
        }
    }

    public void copyAndOpenAlipay(Activity activity, String text) {
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is copied before Alipay is looked up, so it stays on the clipboard even when
        // Alipay is missing; the toast says which case applies.
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher screen.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        if (intent == null) {
            AppUtil.showToast("口令已复制,没有找到支付宝app");
        } else {
            AppUtil.showToast("口令已复制,正在打开支付宝");
            activity.startActivity(intent);
        }
    }

    public void shareTextToWeChat(Activity activity, String text) {
        send(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "微信");
    }

    public void shareToQQ(Activity activity, String text) {
        send(activity, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity",
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), "QQ");
    }

    public void shareImageToTimeline(Activity activity, String text, Uri image) {
        // Here Kdescription carries the text, in place of the EXTRA_TEXT the other share routes
        // use.
        send(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI",
                new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, image)
                        .putExtra("Kdescription", text), "微信");
    }

    public void shareImageToWeChat(Activity activity, Uri image) {
        send(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI",
                new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, image), "微信");
    }

    /**
     * Shared by every share route: it checks the package, pins the exact target screen with
     * setComponent so no chooser appears, and grants read access for image URIs passed as
     * EXTRA_STREAM.
     */
    private void send(Activity activity, String pkg, String cls, Intent intent, String appName) {
        if (!AppUtil.isPackageInstalled(pkg)) {
            // appName only fills the toast, so WeChat routes show 请先安装 followed by 微信.
            AppUtil.showToast("请先安装" + appName);
            return;
        }
        intent.setComponent(new ComponentName(pkg, cls));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
