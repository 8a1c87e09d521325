/*
 * Robolectric tests of MainActivity's tab bar, its ST and TX web pages, and the AndroidJsUtils
 * bridge those pages call. The @Before step saves a user, launches home, and waits until the 提现
 * fragment exists, because the tabs are built only after the menu reply. Fragments are looked up
 * by their tab title, and each page's bridge is taken from the WebView's registered "mobile"
 * object. The tests cover tab switching from a page on another thread and from another screen, the
 * reward dialog, a QQ link with no app to open it, and the update check with both dialog and toast
 * outcomes.
 */
package com.pribero.ssy;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen with a saved user: tabs from INF_ME's menu, the ST/TX pages and their bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private Backend backend;
    private MainActivity home;

    @Before
    public void openHome() {
        backend = AppHost.backend();
        PrefsUtil.putString(app, "sp_login_user_name", "u1001");
        home = (MainActivity) host.launch(MainActivity.class, 500);
        // The tabs arrive with the menu reply, so the test waits until the 提现 fragment is present.
        until(() -> tab("提现") != null);
    }

    private void until(BooleanSupplier done) {
        // Polls up to 100 times with 50 ms each, which is at most 5000 ms of host time, and stops
        // as soon as the condition holds. It does not fail on timeout, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.run(50);
    }

    private Fragment tab(String title) {
        // Tab fragments are added with their title as the tag.
        return home.getSupportFragmentManager().findFragmentByTag(title);
    }

    private void tap(String title) {
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.home_tab_bar);
        // Every child of the bar is cast to TextView. Every child whose text matches is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) bar.getChildAt(i).performClick();
        }
        host.run(100);
    }

    private WebView web(String title, int id) {
        return (WebView) tab(title).getView().findViewById(id);
    }

    private static AndroidJsUtils bridge(WebView web) {
        return (AndroidJsUtils) shadowOf(web).getJavascriptInterface("mobile");
    }

    @Test
    public void opensOnFirstTabAndShowsTheMenuPagesWithTheCookie() {
        // Only the first tab is checked as visible when home opens.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isVisible());
        String base = backend.baseUrl() + "ssy/page/";
        // The menu reply stores the sign-in page URL and makes its image visible.
        assertEquals(base + "qd.html", PrefsUtil.getString(app, "sp_qd_url", ""));
        assertTrue(PrefsUtil.getBoolean(app, "sp_qd_image_visibility", false));
        tap("收徒");
        assertTrue(tab("收徒").isVisible());
        assertEquals(base + "st.html", shadowOf(web("收徒", R.id.st_webview)).getLastLoadedUrl());
        // The cookie has the form user!android!1.0 and is set for the page URL before it loads.
        assertTrue(CookieManager.getInstance().getCookie(base + "st.html").contains("xz_ssy_appkey=u1001!android!1.0"));
        tap("提现");
        assertFalse(tab("收徒").isVisible());
        assertEquals(base + "tx.html", shadowOf(web("提现", R.id.tx_webview)).getLastLoadedUrl());
    }

    @Test
    public void pageSwitchesTabsFromHomeAndFromAnotherPage() throws InterruptedException {
        AndroidJsUtils st = bridge(web("收徒", R.id.st_webview));
        // A page calls the bridge on the WebView's thread rather than the main one. join() makes
        // sure the call has returned before the main looper runs, and host.run(100) then applies
        // the switch to the 提现 tab.
        Thread webThread = new Thread(() -> st.button(4)); // a page calls the bridge on the WebView's thread
        webThread.start();
        webThread.join();
        host.run(100);
        assertTrue(tab("提现").isVisible());
        IntentNavigator.getInstance().openWebView(home, backend.baseUrl() + "ssy/page/help.html");
        DoWebViewActivity page = (DoWebViewActivity) host.run(500);
        // button(3), called from a separate DoWebViewActivity, brings home back with 收徒 showing
        // and destroys that screen.
        bridge((WebView) page.findViewById(R.id.do_web_view)).button(3);
        assertEquals(home, host.run(500));
        assertTrue(page.isDestroyed());
        assertTrue(tab("收徒").isVisible());
    }

    @Test
    public void pageRewardShowsTheDialogOnHome() {
        bridge(web("收徒", R.id.st_webview)).showRewardColorDialog("邀请奖励 +1元");
        host.run(100);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("readRewardDialog"));
    }

    @Test
    public void qqLinkWithNoAppToOpenItLeavesTheTabsRunning() {
        // With checkActivities(true), Robolectric throws when no activity resolves an intent. The
        // null result and home still being on top show that the app recovers from that failure.
        shadowOf(app).checkActivities(true); // no installed app takes the QQ scheme
        String link = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Fk%3Dqqgroupkey0001";
        WebView st = web("收徒", R.id.st_webview), tx = web("提现", R.id.tx_webview);
        // A null result means the WebView is left to handle the request itself.
        assertNull(shadowOf(st).getWebViewClient().shouldInterceptRequest(st, link));
        assertNull(shadowOf(tx).getWebViewClient().shouldInterceptRequest(tx, link));
        assertEquals(home, host.run(100));
    }

    @Test
    public void updateCheckShowsDialogForNewerVersionElseToast() {
        AndroidJsUtils bridge = bridge(web("提现", R.id.tx_webview));
        // The newest stored version is newer, so the update dialog appears. Tapping it queues a
        // DownloadManager request for download/ plus the version's apk name.
        bridge.checkAppUpdate();
        until(() -> home.getSupportFragmentManager().findFragmentByTag("updateAppDialog") != null);
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("updateAppDialog")).getView()
                .findViewById(R.id.dialog_update_now).performClick();
        Store.Version newest = backend.store.versions.get(backend.store.versions.size() - 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(backend.baseUrl() + "download/" + newest.apk, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // Lowering the newest version to "1" makes the app report that it is up to date. finally
        // sets the shared store back to "2".
        newest.version = "1";
        try {
            bridge.checkAppUpdate();
            String latest = "当前已经是最新了,不需要升级app!";
            until(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(latest, ShadowToast.getTextOfLatestToast());
        } finally {
            newest.version = "2";
        }
    }
}
