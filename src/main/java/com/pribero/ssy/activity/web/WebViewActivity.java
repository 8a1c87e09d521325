/*
 * Shows one web page, passed in as the "art_url" extra, in a WebView with pull-to-refresh, a title
 * bar and a progress bar, and handles that page's share, open and download requests. onCreate runs
 * initView, which reads the intent and then calls initWebView; initWebView sets up clients and
 * settings, writes a login cookie and loads the page; initData runs last and adds the optional
 * long-press image save. Pages from the app's own host get a JsBridge exposed as "mobile". Its
 * methods pack their arguments into Maps and post them to Handlers, so the share, intent and
 * download work runs on the main thread. The static fields title/text/imageUrl/sharurl/wxurl carry
 * the current share between those handlers, the share-board listeners and downloadImageAndShare.
 */
package com.pribero.ssy.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.liaoinstan.springview.widget.SpringView;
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
 * 跳转到的内部网页
 */

public class WebViewActivity extends BaseActivity{

    /**
     * Log tag passed to every Logger call in this class except the final log in initWebView, which
     * uses the literal "TAG".
     */
    private final String TAG = "WebViewActivity";

    /**
     * Created in initWebView before the page loads, because JsBridge methods post to it as soon as
     * page scripts call them.
     */
    private ShareMessageHandler shareMessageHandler;
    /**
     * Assigned in initView before initWebView runs, because initWebView hands it to
     * ShareMessageHandler and shareImageWx uses it to run ShareImageTask.
     */
    private MyApplication ultraApplication;
    /**
     * One builder is reused for every download notification, always posted under id 1, so a new
     * download overwrites the previous one's notification; onDestroy cancels id 1 and nulls this.
     */
    private NotificationCompat.Builder mNotificationBuilder;
    //通知管理
    private NotificationManager mNotifyManager;

    /**
     * 需要加载的webview
     */
    private WebView webView;
    /**
     * 加载文章的url地址
     */
    private String artUrl = "";
    /**
     * 每次更新进度条
     */
    private ProgressBar progressBar;

    /**
     * 头部大视图
     */
    private SpringView springView;
    /**
     * 文章标题
     */
    private TextView titleView;
    /**
     * 右边图文
     */
    private ImageView menuImageView;
    /**
     * 是否开启长压的功能
     */
    private Boolean isLongPress = false;
    /**
     * 长压保存的图片路径
     */
    private String saveImagePath = "";

    /**
     * 下载apk的取消控制器
     */
    private org.xutils.common.Callback.Cancelable mCancelable = null;

    //下载链接指向的文件
    private Handler mOpenWebHandler = new Handler() {
        // Handles only what 102, which JsBridge.open posts for openType "2". Posting here moves
        // the download from the WebView's JavaScript thread onto the thread this Handler was
        // created on, the activity's main thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    Map map = (Map) msg.obj;
                    String url = (String) map.get("url");
                    startDownloadApk(url);
            }
        }

    };
    /**
     * Posted by shareImage and shareImageWx before their slower work so the user sees a waiting
     * toast at once; msg.obj is ignored.
     */
    private Handler loadingHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(WebViewActivity.this, "数据获取中，请稍后...", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted by shareImageWXOrWEIXIN_CIRCLE. It stores the share fields first, because
     * downloadImageAndShare's callback later reads title and sharurl from them. It then picks the
     * image share type from the target.
     */
    private Handler imageWXOrCIRCLEHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map map = (Map) msg.obj;
                    sharurl = (String) map.get("url");
                    title = (String) map.get("title");
                    text = (String) map.get("text");
                    imageUrl = (String) map.get("image");
                    wxurl = (String) map.get("wxurl");
                    String shareTarget = (String) map.get("shareTarget");
                    // shareTarget was upper-cased in JsBridge, so a page passing "wx" lands here
                    // and downloads with type 2 (image to the chat component), and "circle" uses
                    // type 1 (timeline). Any other value only updates the fields.
                    if (shareTarget.equals("WX")) {
                        downloadImageAndShare(imageUrl, 2);
                    } else if (shareTarget.equals("CIRCLE")) {
                        downloadImageAndShare(imageUrl, 1);
                    }
                    break;
            }
        }
    };

    /**
     * Stores the share fields and then opens a four-platform share board. The fields must be
     * written before open(), because stShareBoardlistener reads these statics when the user taps a
     * platform.
     */
    private Handler imageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map map = (Map) msg.obj;
                    sharurl = (String) map.get("url");
                    title = (String) map.get("title");
                    text = (String) map.get("text");
                    imageUrl = (String) map.get("image");
                    wxurl = (String) map.get("wxurl");
                    mShareAction = new ShareAction(WebViewActivity.this);
                    mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                    mShareAction.setShareboardclickCallback(stShareBoardlistener)
                            .withText(text).withTitle(title).withTargetUrl(sharurl).open();
                    break;
            }
        }
    };

    /**
     * Maps a board tap to an image share: WEIXIN gives type 2 and WEIXIN_CIRCLE gives type 1. Any
     * other platform is ignored.
     */
    private ShareBoardlistener imageShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                downloadImageAndShare(imageUrl, 2);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            }
        }
    };

    /**
     * Handler for the default share board opened by ShareMessageHandler. WEIXIN sends plain text
     * straight to a fixed component, WEIXIN_CIRCLE downloads the image and shares it as type 1,
     * and any other platform shares through ShareAction with the image loaded from imageUrl and
     * umShareListener for the result toast.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + sharurl);
                startActivityForResult(intent, 10001);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            } else {
                UMImage image = new UMImage(WebViewActivity.this, imageUrl);//网络图片
                mShareAction = new ShareAction(WebViewActivity.this);
                mShareAction.setPlatform(share_media)
                        .withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(sharurl).share();
            }
        }

    };
    /**
     * Static so the static ShareMessageHandler can write them and the instance listeners can read
     * them. Only the latest share's values are kept, so a board tap always acts on the most recent
     * request.
     */
    static String title;
    static String text;
    static String imageUrl;
    static String sharurl;
    static String wxurl;
    /**
     * Static so ShareMessageHandler can assign it. onDestroy drops the reference.
     */
    private static ShareAction mShareAction = null;

    /**
     * Handler 下载分享数据海报成功，根据平台跳转
     */
    private Handler shareHandler = new Handler() {
        // Receives the result of ShareImageTask, started by shareImageWx with type 3. It expects a
        // "filepath" entry in the Map and picks the share intent from msg.what: 1 sends the image
        // to the timeline, 2 sends text only, 3 sends the image to the chat component.
        public void handleMessage(Message msg) {
            Map map = (Map) msg.obj;
            String imagePath = map.get("filepath").toString();
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = android.support.v4.content.FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", new File(imagePath));
            } else {
                uri = Uri.fromFile(new File(imagePath));
            }
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // The read-permission flag lets the receiving app open the content Uri built
                    // above.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("Kdescription", title + sharurl);
                    ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(uri.getPath());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(intent, 1000);
                    break;
                case 2:
                    Intent wxIntent = new Intent(Intent.ACTION_SEND);
                    wxIntent.setType("text/plain");
                    ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    wxIntent.setComponent(weixin);
                    wxIntent.setAction(Intent.ACTION_SEND);
                    wxIntent.putExtra(Intent.EXTRA_TEXT, title + sharurl);
                    startActivityForResult(wxIntent, 10001);
                    break;
                case 3:
                    Intent helpIntent = new Intent();
                    helpIntent.setType("image/*");
                    ComponentName compW = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    helpIntent.setComponent(compW);
                    helpIntent.setAction(Intent.ACTION_SEND);
                    helpIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(helpIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Listener for the board opened by imageHandler. Unlike shareBoardlistener, a WEIXIN tap here
     * sends the downloaded image (type 2) rather than text; platforms other than the two WEIXIN
     * ones share through ShareAction.
     */
    private ShareBoardlistener stShareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                downloadImageAndShare(imageUrl, 2);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);
            } else {
                UMImage image = new UMImage(WebViewActivity.this, imageUrl);//网络图片
                new ShareAction(WebViewActivity.this).setPlatform(share_media)
                        .withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(sharurl).share();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initData();
    }

    protected void initView() {
        ultraApplication = MyApplication.getMyApplication();
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setContentTitle("正在下载...").setSmallIcon(R.mipmap.ic_launcher);
        mNotificationBuilder.setAutoCancel(true);

        Intent intent = getIntent();
        // The extra may be missing, which makes artUrl null; onRefresh and initWebView both check
        // for null or empty before loading.
        artUrl = intent.getStringExtra("art_url");
        Logger.d(TAG,"mArtUrl = " + artUrl);
        // Long-press image saving stays off unless the caller passes true.
        isLongPress = intent.getBooleanExtra("isLongPress",false);

        progressBar = (ProgressBar) findViewById(R.id.pb_read_progress);
        springView  = (SpringView)findViewById(R.id.sv_read_layout);
        webView = (WebView) findViewById(R.id.web_read_layout);
        titleView = (TextView) findViewById(R.id.tv_tool_bar_title);

        menuImageView = (ImageView) findViewById(R.id.image_tool_bar_menu1);

        //初始化webview的配置
        initWebView();

        // FOLLOW with Give.TOP enables only pull-down from the top. onPageFinished ends the
        // refresh animation that onRefresh starts.
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.TOP);
        springView.setHeader(new com.liaoinstan.springview.container.DefaultHeader(this));

        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //加载网页内容
                if (artUrl != null && !artUrl.equals("")) {
                    // A refresh reloads the original artUrl, not whatever page the user has
                    // navigated to.
                    webView.loadUrl(artUrl);
                }
            }
            @Override
            public void onLoadmore() {

            }
        });

        menuImageView.setVisibility(View.VISIBLE);
        // The toolbar menu icon acts as back: it steps back through WebView history and finishes
        // the activity once there is none.
        menuImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    protected void initData() {

        // The listener is installed only when the caller enabled long press.
        if (isLongPress) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    // getExtra() holds the image URL when the hit is an image. It is stored even
                    // for other hit types, but only the dialog, shown for IMAGE_TYPE, uses it.
                    WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
                    // 如果是图片类型
                    int type = hitTestResult.getType();
                    saveImagePath = hitTestResult.getExtra();
                    Logger.d(TAG, "saveWebImagePath = " + saveImagePath);
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        showSaveImageDialog();
                    }
                    // Returning true consumes every long press, images or not, so the WebView's
                    // own long-press handling never runs while this listener is set.
                    return true;
                }
            });
        }

    }

    /**
     * Offers one item; choosing it downloads saveImagePath with type -1, which saves under a
     * timestamped name and toasts the path. Any exception while building or showing the dialog
     * becomes a toast.
     */
    private void showSaveImageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadImageAndShare(saveImagePath, -1);
                }
            });
            builder.show();
        }catch(Exception ex){
            ex.printStackTrace();
            AppUtil.showToast("获取资源失败，请重启app...");
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){

        //初始化分享handler
        shareMessageHandler = new ShareMessageHandler(ultraApplication, WebViewActivity.this, umShareListener, shareBoardlistener);

        WebSettings settings = webView.getSettings();

        // Every download the page triggers goes to startDownloadApk, which itself sends links from
        // other hosts to the browser.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                startDownloadApk(url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar shows the title of whichever page is current, updated on each
                // navigation.
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Nothing in this class makes it visible again, so later
                // loads in the same screen show no progress.
                if (newProgress != 100) {
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 带JS桥的本站页面里，外站链接交给浏览器打开
                if (AppUrl.isOwnHost(artUrl) && !AppUrl.isOwnHost(url)) {
                    IntentNavigator.getInstance().openBrowser(WebViewActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (url.startsWith("http") || url.startsWith("https")) {
                    response = super.shouldInterceptRequest(view, url);
                } else {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        response = super.shouldInterceptRequest(view, url);
                    }
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (springView != null){
                    // Ends the pull-to-refresh animation once loading completes; this also runs
                    // after the first load, when no refresh was started.
                    springView.onFinishFreshAndLoad();
                }
                Logger.d(TAG, "onPageFinished");
            }
        });

        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Turns off the over-scroll glow so it does not compete with SpringView's pull gesture.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        settings.setDefaultTextEncodingName("utf-8");
        // Wide viewport plus overview mode makes pages with wide layouts open zoomed out to fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 允许javascript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁止保存密码
        settings.setSavePassword(false);

        // 设置缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Enables localStorage and sessionStorage, which page scripts may rely on.
        settings.setDomStorageEnabled(true);

        if (AppUrl.isOwnHost(artUrl)) { // JS桥只给本应用的网页
            // Page scripts reach the bridge as window.mobile. If artUrl is from another host, no
            // bridge is added at all.
            webView.addJavascriptInterface(new JsBridge(), "mobile");
        }

        //加载cookie
        String openId = "";
        //获取本地登录session信息
        String[] list = StringUtil.getLoginInfo(MyApplication.getAppContext());
        // The first entry of the stored login info is used as the openId. With no stored login the
        // value stays empty, but the cookie is still written.
        if(list != null && list.length > 0){
            Logger.d(TAG, "获取openid = " + list[0]);
            openId = list[0];
        }

        // createInstance must run before CookieSyncManager.getInstance(), which throws
        // IllegalStateException otherwise.
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // For openId "abc" this gives "xz_ssy_appkey=abc!android!" + the version name + ";
        // domain=" + AppUrl.DOMAN. With no login it starts "xz_ssy_appkey=!android!".
        String cookieStr = "xz_ssy_appkey=" + openId   + "!android!" + AppUtil.getVersionName() +"; domain=" + AppUrl.DOMAN;

        cookieManager.setCookie(AppUrl.DOMAN, cookieStr);

        // Flushes the cookie to storage before loadUrl so the first page request includes it.
        CookieSyncManager.getInstance().sync();

        if (artUrl != null && !"".equals(artUrl)) {
            // With no URL nothing is loaded and only a toast is shown, leaving a blank page.
            webView.loadUrl(artUrl);
        } else {
            AppUtil.showToast("获取文章url失败");
        }

        Logger.d("TAG"  ,"新闻阅读加载完成");
    }

    /**
     * Only files from the app's own host are downloaded here; other URLs open in the browser. The
     * file goes to StoragePaths.ROOT_DIR + "TGApk/tuigung" + a 14-digit yyyyMMddHHmmss stamp +
     * ".apk". mCancelable keeps only the latest request, so starting a second download means
     * onDestroy cancels only that one.
     */
    protected void startDownloadApk(String url) {
        if (!AppUrl.isOwnHost(url)) { // 外站的文件交给浏览器下载，不自动安装
            IntentNavigator.getInstance().openBrowser(this, url);
            return;
        }
        RequestParams params = new RequestParams(url);
        // Connect timeout of 10000 ms, i.e. 10 seconds.
        params.setConnectTimeout(10000);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        params.setSaveFilePath(StoragePaths.ROOT_DIR + "TGApk/" + "tuigung" + formatter.format(new Date()) + ".apk");

        mCancelable = x.http()
                .get(params, new org.xutils.common.Callback.ProgressCallback<File>() {

                    @Override
                    public void onSuccess(File file) {

                        // The xUtils callbacks run on the main thread, so toasts and notification
                        // updates here need no posting.
                        AppUtil.showToast("下载成功");

                        if (mNotificationBuilder != null && mNotifyManager != null) {
                            mNotificationBuilder.setContentText("下载成功!");
                            // setProgress(0, 0, false) removes the bar, leaving only the text
                            // under notification id 1.
                            mNotificationBuilder.setProgress(0, 0, false);
                            mNotifyManager.notify(1, mNotificationBuilder.build());
                        }

                        // Only a file whose name ends in ".apk" is passed to installApk.
                        if (file.getName().endsWith(".apk")) {
                            AppUtil.showToast("开始安装apk...请稍等");
                            AppUtil.installApk(WebViewActivity.this, file.getAbsolutePath(), false);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // Every failure, including timeouts, updates notification id 1 to the
                        // failure text.
                        AppUtil.showToast("下载失败 " + throwable.getMessage());
                        if (mNotificationBuilder != null && mNotifyManager != null) {
                            mNotificationBuilder.setContentText("下载失败!");
                            mNotificationBuilder.setProgress(0, 0, false);
                            mNotifyManager.notify(1, mNotificationBuilder.build());
                        }
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException e) {
                        Logger.d(TAG, "主动取消.." + e.getMessage());
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onWaiting() {
                    }

                    @Override
                    public void onStarted() {
                        AppUtil.showToast("开始后台下载...");
                        if (mNotificationBuilder != null && mNotifyManager != null) {
                            // Shows an empty determinate bar, 0 of 100, until onLoading reports
                            // bytes.
                            mNotificationBuilder.setProgress(100, 0, false);
                            mNotifyManager.notify(1, mNotificationBuilder.build());
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // current*100 is computed in long before the cast, so large files do not
                        // overflow. E.g. total 2,000,000 and current 500,000 give
                        // 50,000,000/2,000,000 = 25; an unknown total (0 or less) gives 0.
                        int progress = total > 0 ? (int) (current * 100 / total) : 0;
                        if (mNotificationBuilder != null && mNotifyManager != null) {
                            mNotificationBuilder.setProgress(100, progress, false);
                            mNotificationBuilder.setContentText(StringUtil.formatSize(current) + "/" + StringUtil.formatSize(total));
                            mNotifyManager.notify(1, mNotificationBuilder.build());
                        }
                    }
                });

    }

    /**
     * type chooses what happens after the download: 1 shares to the timeline, 2 shares the image
     * to the chat component, and -1 only saves it. Any other type downloads and does nothing else.
     */
    private void downloadImageAndShare(String url, final int type){
        Logger.d(TAG,"imageUrl = " + url);
        RequestParams _params = new RequestParams(url);
        _params.setConnectTimeout(10000);
        // A save (-1) gets a unique name from System.currentTimeMillis(), e.g.
        // "1700000000000.jpg". Shares always write the fixed "abcd.jpg", so each share overwrites
        // the previous shared image.
        _params.setSaveFilePath(StoragePaths.ROOT_DIR + "ShareImage/" + (type == -1 ? System.currentTimeMillis() + ".jpg" : "abcd.jpg"));

        x.http().get(_params,
                new org.xutils.common.Callback.CommonCallback<File>() {

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onSuccess(File result) {
                        Logger.d(TAG,"下载分享图片成功," + result.getAbsolutePath());
                        Uri uri = null;
                        // Same Uri choice as in shareHandler: a content Uri from the FileProvider
                        // on API 24 and up, a file Uri below it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = android.support.v4.content.FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", result);
                        } else {
                            uri = Uri.fromFile(result);
                        }
                        if (type == 1) {
                            Intent intent = new Intent();
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The "Kdescription" extra carries the caption for the timeline share,
                            // again title directly followed by sharurl.
                            intent.putExtra("Kdescription", title + sharurl);
                            ArrayList<String> imageList = new ArrayList<>();
                            imageList.add(uri.getPath());
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivityForResult(intent, 1000);
                        } else if (type == 2){
                            Intent helpIntent = new Intent();
                            helpIntent.setType("image/*");
                            ComponentName compW = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            helpIntent.setComponent(compW);
                            helpIntent.setAction(Intent.ACTION_SEND);
                            helpIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(helpIntent);
                        } else if (type == -1) {
                            // The save case produces no share intent, only the absolute path in a
                            // toast.
                            AppUtil.showToast("保存成功! \n保存路径: "+ result.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.d(TAG,"下载分享图片失败," + ex.getMessage());
                        // Every failure shows the same storage-permission hint, whatever the
                        // actual cause.
                        AppUtil.showToast("分享图片获取失败!请在设置中打开读写SD卡权限");
                    }
                }
        );
    }

    /**
     * Object bound to window.mobile. Its methods are called from page JavaScript on a WebView
     * background thread, so most of them only build a Map and post it to a main-thread Handler.
     * toOpenTaoBaoApp, the tab-switch methods and toOpenBrowser start activities directly from the
     * calling thread.
     */
    private final class JsBridge {
        @JavascriptInterface
        public void toOpenTaoBaoApp(String pendingURL) {
            if (pendingURL != null && !"".equals(pendingURL) && !pendingURL.startsWith("http")) {
                ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", pendingURL);
                cbm.setPrimaryClip(mClipData);

                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    AppUtil.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                    try {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                        startActivity(intent);

                    } catch (Exception e) {
                        // The launch intent is null when the package has no launcher activity;
                        // starting it then throws and lands here.
                        AppUtil.showToast("打开失败! " + "理由:" + "没有安装淘宝app...");
                    }
                } else {
                    AppUtil.showToast("没有安装淘宝app...");
                }
                return;
            } else if (pendingURL != null && !"".equals(pendingURL) && pendingURL.startsWith("http")) {
                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    try {
                        AppUtil.showToast("正在打开淘宝...请稍等");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(pendingURL));
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        open(pendingURL, "1");
                    }
                } else {
                    open(pendingURL, "1");
                }
            }
        }

        @JavascriptInterface
        public void toShareArtToCircle(String title, String text, String imgUrl, String shareUrl, String shareUrl_wechat, String sharewechat) {
            Logger.d(TAG, "toShareArtToCircle------");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            map.put("sharewechat", sharewechat);
            map.put("wxurl", shareUrl_wechat);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(4, map));

        }

        @JavascriptInterface
        public void startZQShareArtical() {
            // Opens the main screen at tab "0" through IntentNavigator.openMainTab; toTXFragment
            // and toSTFragment do the same with "4" and "3".
            IntentNavigator.getInstance().openMainTab(WebViewActivity.this, "0", false);
        }

        @JavascriptInterface
        public void toTXFragment() {
            IntentNavigator.getInstance().openMainTab(WebViewActivity.this, "4", false);
        }

        @JavascriptInterface
        public void toSTFragment() {
            IntentNavigator.getInstance().openMainTab(WebViewActivity.this, "3", false);
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String shareUrl) {
            Logger.d(TAG, "1111144444444444444444");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String shareUrl, String articlemodel) {
            Logger.d(TAG, "2222244444444444444444");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void share(String title, String text, String imgUrl, String shareUrl, String shareUrl_wechat, String sharewechat) {
            Logger.d(TAG, "6666666666666666 = " + "sharewechat = " + sharewechat);
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            map.put("sharewechat", sharewechat);
            map.put("wxurl", shareUrl_wechat);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void shareImage(String title, String text, String imgUrl, String shareUrl, String shareUrl_wechat, String articlemodel) {
            Logger.d(TAG, "shareImage--66666666666666666");
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", shareUrl_wechat);
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap()));
            imageHandler.sendMessage(imageHandler.obtainMessage(1, map));
        }

        @JavascriptInterface
        public void shareImageWx(String imgUrl) {
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap()));
            ultraApplication.runOnOtherThread(new ShareImageTask(shareHandler, ultraApplication, imgUrl, 3));
        }

        @JavascriptInterface
        public void toOpenBrowser(String pendingURL) {
            Uri uriUrl = Uri.parse(pendingURL);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            startActivity(launchBrowser);
        }

        @JavascriptInterface
        public void open(String pendingURL, String openType) {
            Map map = new HashMap();
            map.put("url", pendingURL);
            map.put("openType", openType);
            if (openType.equals("1")) {
                shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(101, map));
            } else if (openType.equals("2")) {
                mOpenWebHandler.sendMessage(mOpenWebHandler.obtainMessage(102, map));
            }
        }

        @JavascriptInterface
        public void shareImageWXOrWEIXIN_CIRCLE(String title, String text, String imgUrl, String shareUrl, String shareUrl_wechat, String articlemodel, String shareTarget) {
            Logger.d(TAG, "shareImageWXOrWEIXIN_CIRCLE-------- " + imgUrl);
            Map map = new HashMap();
            map.put("title", title);
            map.put("text", text);
            map.put("image", imgUrl);
            map.put("url", shareUrl);
            map.put("articlemodel", articlemodel);
            map.put("wxurl", shareUrl_wechat);
            map.put("shareTarget", shareTarget.toUpperCase());
            imageWXOrCIRCLEHandler.sendMessage(imageWXOrCIRCLEHandler.obtainMessage(1, map));
        }
    }

    /**
     * Result callbacks for ShareAction shares; each outcome only shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.i("plat", "platform" + platform);

            Toast.makeText(WebViewActivity.this, "分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebViewActivity.this, "分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Toast.makeText(WebViewActivity.this, "分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Static nested Handler, so it keeps the Activity, the listeners and the application in
     * explicit fields instead of an outer-instance reference. It can still write the outer class's
     * static share fields. It is created on the main thread in initWebView, so its messages are
     * handled there.
     */
    static class ShareMessageHandler extends Handler {
        private MyApplication ultraApplication;
        private Activity activity;
        private UMShareListener umShareListener;
        private ShareBoardlistener shareBoardlistener;

        public ShareMessageHandler(MyApplication application, Activity _activity, UMShareListener shareListener, ShareBoardlistener boardlistener) {
            ultraApplication = application;
            activity = _activity;
            umShareListener = shareListener;
            shareBoardlistener = boardlistener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Case 1 picks a mode string. It starts from the config's default share type, becomes
            // "3" when the config's article share type and the page's articlemodel are both "2",
            // and becomes "" when the share switch is empty. E.g. default "1", article type "2",
            // articlemodel "2" and a set switch give "3"; the same with an empty switch gives "",
            // which opens the four-platform board.
            switch (msg.what) {
                case 1:
                    Map map = (Map) msg.obj;
                    String url = map.get("url").toString();
                    String shareModelTipParam = ultraApplication.getShareConfig().getDefaultShareType();
                    String articlemodelParam = (String) map.get("articlemodel");
                    if ("2".equals(ultraApplication.getShareConfig().getArticleShareType())
                            &&
                            "2".equals(articlemodelParam)) {
                        shareModelTipParam = "3";
                    }

                    if (StringUtil.isEmpty(ultraApplication.getShareConfig().getShareSwitch())) {
                        shareModelTipParam = "";
                    }

                    if ("3".equals(shareModelTipParam)) {
                        //智享分享
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("url", (String) map.get("url"));
                        intent.putExtra("image", (String) map.get("image"));
                        intent.putExtra("text", (String) map.get("text"));
                        intent.putExtra("title", (String) map.get("title"));
                        intent.putExtra("wxurl", (String) map.get("wxurl"));
                        intent.putExtra("sharewechat", (String) map.get("sharewechat"));

                        try {
                            // Mode "3" starts ShareActivity with all the share extras; any
                            // exception from starting it falls into the helper-package handling
                            // below.
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Logger.d("WebViewActivity", "error = " + e.getMessage());
                            int count = 0;
                            // The config lists helper packages separated by ";". For each one that
                            // is installed, a toast and the system uninstall screen are shown;
                            // e.g. "a;b" with both installed opens two uninstall screens in turn.
                            // With an empty list the user is only told to install the helper.
                            String pckStr = ultraApplication.getShareConfig().getShareHelperPackages();
                            if (StringUtil.isNotEmpty(pckStr)) {
                                for (String str : pckStr.split(";")) {
                                    try {
                                        if (AppUtil.isPackageInstalled(str)) {
                                            Intent uninStallIntent = new Intent();
                                            Uri packageURI = Uri.parse("package:" + str);
                                            uninStallIntent.setAction(Intent.ACTION_DELETE);
                                            uninStallIntent.setData(packageURI);
                                            Toast.makeText(activity, "分享助手失效，请卸载分享助手重新安装", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(uninStallIntent);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    count ++;

                                    if (count == pckStr.split(";").length) {

                                    }
                                }
                            } else {
                                Toast.makeText(activity, "分享失败，请安装分享助手", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1".equals(shareModelTipParam)){
                        // Mode "1" opens the share URL itself with ACTION_VIEW, letting the system
                        // pick the viewer.
                        Intent outShareIntent = new Intent();
                        outShareIntent.setAction(Intent.ACTION_VIEW);
                        outShareIntent.setData(Uri.parse(url));

                        activity.startActivity(outShareIntent);
                    } else {
                        String iconurl = map.get("image").toString();
                        UMImage image = new UMImage(activity, iconurl);//网络图片
                        // Mode "2" opens a board with only QQ and QZONE and shares directly with
                        // the image and umShareListener.
                        if ("2".equals(shareModelTipParam)) {
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .withText(map.get("text").toString())
                                    .withTitle(map.get("title").toString())
                                    .withMedia(image)
                                    .setCallback(umShareListener)
                                    .withTargetUrl(url).open();
                        }else{
                            // Any other mode, including "", writes the outer static share fields
                            // first, because shareBoardlistener reads them when a platform is
                            // tapped.
                            sharurl = (String) map.get("url");
                            title = (String) map.get("title");
                            text = (String) map.get("text");
                            imageUrl = (String) map.get("image");
                            wxurl = (String) map.get("wxurl");
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            mShareAction.setShareboardclickCallback(shareBoardlistener)
                                    .withText(text).withTitle(title).withTargetUrl(sharurl).open();
                        }
                    }
                    break;
                case 101:
                    // Case 101, posted by JsBridge.open with openType "1", shows the URL in
                    // OpenWebActivity.
                    Map addressMap = (Map) msg.obj;
                    String pendingURL = (String) addressMap.get("url");
                    Intent toOpenWeb = new Intent(activity, OpenWebActivity.class);
                    toOpenWeb.putExtra("url", pendingURL);
                    activity.startActivity(toOpenWeb);
                    break;
                case 4:
                    // Case 4, posted by toShareArtToCircle, always goes to ShareActivity and
                    // ignores the share config.
                    Map shareMap = (Map) msg.obj;
                    Intent toShareIntentCopy = new Intent(activity, ShareActivity.class);
                    toShareIntentCopy.putExtra("url", (String) shareMap.get("url"));
                    toShareIntentCopy.putExtra("image", (String) shareMap.get("image"));
                    toShareIntentCopy.putExtra("text", (String) shareMap.get("text"));
                    toShareIntentCopy.putExtra("title", (String) shareMap.get("title"));
                    toShareIntentCopy.putExtra("wxurl", (String) shareMap.get("wxurl"));
                    toShareIntentCopy.putExtra("sharewechat", (String) shareMap.get("sharewechat"));
                    if (activity != null){
                        activity.startActivity(toShareIntentCopy);
                    } else {
                        AppUtil.showToast("获取资源失败，请重启App");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareAction != null) {
            mShareAction = null;
        }
        if (mNotificationBuilder != null) {
            mNotificationBuilder = null;
            mNotifyManager.cancel(1);
            mNotifyManager = null;
        }
        if (mCancelable != null) {
            Logger.d(TAG, "onDestroy -- " +  mCancelable.isCancelled());
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    @Override
    protected void onClickView(View v) {

    }
}
