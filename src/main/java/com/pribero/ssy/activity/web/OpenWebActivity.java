/*
 * Shows one web page whose address arrives in the starting intent's "url" extra, and lets that
 * page's JavaScript start sharing, image downloads, browser hand-offs and app-package downloads.
 * Pages on the app's own host get a JavaScript object named "mobile". Its methods run off the main
 * thread, so most of them only post a map of arguments to a Handler, and the Handler acts on the
 * main thread. Share text, title, image and links are kept in static fields. The dispatch handler
 * or a JavaScript call fills those fields, and the share-board listeners and download callbacks
 * read them later. A started package download is kept in mCancelable, and the progress
 * notification uses id 1; onDestroy cancels both.
 */
package com.pribero.ssy.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.StoragePaths;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.share.ShareActivity;
import com.pribero.ssy.share.ShareImageTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 打开网页页面
 *
 */
public class OpenWebActivity extends BaseActivity {
    private final String TAG = "OpenWebActivity";
    private WebView webView;
    /**
     * Static, so it outlives any one activity instance; onDestroy drops the reference, and the
     * static ShareDispatchHandler also assigns it.
     */
    private static ShareAction mShareAction = null;//友盟分享组件
    private MyApplication ultraApplication;
    /**
     * Read once from the intent in initView. Every own-host check that decides about the JS bridge
     * and link routing is made against this value, so it must be set before initWebView runs.
     */
    private String articleUrl = "";//文章url
    private ShareDispatchHandler shareDispatchHandler;//分享消息处理
    private TextView mTitleView;
    private ImageView menuImageView;
    private NotificationCompat.Builder mNotificationBuilder;
    private NotificationManager mNotifyManager;
    /**
     * Only "1" lets the download listener hand URLs to an external viewer; nothing in this class
     * changes it.
     */
    private String downloadOpenMode = "1";
    /**
     * Handle of the running package download, kept so that onDestroy can stop it.
     */
    private org.xutils.common.Callback.Cancelable mCancelable = null; // 取消下载操作回调


    /**
     * 分享前先Toast提示数据获取中
     */
    private Handler loadingHandler = new Handler() {
        // The obj passed in is ignored; only what == 1 shows the "loading" toast, and callers post
        // it just before slower image work.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(OpenWebActivity.this, "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the layout's views, so setContentView must come first.
        setContentView(R.layout.activity_web_open);
        initView();
        initData();
    }


    /**
     * The intent URL and the notification objects are set up before initWebView, because the web
     * view setup and later download callbacks read them.
     */
    protected void initView() {
        ultraApplication = MyApplication.getMyApplication();

        articleUrl = this.getIntent().getStringExtra("url");

        // The builder and manager stay null-checked in the download callbacks, because onDestroy
        // clears them while a download may still report back.
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setContentTitle("随手阅...正在加速下载...").setSmallIcon(R.mipmap.ic_launcher);
        mNotificationBuilder.setAutoCancel(true);


        mTitleView = (TextView) findViewById(R.id.tv_tool_bar_title);
        menuImageView = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        webView = (WebView) findViewById(R.id.web_open);
        menuImageView.setVisibility(View.VISIBLE);
        menuImageView.setOnClickListener(this);
        initWebView();
    }

    /**
     * Left empty; all loading happens in initWebView via initView.
     */
    protected void initData() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Built here rather than at field setup because it takes umShareListener and
        // shareBoardlistener, which are field initializers declared later in the class and are
        // only set once construction has finished.
        shareDispatchHandler = new ShareDispatchHandler(ultraApplication, this, umShareListener, shareBoardlistener);
        WebSettings webSettings = webView.getSettings();

        //下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Any download the page starts is opened by a system viewer for the URL; the
                // content is not fetched inside the web view.
                if (url != null && downloadOpenMode.equals("1")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        //设置标题
        webView.setWebChromeClient(new WebChromeClient() {
            // The toolbar title follows whatever title the loaded page reports, including pages
            // reached by in-page navigation.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleView.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Links are only sent out when the article itself is on the app's host. For example,
            // an own-host article linking to a foreign host goes to the browser and returns true,
            // so the web view does not load it. A foreign article's links, or own-host targets,
            // load in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 带JS桥的本站页面里，外站链接交给浏览器打开
                if (AppUrl.isOwnHost(articleUrl) && !AppUrl.isOwnHost(url)) {
                    IntentNavigator.getInstance().openBrowser(OpenWebActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // Requests whose URL does not start with "http" are checked for the host fragment
                // below. A match is launched as an external intent and null is returned, so the
                // web view still handles the request itself.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    // Launch failures are only printed, so a URL with no handling app is passed
                    // over without any message to the user.
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        webResourceResponse = super.shouldInterceptRequest(view, url);
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.d(TAG, "onPageFinished");
            }
        });
        // JavaScript must be on for the "mobile" bridge and the page's share buttons to work.
        webSettings.setJavaScriptEnabled(true);//开启支持JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // The bridge is attached only when the starting URL is on the app's host. A page loaded
        // from another host never sees these native methods, even if it later navigates to an
        // own-host page.
        if (AppUrl.isOwnHost(articleUrl)) { // JS桥只给本应用的网页
            webView.addJavascriptInterface(new ShareJsInterface(), "mobile");
        }

        // 设置sharejs所在的域的cookie
        String openId = "";
        // The first entry of the stored login info becomes the open id. With no login info, openId
        // stays empty and the cookie is still written.
        String[] ids = StringUtil.getLoginInfo(MyApplication.getAppContext());
        if (ids != null && ids.length > 0) {
            Logger.d(TAG, "获取openid = " + ids[0]);
            openId = ids[0];
        }
        // The sync manager instance is created before the cookie is set and synced, so the cookie
        // lands in the shared store before the page loads.
        CookieSyncManager.createInstance(MyApplication.getAppContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        String url = AppUrl.DOMAN;
        // The cookie packs open id, platform and app version separated by "!"; for example, open
        // id "abc" and version "1.2" give "xz_ssy_appkey=abc!android!1.2; domain=" followed by the
        // domain.
        String value = "xz_ssy_appkey=" + openId + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(url, value);
        CookieSyncManager.getInstance().sync();

        // 加载文章url
        if (articleUrl != null && !"".equals(articleUrl)) {
            // The cookie is written first, so the first request for the article already carries
            // it. A null or empty URL loads nothing and only shows a toast.
            webView.loadUrl(articleUrl);
        } else {
            AppUtil.showToast("获取文章url失败");
        }
        Logger.d("TAG", "新闻阅读加载完成");
    }


    //点击回退调用的方法
    @Override
    public void onBackPressed() {
        // Back walks the web view history first and closes the activity only when there is nothing
        // left to go back to.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    //点击事件
    @Override
    protected void onClickView(View v) {
        // The toolbar menu image works as a second back button, with the same history-then-finish
        // rule as onBackPressed.
        switch (v.getId()) {
            case R.id.image_tool_bar_menu1: //点击返回
                if (null != webView && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
        }
    }

    // 友盟分享代码
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
            // Picked from the four-platform board that ShareDispatchHandler opens. WEIXIN sends
            // text only: the static title and share URL are joined, with no separator, into a
            // plain-text send to a fixed external component.
            if (media == SHARE_MEDIA.WEIXIN) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                ComponentName comp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        title + sharurl);
                startActivityForResult(intent, 10001);
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            } else {
                // QQ, QZONE and any other platform go through the share library with the static
                // text, title, image URL and target URL set by the dispatch handler.
                UMImage image = new UMImage(OpenWebActivity.this, imageUrl);
                mShareAction = new ShareAction(OpenWebActivity.this);
                mShareAction.setPlatform(media).withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener).withMedia(image)
                        .withTargetUrl(sharurl).share();
            }
        }
    };

    // 主要用于下载图片再分享
    private ShareBoardlistener imageShareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
            // Not attached to any board in this class. It maps WEIXIN to download type 2 (image
            // only) and WEIXIN_CIRCLE to type 1 (image with caption).
            if (media == SHARE_MEDIA.WEIXIN) {// 微信
                downloadImageAndShare(imageUrl, 2);
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            }
        }
    };

    /**
     * 主要用于下载图片分享
     */
    private Handler imageHandler = new Handler() {
        // Runs on the main thread after shareImage posts what 1. It copies the page's values into
        // the static share fields first, because stShareBoardlistener reads them when the user
        // picks a platform.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> m = (Map<String, String>) msg.obj;
                    sharurl = m.get("url");
                    title = m.get("title");
                    text = m.get("text");
                    imageUrl = m.get("image");
                    wxurl = m.get("wxurl");
                    // The board opens with stShareBoardlistener, so WEIXIN and WEIXIN_CIRCLE
                    // download the image, and the other two use the library's own share.
                    mShareAction = new ShareAction(OpenWebActivity.this);
                    mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE).setShareboardclickCallback(stShareBoardlistener)
                            .withText(text)
                            .withTitle(title)
                            .withTargetUrl(sharurl)
                            .open();

                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Shared share state. It is written by imageHandler, imageWXOrCIRCLEHandler and
     * ShareDispatchHandler, and read by the board listeners and downloadImageAndShare, so the last
     * writer wins for any share shown afterwards.
     */
    static String sharurl;
    static String title;
    static String text;
    static String imageUrl;
    static String wxurl;

    /**
     * Skips the share board: the page names the target directly and the image download starts at
     * once.
     */
    private Handler imageWXOrCIRCLEHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> m = (Map<String, String>) msg.obj;
                    sharurl = m.get("url");
                    title = m.get("title");
                    text = m.get("text");
                    imageUrl = m.get("image");
                    wxurl = m.get("wxurl");
                    // shareTarget arrives upper-cased from the bridge, so "wx" and "circle" also
                    // match. Any other value sets the static fields but shares nothing.
                    String shareTarget = m.get("shareTarget");
                    if (shareTarget.equals("WX")) {
                        downloadImageAndShare(imageUrl, 2);
                    } else if (shareTarget.equals("CIRCLE")) {
                        downloadImageAndShare(imageUrl, 1);
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Listener for image-article boards. Unlike shareBoardlistener, WEIXIN here shares the
     * downloaded image (type 2) instead of plain text.
     */
    private ShareBoardlistener stShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {// 微信
                downloadImageAndShare(imageUrl, 2);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            } else {
                UMImage image = new UMImage(OpenWebActivity.this, imageUrl);
                new ShareAction(OpenWebActivity.this).setPlatform(share_media).withText(text)
                        .withTitle(title)
                        .setCallback(umShareListener).withMedia(image)
                        .withTargetUrl(sharurl).share();
            }
        }
    };

    /**
     * Result callback for library shares; every outcome only shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.i("plat", "platform" + platform);

            Toast.makeText(OpenWebActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(OpenWebActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(OpenWebActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 分享图片处理
     */
    private Handler shareHandler = new Handler() {
        // Expects obj to be a map holding "filepath", a local image file. The file is turned into
        // a URI before what picks the share style.
        public void handleMessage(android.os.Message msg) {
            Map<String, String> m = (Map<String, String>) msg.obj;
            String imageurl = m.get("filepath").toString();//  本地分享图片路径
            Uri imgUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", new File(imageurl));
            } else {
                imgUri = Uri.fromFile(new File(imageurl));
            }
            switch (msg.what) {
                // Image plus caption: the caption extra is title joined with share URL, and the
                // read-permission flag lets the receiving app open the content URI.
                case 1: {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",

                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("Kdescription", title + sharurl);
                    ArrayList<String> imagePaths = new ArrayList<String>();
                    String path = imgUri.getPath();
                    imagePaths.add(path);
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri);   // 本地图片路径
                    startActivityForResult(intent, 1000);
                }
                break;

                // Text only: the file URI computed above is not attached.
                case 2: {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT,
                            title + sharurl);
                    startActivityForResult(intent, 10001);
                }
                break;
                // Image only, with no caption. shareImageWx starts ShareImageTask with this
                // handler and type 3.
                case 3: {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    //Android不能识别直接用包名，但是可以用ComponentName对象来实现
                    ComponentName comp = new ComponentName("com.tencent.mm",

                            "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }

        }
    };


    private final class ShareJsInterface {
        /**
         * Four-argument share from page JavaScript. It posts what 1 with no articlemodel, so the
         * dispatch handler never takes the forced helper route for it.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url) {
            Logger.d(TAG, "1111144444444444444444");
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            shareDispatchHandler.sendMessage(shareDispatchHandler.obtainMessage(1, map));
        }

        /**
         * Adds articlemodel; "2" together with an article share type of "2" in the config sends
         * the share to ShareActivity.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String articlemodel) {
            Logger.d(TAG, "2222244444444444444444");
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            shareDispatchHandler.sendMessage(shareDispatchHandler.obtainMessage(1, map));
        }

        /**
         * Six-argument form adds wxurl and sharewechat, which reach the intent extras only on the
         * ShareActivity route.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String sharewechat) {
            Logger.d(TAG, "6666666666666666 = sharewechat = " + sharewechat);
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("sharewechat", sharewechat);
            map.put("wxurl", wxurl);
            shareDispatchHandler.sendMessage(shareDispatchHandler.obtainMessage(1, map));
        }

        /**
         * Posts what 4, which always opens ShareActivity whatever the share config says.
         */
        @JavascriptInterface
        public void toShareArtToCircle(String title, String text, String image, String url, String wxurl, String sharewechat) {
            Logger.d(TAG, "toShareArtToCircle------");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("sharewechat", sharewechat);
            map.put("wxurl", wxurl);
            shareDispatchHandler.sendMessage(shareDispatchHandler.obtainMessage(4, map));
        }

        /**
         * Each of these three only asks IntentNavigator to open the main screen with a fixed tab
         * string.
         */
        @JavascriptInterface
        public void startZQShareArtical() {
            IntentNavigator.getInstance().openMainTab(OpenWebActivity.this, "0", false);
        }

        @JavascriptInterface
        public void toTXFragment() {
            IntentNavigator.getInstance().openMainTab(OpenWebActivity.this, "4", false);
        }

        @JavascriptInterface
        public void toSTFragment() {
            IntentNavigator.getInstance().openMainTab(OpenWebActivity.this, "3", false);
        }

        /**
         * 分享图片类文章
         *
         * @param title
         * @param text
         * @param image
         * @param url
         * @param wxurl
         * @param articlemodel
         */
        @JavascriptInterface
        public void shareImage(String title, String text, String image, String url, String wxurl, String articlemodel) {
            Logger.d(TAG, "shareImage--66666666666666666");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);

            // The toast is posted before the board-opening message, so it shows first on the main
            // thread.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            imageHandler.sendMessage(imageHandler.obtainMessage(1, map));
        }

        /**
         * 分享微信图片类文章
         */
        @JavascriptInterface
        public void shareImageWx(String img) {
            // The image is fetched on another thread by ShareImageTask, and the result comes back
            // through shareHandler.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            ultraApplication.runOnOtherThread(new ShareImageTask(shareHandler, ultraApplication, img, 3));
        }

        @JavascriptInterface
        public void shareImageWXOrWEIXIN_CIRCLE(String title, String text, String image, String url, String wxurl, String articlemodel, String shareTarget) {
            Logger.d(TAG, "shareImageWXOrWEIXIN_CIRCLE-------- " + image);
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", wxurl);
            // Upper-cased here so that imageWXOrCIRCLEHandler can compare exactly; a null
            // shareTarget throws on this bridge thread, and no message is posted.
            map.put("shareTarget", shareTarget.toUpperCase());
            imageWXOrCIRCLEHandler.sendMessage(imageWXOrCIRCLEHandler.obtainMessage(1, map));
        }

        /**
         * 用手机默认浏览器浏览
         *
         * @param url
         */
        @JavascriptInterface
        public void toOpenBrowser(String url) {
            // Unlike the other bridge methods, this starts the viewer straight from the bridge
            // thread, with no host check on the URL.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        /**
         * openType : 打开方式，1 使用浏览器直接打开，2 下载apk
         *
         * @param url
         * @param openType
         */
        @JavascriptInterface
        public void open(String url, String openType) {
            // openType "1" opens the URL in a viewer through the dispatch handler, and "2"
            // downloads a package through mOpenWebHandler. Any other value, or a null URL, does
            // nothing.
            Map<String, String> map = new HashMap<>();
            map.put("url", url);
            map.put("openType", openType);
            if (openType.equals("1")) {// 浏览器直接打开
                shareDispatchHandler.sendMessage(shareDispatchHandler.obtainMessage(101, map));
            } else if (openType.equals("2")) { // 下载apk
                mOpenWebHandler.sendMessage(mOpenWebHandler.obtainMessage(102, map));
            }
        }

        /**
         * 打开淘宝
         */
        @JavascriptInterface
        public void toOpenTaoBaoApp(String url) {
            //处理淘口令
            if (url != null && !"".equals(url) && !url.startsWith("http")) {
                // 复制到剪切板
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // A non-HTTP argument is taken as a text code: it is put on the clipboard so the
                // target app can pick it up after launch.
                ClipData mClipData = ClipData.newPlainText("text", url);
                cmb.setPrimaryClip(mClipData);

                // 打开淘宝
                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    // The launch intent comes from the package manager. If it is null or the start
                    // fails, the catch shows a failure toast.
                    AppUtil.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        PackageManager packageManager = getPackageManager();
                        Intent mainIntent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                        startActivity(mainIntent);
                    } catch (Exception e) {
                        AppUtil.showToast("打开失败! 理由:没有安装淘宝app...");
                    }
                } else {
                    AppUtil.showToast("没有安装淘宝app...");
                }
            } else if (url != null && !"".equals(url) && url.startsWith("http")) {
                // 打开淘宝
                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    // An HTTP URL is sent to a fixed detail screen of the package. When the
                    // package is missing or the start throws, open(url, "1") falls back to a plain
                    // viewer.
                    try {
                        AppUtil.showToast("正在打开淘宝...请稍等");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        open(url, "1");
                    }
                } else {
                    open(url, "1");
                }
            }
        }
    }


    //下载apk
    protected void startDownloadApk(String url) {
        // Only own-host URLs are downloaded and installed in the app; any other URL is handed to
        // the browser and the method returns.
        if (!AppUrl.isOwnHost(url)) { // 外站的文件交给浏览器下载，不自动安装
            IntentNavigator.getInstance().openBrowser(this, url);
            return;
        }
        // The 10-second limit covers connecting only, not the whole transfer.
        RequestParams fParams = new RequestParams(url);
        fParams.setConnectTimeout(10000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The 14-digit timestamp gives each download its own file under TGApk, unless two
        // downloads start within the same second.
        fParams.setSaveFilePath(StoragePaths.ROOT_DIR + "TGApk/tuigung" + sdf.format(new Date()) + ".apk");

        // The handle is stored so onDestroy can cancel the transfer; a second call replaces it,
        // and the earlier download can then no longer be cancelled.
        mCancelable = x.http().get(fParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                AppUtil.showToast("开始后台下载...");
                // All updates reuse notification id 1, so progress, success and failure replace
                // each other in a single entry.
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setProgress(100, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent is computed in long before the cast, so large files do not overflow; for
                // example, 2,500,000 of 10,000,000 bytes gives 25. An unknown total of 0 shows 0.
                int progress = total > 0 ? (int) (current * 100 / total) : 0;
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setProgress(100, progress, false);
                    mNotificationBuilder.setContentText(StringUtil.formatSize(current) + "/" + StringUtil.formatSize(total));
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onSuccess(File file) {
                AppUtil.showToast("下载成功");
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载成功!");
                    // A max of 0 removes the progress bar and leaves only the status text.
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
                // Installation starts only for a file named .apk, so a finished download leads
                // straight into the install flow.
                if (file.getName().endsWith(".apk")) {
                    AppUtil.showToast("开始安装apk...请稍等");
                    AppUtil.installApk(OpenWebActivity.this, file.getAbsolutePath(), false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure only updates the toast and notification; the partial file is left where
                // it is.
                AppUtil.showToast("下载失败 " + ex.getMessage());
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载失败!");
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Logger.d(TAG, "主动取消.." + cex.getMessage());

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Static nested class that still writes the outer class's static share fields and
     * mShareAction. It keeps only the activity and listeners passed in, and is created in
     * initWebView.
     */
    static class ShareDispatchHandler extends Handler {
        private Activity activity;
        private UMShareListener umShareListener;
        private ShareBoardlistener shareBoardlistener;
        private MyApplication ultraApplication;

        public ShareDispatchHandler(MyApplication ultraApplication, Activity activity, UMShareListener umShareListener, ShareBoardlistener shareBoardlistener) {
            this.ultraApplication = ultraApplication;
            this.activity = activity;
            this.umShareListener = umShareListener;
            this.shareBoardlistener = shareBoardlistener;
        }

        @Override
        public void handleMessage(Message msg) {
            // what 1 is a configurable share, 4 always opens ShareActivity, and 101 opens a URL in
            // a viewer. Every other code is ignored.
            switch (msg.what) {
                case 1:
                    Map<String, Object> m = (Map<String, Object>) msg.obj;
                    String url = m.get("url").toString();
                    // Codes used below: "1" browser, "2" library share to QQ/QZONE, "3"
                    // ShareActivity, and anything else the four-platform board.
                    String articleShareType = ultraApplication.getShareConfig().getDefaultShareType();
                    // articleShareType: 2.友盟;3.分享助手
                    String articlemodel = (String) m.get("articlemodel");
                    //通道2 ： 二级通道
                    if ("2".equals(ultraApplication.getShareConfig().getArticleShareType()) && "2".equals(articlemodel)) {
                        // The helper route is forced only when both the config's article share
                        // type and the page's articlemodel equal "2"; for example, a default of
                        // "2" becomes "3".
                        articleShareType = "3";
                    }
                    // An empty share switch clears the type even after that override, so the share
                    // falls through to the four-platform board.
                    if (StringUtil.isEmpty(ultraApplication.getShareConfig().getShareSwitch())) {
                        articleShareType = "";
                    }
                    // The page's values travel as intent extras. Values missing from the map
                    // arrive as null extras.
                    if ("3".equals(articleShareType)) {
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("url", (String) m.get("url"));
                        intent.putExtra("image", (String) m.get("image"));
                        intent.putExtra("text", (String) m.get("text"));
                        intent.putExtra("title", (String) m.get("title"));
                        intent.putExtra("wxurl", (String) m.get("wxurl"));
                        intent.putExtra("sharewechat", (String) m.get("sharewechat"));
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // When ShareActivity cannot start, each installed package in the
                            // ';'-separated helper list gets an uninstall prompt. If the config
                            // lists none, only a toast appears.
                            Logger.d("OpenWebActivity", "error = " + e.getMessage());
                            // 分享助手没有安装或者失效
                            String assistantPkgs = ultraApplication.getShareConfig().getShareHelperPackages();
                            if (StringUtil.isNotEmpty(assistantPkgs)) {
                                String pkgs[] = assistantPkgs.split(";");
                                int j = 0;
                                for (String pkg : pkgs) {
                                    try {
                                        // Each package is checked and prompted separately, so one
                                        // failure does not stop the rest of the list.
                                        if (AppUtil.isPackageInstalled(pkg)) {
                                            Intent uninstall_intent = new Intent();
                                            Uri packageURI = Uri.parse("package:" + pkg);
                                            uninstall_intent.setAction(Intent.ACTION_DELETE);
                                            uninstall_intent.setData(packageURI);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(uninstall_intent);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    j++;
                                    if (j == assistantPkgs.split(";").length) {
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1".equals(articleShareType)) {   // 如果文章分享设置是用浏览器打开方式
                        // The "1" setting sends the share URL to a system viewer instead of
                        // sharing.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    } else {
                        //使用友盟API分享,传送图片的URL作为分享时候的显示图标
                        UMImage image = new UMImage(activity, m.get("image").toString());
                        // The image URL is wrapped for the library before both library branches,
                        // so a missing "image" entry throws before either of them runs.
                        if ("2".equals(articleShareType)) {  // 友盟原生分享
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).
                                    withText(m.get("text").toString()).
                                    withTitle(m.get("title").toString()).
                                    withMedia(image).
                                    setCallback(umShareListener).
                                    withTargetUrl(url).open();
                        } else {
                            // The static fields are filled before the board opens, because
                            // shareBoardlistener reads them when a platform is chosen, after this
                            // message has been handled.
                            sharurl = (String) m.get("url");
                            title = (String) m.get("title");
                            text = (String) m.get("text");
                            imageUrl = (String) m.get("image");
                            wxurl = (String) m.get("wxurl");
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(shareBoardlistener)
                                    .withText(text)
                                    .withTitle(title)
                                    .withTargetUrl(sharurl)
                                    .open();

                        }
                    }

                    break;
                // Reached only from toShareArtToCircle, and never checks the share config.
                case 4: {
                    Map<String, String> shareMap = (Map<String, String>) msg.obj;
                    // 走通用去分享
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("url", shareMap.get("url"));
                    intent.putExtra("image", shareMap.get("image"));
                    intent.putExtra("text", shareMap.get("text"));
                    intent.putExtra("title", shareMap.get("title"));
                    intent.putExtra("wxurl", shareMap.get("wxurl"));
                    intent.putExtra("sharewechat", shareMap.get("sharewechat"));
                    // The handler keeps its activity reference from construction; if it is null,
                    // the user only gets a toast to restart.
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        AppUtil.showToast("获取资源失败，请重启App");
                    }
                }
                break;
                // Posted by open() with openType "1".
                case 101:  // 直接打开链接方式
                    Map<String, String> addressMap = (Map<String, String>) msg.obj;
                    Uri uri = Uri.parse(addressMap.get("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);

                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Always saves to the same ShareImage/abcd.jpg, so each share overwrites the last image. type
     * selects the action: 1 image with caption, 2 image only, -1 only report the saved path, and
     * any other value just downloads.
     */
    private void downloadImageAndShare(String imageUrl, final int type) {
        Logger.d(TAG, "imageUrl = " + imageUrl);
        RequestParams fParams = new RequestParams(imageUrl);
        fParams.setConnectTimeout(10000);
        fParams.setSaveFilePath(StoragePaths.ROOT_DIR + "ShareImage/abcd.jpg");
        x.http().get(fParams, new org.xutils.common.Callback.CommonCallback<File>() {

            @Override
            public void onSuccess(File result) {
                Logger.d(TAG, "下载分享图片成功," + result.getAbsolutePath());
                // uri转换
                Uri uri = null;
                // The same FileProvider switch as in shareHandler, so that Android N and later can
                // share the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", result);
                } else {
                    uri = Uri.fromFile(result);
                }
                // The caption reads the static title and share URL, so it reflects whichever share
                // last set those fields.
                if (type == 1) {
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",

                            "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("Kdescription", title + sharurl);
                    ArrayList<String> imagePaths = new ArrayList<>();
                    String path = uri.getPath();
                    imagePaths.add(path);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);   // 本地图片路径
                    startActivityForResult(intent, 1000);
                } else if (type == 2) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    //Android不能识别直接用包名，但是可以用ComponentName对象来实现
                    ComponentName comp = new ComponentName("com.tencent.mm",

                            "com.tencent.mm.ui.tools.ShareImgUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } else if (type == -1) {
                    AppUtil.showToast("保存成功! \n保存路径: " + result.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "下载分享图片失败," + ex.getMessage());
                // Every failure shows the same storage-permission toast, whatever the real cause.
                AppUtil.showToast("分享图片获取失败!请在设置中打开读写SD卡权限");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static share reference so it does not keep a destroyed activity alive.
        if (null != mShareAction) {
            mShareAction = null;
        }
        if (null != mNotificationBuilder) {
            mNotificationBuilder = null;
            // Removes the download notification with the same id 1 that the callbacks used, before
            // the manager reference is dropped.
            mNotifyManager.cancel(1);
            mNotifyManager = null;
        }
        // Stops any running package download so that its callbacks do not keep acting after the
        // activity is gone.
        if (null != mCancelable) {
            Logger.d(TAG, "onDestroy -- " + mCancelable.isCancelled());
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    /**
     * 主要用于下载apk
     */
    private Handler mOpenWebHandler = new Handler() {
        // Only what 102, posted by open() with openType "2", is handled.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Map<String, String> m;
            switch (msg.what) {
                case 102: {
                    m = (Map<String, String>) msg.obj;
                    String downloadUrl = m.get("url");

                    // Runs on the main thread, which the xUtils request and the activity intents
                    // started later expect.
                    startDownloadApk(downloadUrl);
                }
                break;

                default:
                    break;
            }
        }
    };
}
