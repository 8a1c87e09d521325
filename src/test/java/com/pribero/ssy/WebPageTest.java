package com.pribero.ssy;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.db.JkdDBConfig;
import com.pribero.ssy.db.entity.Tab_AdTitleKey;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page (comments, favourite, share) and the in-app page, driven as their pages would drive them. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();
    private Backend backend;
    private Store.Article article;
    private WebDetailsActivity page;

    @Before
    public void openArticle() {
        backend = AppHost.backend();
        if (backend.store.user("web1") == null) {
            Store.User u = new Store.User();
            u.openid = "web1";
            u.nickname = "网页读者";
            backend.store.users.add(u);
        }
        PrefsUtil.putString(app, "sp_login_user_name", "web1");
        article = backend.store.addArticle("1", "测试文章", "M_TT_PF");
        page = (WebDetailsActivity) host.launch(new Intent(app, WebDetailsActivity.class).putExtra("loadUrl", url(article))
                .putExtra("loadArtId", "" + article.id).putExtra("shareDesc", "每阅读").putExtra("sharePrice", "0")
                .putExtra("shareUnit", "").putExtra("artVideo", "0").putExtra("showTopAd", "0"), 1500);
    }

    @After
    public void dropArticle() {
        backend.store.articles.remove(article);
        backend.store.comments.removeIf(c -> c.art == article.id);
    }

    private String url(Store.Article a) {
        return backend.baseUrl() + "ssy/art/" + a.id + ".html?articleid=" + a.id + "&allowcomment=0&read_price=0&read_unit=&articlevideo=0&video_top_ad=0";
    }

    private WebView web() {
        return (WebView) page.findViewById(R.id.web_art_detail);
    }

    private static AndroidJsUtils bridge(WebView web) {
        return (AndroidJsUtils) shadowOf(web).getJavascriptInterface("mobile");
    }

    private void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) host.run(50);
        assertTrue(done.getAsBoolean());
    }

    private void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private View dialog(String tag, int id) {
        host.run(100);
        return page.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private void send(String text) {
        ((EditText) dialog("commentDialog", R.id.dialog_comment_input)).setText(text);
        dialog("commentDialog", R.id.dialog_comment_send).performClick();
    }

    /** Runs the app until it starts a screen of another app; returns that intent. */
    private Intent sentOut() throws InterruptedException {
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            sent = shadowOf(app).getNextStartedActivity();
        }
        return sent;
    }

    private void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    @Test
    public void commentAndReplyAreAddedAndCounted() {
        assertEquals(url(article), shadowOf(web()).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url(article)).contains("xz_ssy_appkey=web1!android!"));
        TextView count = (TextView) page.findViewById(R.id.web_art_detail_comment_num);
        assertEquals(View.GONE, count.getVisibility());
        page.findViewById(R.id.web_art_detail_write).performClick();
        send("写得真好");
        until(() -> "1".equals(count.getText().toString()));
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:refreshCommentList("));
        Store.Comment added = backend.store.comments.get(backend.store.comments.size() - 1);
        assertEquals(article.id, added.art);
        assertEquals("写得真好", added.content);
        bridge(web()).toOpenCommentTwoDialog("读者", "" + added.cid);
        send("同意");
        until(() -> "2".equals(count.getText().toString()));
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith("javascript:replyBack("));
        page.findViewById(R.id.web_art_detail_write).performClick();
        send("他说'好'\"吧\"");
        until(() -> "3".equals(count.getText().toString()));
        String js = shadowOf(web()).getLastLoadedUrl();
        String arg = new Gson().fromJson(js.substring("javascript:refreshCommentList(".length(), js.length() - 1), String.class);
        assertEquals("他说'好'\"吧\"", JsonParser.parseString(arg).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void commentOfUnknownUserShowsTheServerMessage() {
        PrefsUtil.putString(app, "sp_login_user_name", "nobody");
        page.findViewById(R.id.web_art_detail_write).performClick();
        send("无人");
        toast("添加评论失败: 用户不存在");
        assertEquals(View.GONE, page.findViewById(R.id.web_art_detail_comment_num).getVisibility());
    }

    @Test
    public void favouriteTogglesOnAndOff() {
        page.findViewById(R.id.web_art_detail_collect).performClick();
        toast("收藏文章成功!");
        assertTrue(backend.store.favourites.get("web1").contains(article.id));
        page.findViewById(R.id.web_art_detail_collect).performClick();
        toast("取消收藏成功!");
        assertFalse(backend.store.favourites.get("web1").contains(article.id));
    }

    @Test
    public void linkToAnotherArticleOpensItsPage() {
        Store.Article other = backend.store.articles.get(0);
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), url(other));
        WebDetailsActivity next = (WebDetailsActivity) host.run(500);
        assertTrue(page.isDestroyed());
        assertEquals(url(other), shadowOf((WebView) next.findViewById(R.id.web_art_detail)).getLastLoadedUrl());
    }

    /** A link to another site that names the article's address opens in the in-app page, which gives it no bridge. */
    @Test
    public void linkToAnotherSiteOpensWithoutTheBridge() {
        String outside = "http://news.example.org/read?from=" + url(article);
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), outside);
        WebView view = (WebView) host.run(500).findViewById(R.id.do_web_view);
        assertEquals(outside, shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("mobile"));
    }

    @Test
    public void shareSheetAsksThePageThenSharesToWeChat() throws Exception {
        page.findViewById(R.id.web_art_detail_share_layout).performClick();
        assertEquals("测试文章", ((TextView) dialog("shareBottomDialog", R.id.dialog_share_text)).getText().toString());
        dialog("shareBottomDialog", R.id.dialog_share_weixin).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')", shadowOf(web()).getLastLoadedUrl());
        String parm = "{\"title\":\"测试文章\",\"text\":\"摘要\",\"image\":\"" + backend.baseUrl() + "img/a.png\",\"url\":\"U\",\"wxurl\":\"W\",\"articlevideo\":\"0\",\"sharewechat\":\"";
        bridge(web()).initAndroidShareParm(parm + "weixin\"}");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        installWeChat();
        bridge(web()).initAndroidShareParm(parm + "weixin\"}");
        assertEquals("测试文章U", sentOut().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        bridge(web()).initAndroidShareParm(parm + "weixintmline\"}");
        Intent timeline = sentOut();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", timeline.getComponent().getClassName());
        assertEquals("com.pribero.ssy.fileprovider", ((android.net.Uri) timeline.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void shareGoesThroughTheShareScreenWhenAHelperAppIsSet() {
        PrefsUtil.putString(app, "sp_insert_share_app_id", "helper");
        installWeChat();
        bridge(web()).shareVideo("视频", "T", "内容", "U", "W", "weixin");
        toast("分享成功啦");
        assertTrue(host.visited.contains("ShareVideoActivity"));
        assertEquals(page, host.top());
    }

    @Test
    public void inAppPageShowsRewardWithSoundDownloadsAndReturnsHomeFromSplash() throws Exception {
        final MediaPlayer[] sound = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
        DoWebViewActivity web = (DoWebViewActivity) host.launch(new Intent(app, DoWebViewActivity.class)
                .putExtra("loadUrl", backend.baseUrl() + "ssy/page/qd.html").putExtra("splashADEnter", 1), 500);
        WebView view = (WebView) web.findViewById(R.id.do_web_view);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://shop.example.org/item"));
        assertEquals("http://shop.example.org/item", sentOut().getDataString());
        bridge(view).showRewardColorDialog("签到奖励");
        host.run(100);
        assertNotNull(web.getSupportFragmentManager().findFragmentByTag("readRewardDialog"));
        assertTrue(sound[0].isPlaying());
        shadowOf(view).getDownloadListener().onDownloadStart(backend.baseUrl() + "download/tg.zip", "", "", "application/zip", 100);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("tgDownload_other", shadowOf(shadowOf(downloads).getRequest(0)).getTitle().toString());
        web.findViewById(R.id.tool_bar_close).performClick();
        assertTrue(host.run(500) instanceof MainActivity);
    }

    /** A download on a page whose title has the one saved blocked word is stopped. */
    @Test
    public void savedTitleKeywordStopsTheDownloadOfAMatchingPage() throws Exception {
        JkdDBManager.getInstance().saveDownloadAdTitle("红包");
        try {
            DoWebViewActivity web = (DoWebViewActivity) host.launch(new Intent(app, DoWebViewActivity.class)
                    .putExtra("loadUrl", backend.baseUrl() + "ssy/page/qd.html"), 500);
            WebView view = (WebView) web.findViewById(R.id.do_web_view);
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "抢红包");
            shadowOf(view).getDownloadListener().onDownloadStart(backend.baseUrl() + "download/tg.zip", "", "", "application/zip", 100);
            host.run(3100);
            assertEquals("红包已被抢光！", ShadowToast.getTextOfLatestToast());
        } finally {
            JkdDBConfig.getInstance().getmDbManager().dropTable(Tab_AdTitleKey.class);
        }
    }
}
