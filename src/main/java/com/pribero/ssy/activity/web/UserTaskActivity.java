/*
 * Hosts a WebView page for user tasks and connects it to downloads, image saving and social
 * sharing. JsBridge methods run on the WebView's JavaScript thread. They pack their arguments into
 * maps and post them to Handlers created on the UI thread. Those Handlers download files with
 * xUtils, start intents aimed at other apps' components, or open Umeng share boards. The static
 * share fields (sharurl, title, text, imageUrl, wxurl) are written by whichever handler received
 * the latest share request and read later by the share-board listeners and download callbacks.
 * initView must run before initData, because initData uses webView, and initWebView needs
 * ultraApplication to be set before it builds the ShareMessageHandler.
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.view.KeyEvent;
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

public class UserTaskActivity extends BaseActivity {

    /**
     * Static so that the static ShareMessageHandler can also store the share action it opens;
     * onDestroy clears it.
     */
    private static ShareAction mShareAction = null;

    private WebView webView;
    private SpringView springView;
    private ProgressBar progressBar;
    private TextView titleView;
    private ImageView menuButton;

    private final String TAG = "UserTaskActivity";
    private String artUrl = "";
    private MyApplication ultraApplication;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Set on every long press to the hit-test extra; for an image hit this is the image URL that
     * the save dialog downloads.
     */
    private String saveImagePath = "";//图片保存路径

    /**
     * Holds only the latest APK download, so onDestroy can cancel it; starting a second download
     * replaces the reference.
     */
    private org.xutils.common.Callback.Cancelable mCancelable = null;

    /**
     * These five fields are static because the static ShareMessageHandler has to write them as
     * well; the last share request from any instance wins.
     */
    static String sharurl;
    static String text;
    static String title;
    static String imageUrl;
    static String wxurl;

    /**
     * Created on the UI thread with the default looper, so downloads requested from the JavaScript
     * thread through open(url, "2") start on the UI thread; any what other than 102 is ignored.
     */
    private Handler mOpenWebHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102:
                    Map<String, String> addressMap = (Map<String, String>) msg.obj;
                    String url = addressMap.get("url");
                    startDownloadApk(url);
                    break;
            }
        }
    };
    /**
     * Built in initWebView, after ultraApplication is set, and shared by the JsBridge share,
     * toShareArtToCircle and open("1") paths.
     */
    private ShareMessageHandler shareMessageHandler;
    /**
     * Only shows a wait toast before image shares; shareImage and shareImageWx post what 1 here
     * ahead of the real work.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(UserTaskActivity.this, "\u6570\u636e\u83b7\u53d6\u4e2d\uff0c\u8bf7\u7a0d\u540e...", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Expects a map from shareImageWXOrWEIXIN_CIRCLE whose shareTarget is already upper-cased, so
     * "wx" becomes "WX" and picks the friend path (type 2), and "circle" picks the timeline path
     * (type 1).
     */
    private Handler imageWXOrCIRCLEHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    sharurl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    wxurl = map.get("wxurl");
                    String target = map.get("shareTarget");
                    // Any other target, such as "QQ", still overwrites the static share fields but
                    // starts no download.
                    if (target.equals("WX")) {
                        downloadImageAndShare(imageUrl, 2);//WX
                    } else if (target.equals("CIRCLE")) {
                        downloadImageAndShare(imageUrl, 1);//CIRCLE
                    }
                    break;
            }
        }
    };
    /**
     * Stores the share fields and opens a four-platform board whose clicks go to
     * stShareBoardlistener, so the WEIXIN and WEIXIN_CIRCLE choices share a downloaded image file
     * rather than a link.
     */
    private Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    sharurl = map.get("url");
                    title = map.get("title");
                    text = map.get("text");
                    imageUrl = map.get("image");
                    wxurl = map.get("wxurl");
                    // A new ShareAction on each request replaces the static reference, so only the
                    // latest board is kept.
                    mShareAction = new ShareAction(UserTaskActivity.this);
                    mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setShareboardclickCallback(stShareBoardlistener)
                            .withText(text).withTitle(title).withTargetUrl(sharurl).open();
                    break;
            }
        }
    };
    /**
     * Sends the WEIXIN choice to an image share (type 2) and the circle choice to a timeline image
     * share (type 1); all other platforms do nothing.
     */
    private ShareBoardlistener imageShareListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                downloadImageAndShare(imageUrl, 2);//WX
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);//CIRCLE
            }
        }
    };
    /**
     * Passed to ShareMessageHandler for its full share board: the WEIXIN choice sends title plus
     * link as plain text, the circle choice downloads the image first, and any other platform
     * shares through Umeng with the network image.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, title + sharurl);
                startActivityForResult(intent, 10001);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                // Reads the static imageUrl that ShareMessageHandler stored just before it opened
                // this board.
                downloadImageAndShare(imageUrl, 1);
            } else {
                UMImage image = new UMImage(UserTaskActivity.this, imageUrl);//网络图片
                mShareAction = new ShareAction(UserTaskActivity.this);
                mShareAction.setPlatform(share_media).withText(text).withTitle(title)
                        .setCallback(umShareListener).withMedia(image).withTargetUrl(sharurl).share();
            }
        }
    };
    /**
     * Receives results from ShareImageTask; msg.obj must hold a "filepath" entry, otherwise
     * toString throws before the switch runs.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, String> map = (Map<String, String>) msg.obj;
            final String filePath = map.get("filepath").toString();
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            // what 1 sends the image to the timeline component with title plus URL as its
            // description, what 2 sends only text, and what 3, used by shareImageWx, sends the
            // image to the friend component.
            switch (msg.what) {
                case 1://微信朋友圈
                    Intent timelineIntent = new Intent();
                    timelineIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                    timelineIntent.setAction(Intent.ACTION_SEND);
                    timelineIntent.setType("image/*");
                    timelineIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    timelineIntent.putExtra("Kdescription", title + sharurl);
                    new ArrayList<String>().add(uri.getPath());
                    timelineIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(timelineIntent, 1000);
                    break;
                case 2://微信好友，分享文字
                    Intent wechatIntent = new Intent(Intent.ACTION_SEND);
                    wechatIntent.setType("text/plain");
                    wechatIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    wechatIntent.setAction(Intent.ACTION_SEND);
                    wechatIntent.putExtra(Intent.EXTRA_TEXT, title + sharurl);
                    startActivityForResult(wechatIntent, 10001);
                    break;
                case 3://直接分享图片
                    Intent imageIntent = new Intent();
                    imageIntent.setType("image/*");
                    imageIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    imageIntent.setAction(Intent.ACTION_SEND);
                    imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(imageIntent);
                    break;
            }
        }
    };

    /**
     * Used by imageHandler; it works like shareBoardlistener except that the WEIXIN choice also
     * shares a downloaded image instead of text, and the other platforms get a fresh ShareAction
     * that is not kept in mShareAction.
     */
    private ShareBoardlistener stShareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if (share_media == SHARE_MEDIA.WEIXIN) {
                downloadImageAndShare(imageUrl, 2);//WX
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                downloadImageAndShare(imageUrl, 1);//CIRCLE
            } else {
                UMImage image = new UMImage(UserTaskActivity.this, imageUrl);//网络图片
                new ShareAction(UserTaskActivity.this).setPlatform(share_media).withText(text).withTitle(title)
                        .setCallback(umShareListener).withMedia(image).withTargetUrl(sharurl).share();
            }
        }
    };

    /**
     * Reports each Umeng share outcome with a toast; it is passed to ShareMessageHandler and to
     * the direct platform shares.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.i("plat", "platform" + share_media);
            Toast.makeText(UserTaskActivity.this, "\u5206\u4eab\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(UserTaskActivity.this, "\u5206\u4eab\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(UserTaskActivity.this, "\u5206\u4eab\u53d6\u6d88\u4e86", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Back always counts as handled: it steps back through the page history while there is any,
     * and finishes the activity only when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_user);
        initView();
        initData();
    }

    /**
     * Prepares the download notification before any download starts, reads the page address from
     * the "art_url" extra, then binds the views and configures the WebView.
     */
    protected void initView() {
        ultraApplication = MyApplication.getMyApplication();
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // One builder is reused under notification id 1 for every download, so a second download
        // overwrites the first one's progress.
        mNotificationBuilder = new NotificationCompat.Builder(this);
        mNotificationBuilder.setContentTitle("\u6b63\u5728\u4e0b\u8f7d...").setSmallIcon(R.mipmap.ic_launcher);
        mNotificationBuilder.setAutoCancel(true);

        // This may be null when the extra is missing; initWebView then shows a toast instead of
        // loading, and isOwnHost(artUrl) decides whether the JS bridge is added.
        artUrl = getIntent().getStringExtra("art_url");
        Logger.d(TAG, "mArtUrl = " + artUrl);

        progressBar = (ProgressBar) findViewById(R.id.pb_read_progress);
        springView = (SpringView) findViewById(R.id.sv_read_layout);
        webView = (WebView) findViewById(R.id.web_read_layout);
        titleView = (TextView) findViewById(R.id.tv_tool_bar_title);
        menuButton = (ImageView) findViewById(R.id.image_tool_bar_menu1);
        initWebView();
        menuButton.setVisibility(View.VISIBLE);
        // The menu button goes back one page; the history is then cleared a second later, so on
        // the next tap or back press canGoBack is false and the activity finishes.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    // The delayed runnable uses webView directly, so it relies on the view still
                    // existing when it fires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    }, 1000);

                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Long presses are always consumed; only presses on an image open the save dialog.
     */
    protected void initData() {

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //弹出对话框  显示保存图片
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                int type = result.getType();
                // Stored in a field because the dialog's click callback runs later and reads it
                // from there.
                saveImagePath = result.getExtra();
                Logger.d(TAG, "saveWebImagePath = " + saveImagePath);
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    showSaveImageDialog();
                }
                return true;
            }
        });
    }

    /**
     * Offers a single save item that downloads saveImagePath with type -1, which keeps every saved
     * image under its own file name.
     */
    private void showSaveImageDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserTaskActivity.this);
            // A failure while building or showing the dialog is caught and reported with a toast.
            builder.setItems(new String[]{"\u4fdd\u5b58\u56fe\u7247"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            //保存到本地
                            downloadImageAndShare(saveImagePath, -1);
                        }
                    });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast("\u83b7\u53d6\u8d44\u6e90\u5931\u8d25\uff0c\u8bf7\u91cd\u542fapp...");
        }

    }

    /**
     * Installs the download, chrome and page clients, applies the settings, adds the JS bridge
     * only for pages on the app's own host, sets the login cookie and finally loads artUrl; the
     * cookie is set before loadUrl so the first request already carries it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Captures umShareListener and shareBoardlistener, which are already set because field
        // initializers run before onCreate.
        shareMessageHandler = new ShareMessageHandler(ultraApplication, UserTaskActivity.this, umShareListener, shareBoardlistener);
        WebSettings webSettings = webView.getSettings();
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                startDownloadApk(url);
            }
        });
        // Puts the page title in the toolbar and drives the progress bar.
        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden rather than filled; nothing shown here makes it visible
                // again for later pages.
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
        };
        webView.setWebChromeClient(client);

        // Decides how links and sub-resources are handled and stops the SpringView refresh once a
        // page finishes.
        WebViewClient viewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 带JS桥的本站页面里，外站链接交给浏览器打开
                if (AppUrl.isOwnHost(artUrl) && !AppUrl.isOwnHost(url)) {
                    IntentNavigator.getInstance().openBrowser(UserTaskActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Never returns a response of its own; it only starts an external VIEW intent for
            // non-http URLs that contain ".qq.com" and leaves loading to the WebView.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                WebResourceResponse webResourceResponse = null;
                // A URL that starts with "https" also starts with "http", so both schemes take
                // this branch.
                if (url.startsWith("http") || url.startsWith("https")) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    webResourceResponse = null;
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            // Ends the SpringView pull animation for each finished page.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (springView != null) {
                    springView.onFinishFreshAndLoad();
                }
                Logger.d(TAG, "onPageFinished");
            }

        };
        webView.setWebViewClient(viewClient);
        // JavaScript has to be on for the bridge methods and page scripts to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);//适应分辨率
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // JsBridge is exposed to page scripts as window.mobile only when artUrl is on the app's
        // own host.
        if (AppUrl.isOwnHost(artUrl)) { // JS桥只给本应用的网页
            webView.addJavascriptInterface(new JsBridge(), "mobile");
        }

        // Stays empty when getLoginInfo returns null or an empty array, so the cookie is then sent
        // with an empty key.
        String appKey = "";
        String[] keys = StringUtil.getLoginInfo(MyApplication.getAppContext());
        if (keys != null && keys.length > 0) {
            appKey = keys[0];
            Logger.d(TAG, "\u83b7\u53d6openid = " + appKey);
        }
        //保存cookie
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Builds "xz_ssy_appkey=<first login key>!android!<version name>; domain=<AppUrl.DOMAN>"
        // and stores it for AppUrl.DOMAN.
        String cookieValue = "xz_ssy_appkey=" + appKey + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(AppUrl.DOMAN, cookieValue);
        CookieSyncManager.getInstance().sync();
        // An empty or missing address shows a toast and leaves the WebView blank.
        if (artUrl != null && !"".equals(artUrl)) {
            webView.loadUrl(artUrl);
        } else {
            AppUtil.showToast("\u83b7\u53d6\u6587\u7ae0url\u5931\u8d25");
        }
        Logger.d("TAG", "\u65b0\u95fb\u9605\u8bfb\u52a0\u8f7d\u5b8c\u6210");
    }

    /**
     * 下载apk
     *
     * @param url 下载地址
     */
    protected void startDownloadApk(String url) {
        // Files from other hosts go to the browser so they are never auto-installed; only own-host
        // URLs are downloaded here and installed.
        if (!AppUrl.isOwnHost(url)) { // 外站的文件交给浏览器下载，不自动安装
            IntentNavigator.getInstance().openBrowser(this, url);
            return;
        }
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.setConnectTimeout(10 * 1000);
        // Names each file after the current time down to the second, giving a fourteen-digit name,
        // so two downloads in the same second write to the same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = dateFormat.format(new Date());
        // Saves to ROOT_DIR + "TGApk/tuigung<timestamp>.apk", so the name always ends in ".apk"
        // and onSuccess always tries to install it.
        params.setSaveFilePath(StoragePaths.ROOT_DIR + "TGApk/" + "tuigung" + fileName + ".apk");//保存路径
        // The callbacks null-check the builder and the manager because onDestroy sets both to
        // null, and a download still running would otherwise update a cleared notification.
        mCancelable = x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {

            @Override
            public void onStarted() {
                AppUtil.showToast("\u5f00\u59cb\u540e\u53f0\u4e0b\u8f7d...");
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setProgress(100, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Converts bytes to a whole percent, for example 500,000 of 2,000,000 gives 25;
                // when the total is unknown (0 or less) it shows 0 instead of dividing by zero.
                int progress = total > 0 ? (int) (current * 100 / total) : 0;
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setProgress(100, progress, false);
                    mNotificationBuilder.setContentText(StringUtil.formatSize(current) + "/" + StringUtil.formatSize(total));
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onSuccess(File result) {//下载后的文件
                AppUtil.showToast("\u4e0b\u8f7d\u6210\u529f");
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("\u4e0b\u8f7d\u6210\u529f!");
                    // A max of 0 removes the progress bar from the notification and leaves only
                    // the text.
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
                // The file name always ends in ".apk" here, so this check only matters if the save
                // path changes.
                if (result.getName().endsWith(".apk")) {//可安装的文件
                    AppUtil.showToast("\u5f00\u59cb\u5b89\u88c5apk...\u8bf7\u7a0d\u7b49");
                    AppUtil.installApk(UserTaskActivity.this, result.getAbsolutePath(), false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtil.showToast("\u4e0b\u8f7d\u5931\u8d25 " + ex.getMessage());
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("\u4e0b\u8f7d\u5931\u8d25!");
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Logger.d(TAG, "\u4e3b\u52a8\u53d6\u6d88.." + cex.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }
        });
    }

    /**
     * 下载图片后分享到朋友圈、微信好友或保存到本地
     *
     * @param imageUrl 图片地址
     * @param type     1:朋友圈 2：微信好友 -1：保存到本地
     */
    private void downloadImageAndShare(String imageUrl, final int type) {
        Logger.d(TAG, "imageUrl = " + imageUrl);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(imageUrl);
        params.setConnectTimeout(10 * 1000);
        // Shares reuse the fixed name "abcd.jpg", so each new share overwrites the last image,
        // while saves (type -1) get a millisecond timestamp name and are kept.
        params.setSaveFilePath(StoragePaths.ROOT_DIR + "ShareImage/" + (type == -1 ? System.currentTimeMillis() + ".jpg" : "abcd.jpg"));//保存路径，保存的每张图各用一个文件
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                Logger.d(TAG, "\u4e0b\u8f7d\u5206\u4eab\u56fe\u7247\u6210\u529f," + result.getAbsolutePath());
                Uri uri = null;
                // Uses the same content-Uri rule and provider authority as shareHandler.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //通过FileProvider创建一个content类型的Uri
                    uri = FileProvider.getUriForFile(MyApplication.getAppContext(), "com.pribero.ssy.fileprovider", result);
                } else {
                    uri = Uri.fromFile(result);
                }
                // Type 1 posts the image to the timeline component and puts the static title plus
                // URL in "Kdescription"; those fields must already hold the current share request.
                if (type == 1) {//朋友圈
                    Intent intent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    intent.setComponent(comp);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    intent.putExtra("Kdescription", title + sharurl);
                    ArrayList<String> imageUris = new ArrayList<>();
                    imageUris.add(uri.getPath());
                    intent.putExtra(Intent.EXTRA_STREAM, uri);//分享单张图
                    startActivityForResult(intent, 1000);
                } else if (type == 2) {//微信好友
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(intent);
                } else if (type == -1) {//保存到SD卡
                    AppUtil.showToast("\u4fdd\u5b58\u6210\u529f! \n\u4fdd\u5b58\u8def\u5f84: " + result.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.d(TAG, "\u4e0b\u8f7d\u5206\u4eab\u56fe\u7247\u5931\u8d25," + ex.getMessage());
                AppUtil.showToast("\u5206\u4eab\u56fe\u7247\u83b7\u53d6\u5931\u8d25!\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u8bfb\u5199SD\u5361\u6743\u9650");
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
    protected void onClickView(View view) {

    }

    /**
     * Drops the static share action, removes notification 1 and cancels any APK download still
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareAction != null) {
            mShareAction = null;
        }
        // Nulling the builder first makes the download callbacks skip their notification updates
        // after this point.
        if (mNotificationBuilder != null) {
            mNotificationBuilder = null;
            mNotifyManager.cancel(1);
            mNotifyManager = null;
        }
        // Logs whether the request had already been cancelled before cancelling it again.
        if (mCancelable != null) {
            Logger.d(TAG, "onDestroy -- " + mCancelable.isCancelled());
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    /**
     * Its methods run on the WebView's JavaScript thread, so every UI or intent action except
     * clipboard, toast and direct startActivity calls goes through a UI-thread Handler.
     */
    private final class JsBridge {
        @JavascriptInterface
        public void toOpenTaoBaoApp(String openUrl) {
            // A non-empty value that does not start with "http" is treated as text: it is copied
            // to the clipboard and the com.taobao.taobao app is launched if installed. Null or
            // empty input does nothing.
            if (openUrl != null && !"".equals(openUrl) && !openUrl.startsWith("http")) {// 此时openUrl就是淘宝口令
                //剪切口令
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", openUrl);
                clipboardManager.setPrimaryClip(clip);
                //判断是否安装了淘宝
                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    AppUtil.showToast("\u6dd8\u53e3\u4ee4 \u5df2\u590d\u5236\u5230\u526a\u5207\u677f ->\u81ea\u52a8\u6253\u5f00 \u6dd8\u5b9dapp");
                    try {
                        PackageManager manager = getPackageManager();
                        Intent intent = manager.getLaunchIntentForPackage("com.taobao.taobao");
                        startActivity(intent);
                    } catch (Exception e) {
                        AppUtil.showToast("\u6253\u5f00\u5931\u8d25! \u7406\u7531:\u6ca1\u6709\u5b89\u88c5\u6dd8\u5b9dapp...");
                    }
                } else {
                    AppUtil.showToast("\u6ca1\u6709\u5b89\u88c5\u6dd8\u5b9dapp...");
                }
            } else if (openUrl != null && !"".equals(openUrl) && openUrl.startsWith("http")) {// 此时openUrl就是淘宝链接
                if (AppUtil.isPackageInstalled("com.taobao.taobao")) {
                    try {
                        AppUtil.showToast("\u6b63\u5728\u6253\u5f00\u6dd8\u5b9d...\u8bf7\u7a0d\u7b49");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(openUrl); // 商品地址
                        intent.setData(uri);
                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Calls the bridge's own open method, which posts message 101 to
                        // ShareMessageHandler.
                        open(openUrl, "1");
                    }
                } else {
                    open(openUrl, "1");
                }
            }
        }

        /**
         * Posts what 4 to ShareMessageHandler, which always opens ShareActivity with these fields,
         * including sharewechat.
         */
        @JavascriptInterface
        public void toShareArtToCircle(String title, String text, String image, String url, String wxurl, String sharewechat) {
            Logger.d(TAG, "toShareArtToCircle------");
            Map<String, String> map = new HashMap<>();
            map.put("title",title);
            map.put("text",text);
            map.put("image",image);
            map.put("url",url);
            map.put("sharewechat",sharewechat);
            map.put("wxurl",wxurl);
            // obtainMessage ties the map to the message, and the Handler reads it back later on
            // the UI thread.
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(4,map));
        }

        @JavascriptInterface
        public void startZQShareArtical() {
            IntentNavigator.getInstance().openMainTab(UserTaskActivity.this, "0", false);
        }

        @JavascriptInterface
        public void toTXFragment() {
            IntentNavigator.getInstance().openMainTab(UserTaskActivity.this, "4", false);
        }

        @JavascriptInterface
        public void toSTFragment() {
            IntentNavigator.getInstance().openMainTab(UserTaskActivity.this, "3", false);
        }

        /**
         * The four-argument form adds no "articlemodel", so ShareMessageHandler never switches it
         * to share type "3".
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url) {
            Logger.d(TAG, "1111144444444444444444");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        /**
         * The type argument becomes "articlemodel"; "2" together with an article share type of "2"
         * sends the share to ShareActivity.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String type) {
            Logger.d(TAG, "2222244444444444444444");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", type);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        /**
         * Same as the five-argument share, plus a wxurl that ends up in the static field or the
         * ShareActivity extras.
         */
        @JavascriptInterface
        public void share(String title, String text, String image, String url, String wxurl, String type) {
            Logger.d(TAG, "url = " + url + "\nwxurl = " + wxurl);
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", type);
            map.put("wxurl", wxurl);
            shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(1, map));
        }

        /**
         * The toast message is posted first, so it shows before imageHandler opens the share
         * board; both Handlers use the main looper and run in posting order.
         */
        @JavascriptInterface
        public void shareImage(String title, String text, String image, String url, String wxurl, String type) {
            Logger.d(TAG, "shareImage--66666666666666666");
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", type);
            map.put("wxurl", wxurl);
            // The empty map is never read; loadingHandler only checks what.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            imageHandler.sendMessage(imageHandler.obtainMessage(1, map));
        }

        /**
         * 下载分享图并直接分享
         *
         * @param imageUrl 分享图片的网址
         */
        @JavascriptInterface
        public void shareImageWx(String imageUrl) {
            // ShareImageTask runs on another thread and reports back through shareHandler with
            // what 3, so the image is sent straight to the friend component.
            loadingHandler.sendMessage(loadingHandler.obtainMessage(1, new HashMap<String, String>()));
            ultraApplication.runOnOtherThread(new ShareImageTask(shareHandler, ultraApplication, imageUrl, 3));
        }

        @JavascriptInterface
        public void toOpenBrowser(String openUrl) {
            Uri uri = Uri.parse(openUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        /**
         * openType "1" opens url in OpenWebActivity through ShareMessageHandler, "2" starts an APK
         * download through mOpenWebHandler, and any other value is ignored; a null openType
         * throws.
         */
        @JavascriptInterface
        public void open(String url, String openType) {
            Map<String, String> addressMap = new HashMap<>();
            addressMap.put("url", url);
            addressMap.put("openType", openType);
            if (openType.equals("1")) {//gotoOpenWebActivity
                shareMessageHandler.sendMessage(shareMessageHandler.obtainMessage(101, addressMap));
            } else if (openType.equals("2")) {//下载apk
                mOpenWebHandler.sendMessage(mOpenWebHandler.obtainMessage(102, addressMap));
            }
        }

        /**
         * @param shareTarget 分享目标，"wx"：微信好友，"circle"：朋友圈
         */
        @JavascriptInterface
        public void shareImageWXOrWEIXIN_CIRCLE(String title, String text, String image, String url, String wxurl, String type, String shareTarget) {
            // A null shareTarget throws at toUpperCase before anything is posted.
            Logger.d(TAG, "shareImageWXOrWEIXIN_CIRCLE-------- " + image);
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("image", image);
            map.put("url", url);
            map.put("articlemodel", type);
            map.put("wxurl", wxurl);
            // Upper-casing lets the page send either case; imageWXOrCIRCLEHandler compares against
            // "WX" and "CIRCLE".
            map.put("shareTarget", shareTarget.toUpperCase());
            imageWXOrCIRCLEHandler.sendMessage(imageWXOrCIRCLEHandler.obtainMessage(1, map));
        }
    }

    /**
     * Static and nested, so it reaches the outer class only through its static share fields and
     * the references passed to its constructor.
     */
    static class ShareMessageHandler extends Handler {
        private MyApplication ultraApplication;
        private Activity activity;
        private ShareBoardlistener shareBoardlistener;
        private UMShareListener myUmListener;

        public ShareMessageHandler(MyApplication ultraApplication, Activity activity, UMShareListener myUmListener, ShareBoardlistener shareBoardlistener) {
            this.ultraApplication = ultraApplication;
            this.activity = activity;
            this.myUmListener = myUmListener;
            this.shareBoardlistener = shareBoardlistener;
        }

        /**
         * Handles what 1 (share type decision), 4 (always ShareActivity) and 101 (open in
         * OpenWebActivity); other values are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String url = map.get("url").toString();
                    // Starts from the default share type and then applies two overrides in order,
                    // so the switch check always wins.
                    String share = ultraApplication.getShareConfig().getDefaultShareType();//1:第三方 2：友盟info
                    String type = map.get("articlemodel");//2：只能友盟分享
                    // Example: default "1", article share type "2", articlemodel "2" and a
                    // non-empty switch give "3", so the share goes to ShareActivity.
                    if ("2".equals(ultraApplication.getShareConfig().getArticleShareType()) && "2".equals(type)) {//友盟分享
                        share = "3";
                    }
                    // An empty switch clears share, which sends the request to the last branch and
                    // opens the board with WEIXIN, circle, QQ and QZONE.
                    if (StringUtil.isEmpty(ultraApplication.getShareConfig().getShareSwitch())) {//控制分享
                        share = "";
                    }
                    // "3" opens ShareActivity; if starting it throws, each installed helper
                    // package from the ";"-separated config list gets an uninstall prompt, and an
                    // empty list shows a toast.
                    if ("3".equals(share)) {//友盟分享
                        Intent intent = new Intent(activity, ShareActivity.class);
                        intent.putExtra("url", map.get("url"));
                        intent.putExtra("image", map.get("image"));
                        intent.putExtra("text", map.get("text"));
                        intent.putExtra("title", map.get("title"));
                        intent.putExtra("wxurl", map.get("wxurl"));
                        intent.putExtra("sharewechat", map.get("sharewechat"));
                        try {
                            activity.startActivity(intent);
                            return;
                        } catch (Exception e) {
                            Logger.d("UserTaskActivity", "error = " + e.getMessage());
                            String helperPkgs = ultraApplication.getShareConfig().getShareHelperPackages();
                            int i = 0;
                            if (StringUtil.isNotEmpty(helperPkgs)) {
                                // The helper list is split by ";", so "a;b" checks packages a and
                                // b in turn; a failure on one package is caught and the loop goes
                                // on.
                                for (String pkg : helperPkgs.split(";")) {
                                    try {
                                        if (AppUtil.isPackageInstalled(pkg)) {
                                            Intent intent2 = new Intent();
                                            Uri packageURI2 = Uri.parse("package:" + pkg);
                                            intent2.setAction(Intent.ACTION_DELETE);
                                            intent2.setData(packageURI2);
                                            Toast.makeText(activity, "\u5206\u4eab\u52a9\u624b\u5931\u6548\uff0c\u8bf7\u5378\u8f7d\u5206\u4eab\u52a9\u624b\u91cd\u65b0\u5b89\u88c5", Toast.LENGTH_SHORT).show();
                                            activity.startActivity(intent2);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    i++;
                                    if (i == helperPkgs.split(";").length) {
                                    }
                                }
                            } else {
                                Toast.makeText(activity, "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u5b89\u88c5\u5206\u4eab\u52a9\u624b", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("1".equals(share)) {//第三方软件
                        // "1" hands the raw URL to whichever app handles a VIEW intent.
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    } else {
                        // Reached for share "2", an empty share value or any other unknown value;
                        // the image entry must be present or toString throws.
                        UMImage image = new UMImage(activity, map.get("image").toString());
                        // "2" offers only QQ and QZONE and shares the page with its image and the
                        // Umeng result callback.
                        if ("2".equals(share)) {
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .withText(map.get("text").toString()).withTitle(map.get("title").toString())
                                    .withMedia(image).setCallback(myUmListener)
                                    .withTargetUrl(url).open();
                        } else {//直接友盟分享到微信和朋友圈
                            // Stores the request in the static fields first, because
                            // shareBoardlistener reads them when the user picks a platform.
                            sharurl = map.get("url");
                            title = map.get("title");
                            text = map.get("text");
                            imageUrl = map.get("image");
                            wxurl = map.get("wxurl");
                            mShareAction = new ShareAction(activity);
                            mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .setShareboardclickCallback(shareBoardlistener)
                                    .withText(text).withTitle(title).withTargetUrl(sharurl).open();
                        }
                    }
                    break;
                // Unlike case 1, this ignores the share config and always opens ShareActivity with
                // the passed fields.
                case 4:
                    Map<String, String> shareMap = (Map<String, String>) msg.obj;
                    Intent intent = new Intent(activity, ShareActivity.class);
                    intent.putExtra("url", shareMap.get("url"));
                    intent.putExtra("image", shareMap.get("image"));
                    intent.putExtra("text", shareMap.get("text"));
                    intent.putExtra("title", shareMap.get("title"));
                    intent.putExtra("wxurl", shareMap.get("wxurl"));
                    intent.putExtra("sharewechat", shareMap.get("sharewechat"));
                    // activity comes from the constructor, so this fallback toast runs only if
                    // null was passed in.
                    if (activity != null) {
                        activity.startActivity(intent);
                    } else {
                        AppUtil.showToast("\u83b7\u53d6\u8d44\u6e90\u5931\u8d25\uff0c\u8bf7\u91cd\u542fApp");
                    }

                    break;
                // Opens the URL from JsBridge.open or the toOpenTaoBaoApp fallback in
                // OpenWebActivity.
                case 101://gotoOpenWebActivity
                    Map<String, String> addressMap = (Map<String, String>) msg.obj;
                    String pageUrl = addressMap.get("url");
                    Intent webIntent = new Intent(activity, OpenWebActivity.class);
                    webIntent.putExtra("url", pageUrl);
                    activity.startActivity(webIntent);
                    break;
            }
        }
    }
}
