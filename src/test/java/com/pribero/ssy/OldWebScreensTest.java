/*
 * Robolectric tests of the older web screens, which are launched with an intent carrying a page
 * URL and then driven through the page's "mobile" bridge by reflection. open() checks that the
 * screen loaded its page with the log-in cookie. nextStarted() and runUntilToast() advance the
 * main looper and also sleep, so that work on other threads (downloads, image saves) can finish.
 * The tests check link handling, share routing and its failure paths, apk downloads with a
 * notification, image saving, and jumps back to MainActivity with a tab extra. The FX and WD
 * fragments are added into home directly.
 */
package com.pribero.ssy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pribero.ssy.activity.fragment.FXFragment;
import com.pribero.ssy.activity.fragment.WDFragment;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.web.OpenWebActivity;
import com.pribero.ssy.activity.web.UserTaskActivity;
import com.pribero.ssy.activity.web.WebViewActivity;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.share.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older web screens (WebViewActivity, UserTaskActivity, OpenWebActivity, FX/WD fragments) started as
 * the host would, with their bridge called the way their pages call it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldWebScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private String base;

    @Before
    public void setUp() {
        base = AppHost.backend().baseUrl();
        // Saving the user name is what gives the page cookie its u1001 value.
        PrefsUtil.putString(app, "sp_login_user_name", "u1001");
    }

    private String page(String name) {
        return base + "ssy/page/" + name + ".html";
    }

    /** Starts the screen on a page and checks it loads that page with the log-in cookie. */
    private WebView open(Class<? extends Activity> screen, String extra, String name, int webId) {
        // The page URL travels in the extra whose key the screen expects, such as art_url or url.
        Activity activity = host.launch(new Intent(app, screen).putExtra(extra, page(name)), 300);
        WebView web = (WebView) activity.findViewById(webId);
        assertLoaded(web, page(name));
        return web;
    }

    private static void assertLoaded(WebView web, String url) {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("127.0.0.1").contains("xz_ssy_appkey=u1001!android!1.0"));
    }

    /** Calls the page's `mobile` object as the page's script does. */
    private static void js(WebView web, String method, String... args) throws Exception {
        // Looks up a declared method with one String parameter per argument and makes it
        // accessible, so that non-public bridge methods can be called too. With no arguments, the
        // call passes an empty array.
        Object bridge = shadowOf(web).getJavascriptInterface("mobile");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    /** Runs the app until it starts another screen (of any app) and returns that intent. */
    private Intent nextStarted() throws InterruptedException {
        // Each round advances the main looper by 50 ms and then sleeps 20 ms of real time for
        // other threads. After 200 rounds it gives up and returns null.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the app until the toast it shows starts with text (downloads run on other threads). */
    private void runUntilToast(String text) {
        // String.valueOf turns a missing toast into "null", so the loop does not fail before any
        // toast has been shown. The wait is at most 200 × 100 ms of host time.
        for (int i = 0; i < 200 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text); i++) {
            host.run(100);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(text));
    }

    @Test
    public void webViewSharesOpensPagesAndJumpsHome() throws Exception {
        WebView web = open(WebViewActivity.class, "art_url", "st", R.id.web_read_layout);
        // An outside link is taken over, returning true, and opened through a view intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example.org/item"));
        assertEquals("http://shop.example.org/item", nextStarted().getDataString());
        shadowOf(app).checkActivities(true); // a QQ link with no app for it
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Fk%3Dabc"));
        // Checking is switched off again, so later starts are only recorded.
        shadowOf(app).checkActivities(false);
        // With four arguments, the share shows a board with two QQ items.
        js(web, "share", "邀请", "一起读", base + "img/s.png", page("st"));
        host.run(100);
        assertEquals(Arrays.asList("QQ", "QQ空间"), items(ShadowAlertDialog.getLatestAlertDialog()));
        // Open type "1" for the app's own page opens a screen with a url extra. An outside URL
        // opens a web_open screen that has no bridge.
        js(web, "open", page("qd"), "1");
        assertEquals(page("qd"), host.run(300).getIntent().getStringExtra("url"));
        js(web, "open", "http://shop.example.org/item", "1");
        assertNull(shadowOf((WebView) host.run(300).findViewById(R.id.web_open)).getJavascriptInterface("mobile"));
        // toSTFragment opens MainActivity with tab "3".
        js(web, "toSTFragment");
        Activity home = host.run(300);
        assertTrue(home instanceof MainActivity);
        assertEquals("3", home.getIntent().getStringExtra("tab"));
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> list = new ArrayList<>();
        for (CharSequence c : shadowOf(dialog).getItems()) list.add(c.toString());
        return list;
    }

    /** Default share type 2 shows the QQ board; a model-2 article goes to the share screen, whose board sends
     *  the link of the target picked; when that screen cannot start, an installed helper app is to be reinstalled. */
    @Test
    public void shareRouting() throws Exception {
        WebView web = open(WebViewActivity.class, "art_url", "tx", R.id.web_read_layout);
        js(web, "share", "标题", "文字", base + "img/s.png", page("tx"), "2");
        assertTrue(host.run(300) instanceof ShareActivity);
        PackageManager pm = app.getPackageManager();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(pm).installPackage(weChat);
        // The QQ and WeChat links differ by their from= value. Item 1 on the board sends the wx
        // link as EXTRA_TEXT.
        js(web, "toShareArtToCircle", "标题", "文字", base + "img/s.png", page("tx") + "?from=qq", page("tx") + "?from=wx", "");
        host.run(300);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 微信朋友圈 on the share board
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).endsWith("?from=wx"));
        // Disabling ShareActivity and checking activities makes its start fail. Without the helper
        // package, nothing is started. With the helper package installed, the reinstall toast
        // appears.
        pm.setComponentEnabledSetting(new ComponentName(app, ShareActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        shadowOf(app).checkActivities(true);
        js(web, "share", "标题", "文字", base + "img/s.png", page("tx"), "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        PackageInfo helper = new PackageInfo();
        helper.packageName = "com.pribero.sharehelper";
        shadowOf(pm).installPackage(helper);
        js(web, "share", "标题", "文字", base + "img/s.png", page("tx"), "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享助手失效，请卸载分享助手重新安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTaskDownloadsApkWithProgressAndSavesImages() throws Exception {
        WebView web = open(UserTaskActivity.class, "art_url", "qd", R.id.web_read_layout);
        // Open type "2" with a backend apk downloads it and shows the install toast. An apk on
        // another host is handed to a view intent instead.
        js(web, "open", base + "download/game.apk", "2");
        runUntilToast("开始安装apk...请稍等");
        js(web, "open", "http://dl.example.org/game.apk", "2");
        assertEquals("http://dl.example.org/game.apk", nextStarted().getDataString());
        // The first notification shows the progress title and, by this point, the success text.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("正在下载...", shadowOf(n).getContentTitle());
        assertEquals("下载成功!", shadowOf(n).getContentText());
        // A long press on an image hit shows a dialog, and item 0 saves the image.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "img/a.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        runUntilToast("保存成功!");
        String first = ShadowToast.getTextOfLatestToast();
        // The toast is reset so that the second wait sees a new toast. The two save toasts must
        // differ.
        ShadowToast.reset();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, base + "img/b.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        runUntilToast("保存成功!");
        assertNotEquals(first, ShadowToast.getTextOfLatestToast());
        // toTXFragment opens home with tab "4".
        js(web, "toTXFragment");
        assertEquals("4", host.run(300).getIntent().getStringExtra("tab"));
    }

    @Test
    public void openWebSharesImageOpensBrowserAndJumpsHome() throws Exception {
        WebView web = open(OpenWebActivity.class, "url", "account", R.id.web_open);
        // shareImageWx starts an intent for the com.tencent.mm package with the image attached as
        // EXTRA_STREAM.
        js(web, "shareImageWx", base + "img/w.png");
        Intent wx = nextStarted();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertNotNull(wx.getParcelableExtra(Intent.EXTRA_STREAM));
        // Here, open type "1" starts an outside ACTION_VIEW intent for the page.
        js(web, "open", page("user"), "1");
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page("user"), browser.getDataString());
        // startZQShareArtical opens home with tab "0".
        js(web, "startZQShareArtical");
        assertEquals("0", nextStarted().getStringExtra("tab"));
    }

    @Test
    public void fragmentsShowTheirPagesInHome() {
        MainActivity home = (MainActivity) host.launch(MainActivity.class, 200);
        FXFragment fx = new FXFragment();
        fx.setArguments(args("fx_url", page("fx")));
        WDFragment wd = new WDFragment();
        wd.setArguments(args("wd_url", page("wd")));
        // commitNow creates the fragment views at once, so each webView field is set before it is
        // checked.
        home.getSupportFragmentManager().beginTransaction().add(R.id.home_container, fx)
                .add(R.id.home_container, wd).commitNow();
        assertLoaded(fx.webView, page("fx"));
        assertLoaded(wd.webView, page("wd"));
    }

    private static Bundle args(String key, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(key, url);
        return bundle;
    }
}
