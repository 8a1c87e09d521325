/*
 * Hosts a WebView that loads the URL passed as the "loadUrl" extra, with the toolbar title
 * following the page title. initView reads the intent extras and the ad title keywords from the
 * database, then initWebView sets up the settings, the download, chrome and page clients, a login
 * cookie and the load. Downloads are held back when the page title matches a keyword, and file
 * inputs are served by the gallery picker through onActivityResult. RewardEvent messages play a
 * sound and show a short reward dialog. Back and close either step back in WebView history, go to
 * login or home after a splash-ad entry, or finish.
 */
package com.pribero.ssy.activity.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.db.entity.Tab_AdTitleKey;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.widget.ReadRewardDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DoWebViewActivity extends BaseActivity {

    private final String TAG = "DoWebViewActivity";

    //WebView
    private WebView webView;

    /**
     * Always created in initView, but exposed to pages as "mobile" only when loadUrl is an
     * own-host URL.
     */
    private AndroidJsUtils jsBridge = null;


    //接收参数
    private String loadUrl;

    private int splashAdEnterType = 0;             //开屏广告进入方式，1为从开屏广告进入

    //管理浏览的地址
    private List<String> pageHistory = null;

    //tool bar
    private LinearLayout toolBarBackLayout;
    private TextView toolBarTitle;
    private TextView toolBarClose;

    //媒体
    private MediaPlayer mediaPlayer = null;

    // 文件选择回调
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending WebView file-chooser callback. It is set in onShowFileChooser and cleared once a
     * value has been delivered in onActivityResult or handleFileResult.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Loaded once in initView. When it is null, downloads start at once without the keyword check
     * or the delay.
     */
    Tab_AdTitleKey adTitleKey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_web);
        initStatusBar(R.color.colorPrimary);
        initView();
    }

    private void initView() {

        // Read before initWebView so that the download listener, which reads this field, already
        // has the keywords.
        adTitleKey = JkdDBManager.getInstance().getDownloadADTitleData();
        if (adTitleKey != null) {
            Log.i(TAG, "initView: 获取互动广告屏蔽 = " + adTitleKey.getTitle_key());
        }

        pageHistory = new ArrayList<>();
        //init the javascriptbridge
        jsBridge = new AndroidJsUtils(this, this, false);
        //most params
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("loadUrl");
        // Defaults to 0. Only the value 1 makes back and close go through handleBackToLogin
        // instead of finish.
        splashAdEnterType = intent.getIntExtra("splashADEnter", 0);

        //tool bar init
        toolBarBackLayout = (LinearLayout) findViewById(R.id.tool_bar_back_layout);
        toolBarClose = (TextView) findViewById(R.id.tool_bar_close);
        toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);
        webView = (WebView) findViewById(R.id.do_web_view);

        //init the toolbar change view param
        toolBarBackLayout.setVisibility(View.VISIBLE);

        //set the listener for view
        toolBarBackLayout.setOnClickListener(this);
        toolBarClose.setOnClickListener(this);

        initWebView();
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  //让WebView能够执行javaScript
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //Sets the default text encoding name to use when decoding html pages.
        webSettings.setDefaultTextEncodingName("utf-8");

        //set webview param
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        //file 网页不可读取其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);

        //set the jsBridge，JS桥只给本应用的网页（广告、推送等外站网页不带）
        if (AppUrl.isOwnHost(loadUrl)) {
            webView.addJavascriptInterface(jsBridge, "mobile");
        }

        //添加文件下载监听器
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, final String contentDisposition, final String mimetype, long contentLength) {

                // The keywords are matched against the toolbar title at download time, which
                // onReceivedTitle keeps equal to the current page title.
                final String title = toolBarTitle.getText().toString();
                if (adTitleKey != null) {
                    final List<String> matchedKeys = new ArrayList<>();
                    // Keywords are stored as one comma-separated string, and the title matches if
                    // it contains any single keyword. For example, keys "gift,bonus" and title
                    // "Daily bonus" give one match, "bonus".
                    String titleKeyStr = "" + adTitleKey.getTitle_key();

                    if (titleKeyStr.length() > 0) {
                        String[] titleKeyArr = titleKeyStr.split(",");
                        for (int i = 0; i < titleKeyArr.length; i++) {
                            if (title.contains(titleKeyArr[i])) {
                                matchedKeys.add(titleKeyArr[i]);
                            }
                        }
                    }
                    //延时3秒后执行
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The decision runs 3000 ms after the download starts, on a Handler
                            // bound to the calling thread's Looper. A match shows a toast and
                            // steps the WebView back one page instead of downloading.
                            if (matchedKeys.size() > 0) {
                                AppUtil.showToast("红包已被抢光！");
                                // onDestroy sets webView to null, so the delayed task checks it in
                                // case the activity closed during the wait.
                                if (webView != null) {
                                    if (webView.canGoBack()) {
                                        webView.goBack();
                                    }
                                }
                            } else {
                                String strMimeType = "tgDownload_other";
                                if (mimetype.equals("application/octet-stream")) {
                                    int index = url.lastIndexOf("/");
                                    StringBuilder sb = new StringBuilder(url);
                                    if (index + 1 < url.length()) {
                                        strMimeType = sb.substring(index + 1, url.length());
                                    }
                                    mDownloadManager.download(url, strMimeType);
                                } else {
                                    mDownloadManager.download(url, strMimeType);
                                }
                            }
                        }
                    }, 3000);
                } else {
                    // Without keywords the same naming rule runs immediately, with no delay.
                    String strMimeType = "tgDownload_other";
                    if (mimetype.equals("application/octet-stream")) {
                        int index = url.lastIndexOf("/");
                        StringBuilder sb = new StringBuilder(url);
                        if (index + 1 < url.length()) {
                            strMimeType = sb.substring(index + 1, url.length());
                        }
                        mDownloadManager.download(url, strMimeType);
                    } else {
                        mDownloadManager.download(url, strMimeType);
                    }
                }
            }
        });

        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the toolbar title in step with the page, which the download keyword check
                // reads.
                toolBarTitle.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.i("YYYBBB", "onShowFileChooser: >5.0 选择");
                // Stored so that onActivityResult can answer it after the gallery returns.
                // Returning true tells WebView the chooser is handled here.
                uploadMessageAboveL = filePathCallback;
                goToPhotos();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 带JS桥的本站页面里，外站链接交给浏览器打开
                if (AppUrl.isOwnHost(loadUrl) && !AppUrl.isOwnHost(url)) {
                    IntentNavigator.getInstance().openBrowser(DoWebViewActivity.this, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                //非http的qq.com地址交给外部应用打开
                WebResourceResponse response = null;
                // URLs starting with "http" (which also covers https) get the default handling.
                // Any other scheme whose text contains ".qq.com" is handed to an ACTION_VIEW
                // intent and null is returned, so WebView carries on with its own handling. A
                // missing handler app is caught and only logged.
                if ((url.startsWith("http") || url.startsWith("https"))) {
                    response = super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }

                return response;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the toolbar shows a fixed fallback title instead of whatever
                // onReceivedTitle last set.
                toolBarTitle.setText("精彩文章");
            }

            @Override
            //证书错误时取消加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Logger.e(TAG, "ssl error = " + error.getPrimaryError());
                // Every certificate error cancels the load; no path lets it proceed.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG, "文章详情开始加载了 - url = " + url);
                // Every started URL is appended, and the close button shows once more than one has
                // started. pageHistory is null after the close button is pressed, which stops this
                // tracking.
                if (pageHistory != null) {
                    pageHistory.add(url);
                    if (pageHistory.size() > 1) {
                        toolBarClose.setVisibility(View.VISIBLE);
                    } else {
                        toolBarClose.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(TAG, "文章详情加载完成了 - url = " + url);
            }
        });


        // An empty user name still yields a cookie, with nothing before the first "!".
        String userName = PrefsUtil.getString(MyApplication.getAppContext(),"sp_login_user_name","");

        //加载cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie has the form xz_ssy_appkey=<user>!android!<version name> with a domain
        // attribute. It has no expiry, so it is a session cookie and the removeSessionCookie call
        // in onDestroy removes it.
        String cookiesContent = "xz_ssy_appkey=" + userName + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.COMDOMAIN;
        Logger.e(TAG, "cookieString = " + cookiesContent);
        // Set against loadUrl when it is present, otherwise against AppUrl.DOMAN.
        if (loadUrl != null && !"".equals(loadUrl)) {
            cookieManager.setCookie(loadUrl, cookiesContent);
        } else {
            cookieManager.setCookie(AppUrl.DOMAN, cookiesContent);
        }
        // Before Lollipop, cookies are persisted through CookieSyncManager, which must be created
        // before getInstance is called. From Lollipop on, CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        Logger.e(TAG, "加载url 测试cookie = " + CookieManager.getInstance().getCookie(loadUrl));
        // 加载网页
        if (loadUrl != null) {
            webView.loadUrl(loadUrl);
        }

        Logger.i(TAG, "加载文章详情完成");
    }

    //播放音效并显示奖励弹框
    public void showRewardDialog(String txt) {

        //播放声音提示
        try {
            // The player is created lazily and reused across rewards. onDestroy releases it and
            // sets it to null, so a later call builds a new one. Any failure here is caught, so
            // the dialog below still shows.
            if (mediaPlayer == null) {
                Logger.e("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);
            } else {
                Logger.e("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "获取音效失败 == " + e.getMessage());
        }

        //显示奖励弹框，2秒后关闭
        try {
            final ReadRewardDialog readRewardDialog = new ReadRewardDialog();
            Bundle bp = new Bundle();
            bp.putString("rewardTxt", txt);
            bp.putInt("showType", 2);
            readRewardDialog.setArguments(bp);

            // The dialog is added only while the activity is not finishing.
            // commitAllowingStateLoss lets the add go through even after state has been saved.
            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(readRewardDialog, "readRewardDialog");
                ft.commitAllowingStateLoss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the dialog 2000 ms after it was added, unless it is hidden by
                        // then.
                        if (!readRewardDialog.isHidden()) {
                            readRewardDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tool_bar_back_layout:
                // Back steps through WebView history first. Only when no history is left does it
                // leave, going to login or home after a splash-ad entry and finishing otherwise.
                // onKeyDown applies the same order to the hardware back key.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (splashAdEnterType == 1) {
                    handleBackToLogin();
                } else {
                    finish();
                }
                break;
            case R.id.tool_bar_close:
                // Setting the list to null stops onPageStarted from recording more pages while the
                // activity closes.
                if (pageHistory != null) {
                    pageHistory.clear();
                    pageHistory = null;
                }
                if (splashAdEnterType == 1) {
                    handleBackToLogin();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every branch returns true, so the back key is always consumed and the default back
        // behaviour never runs. Other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else if (splashAdEnterType == 1) {
                handleBackToLogin();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 从开屏广告进入的处理
     */
    private void handleBackToLogin() {
        // Routes by the stored login name: an empty name opens login, otherwise home opens. This
        // method does not itself finish the activity.
        String passportId = PrefsUtil.getString(MyApplication.getAppContext(),"sp_login_user_name","");
        if (passportId.equals("")) {
            IntentNavigator.getInstance().openLogin(this);
        } else {
            IntentNavigator.getInstance().openHome(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing only touches a player that is playing, and the player is kept for reuse.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        if (mediaPlayer != null) {
            //release Mediaplayer object
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (webView != null) {
            // The WebView is detached from its parent before destroy. The field is then set to
            // null so the delayed download task sees it gone.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        //remove the cookie
        CookieManager.getInstance().removeSessionCookie();
    }

    @Override
    public boolean isRegEventBus() {
        // Answers true to the base class's isRegEventBus hook. showRewardDialogEvent below is this
        // class's @Subscribe handler.
        return true;
    }

    @Subscribe
    public void showRewardDialogEvent(RewardEvent event) {
        Logger.i(TAG, "收到了显示奖励到动画消息");
        String showTag = event.getShowTag();
        // RewardEvent carries a tag. Only events tagged with this class's simple name,
        // "DoWebViewActivity", show the dialog here.
        if (showTag.equals(DoWebViewActivity.class.getSimpleName())) {
            showRewardDialog("" + event.getShowText());
        }
    }


    private void goToPhotos() {
        Log.i("YYYBBB", "goToPhotos: ");
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        // Request code 1024 is the value onActivityResult checks to route the picked image back to
        // the pending WebView callback.
        startActivityForResult(intent, 1024);
    }

    /**
     * 打开相册之后，交给webview处理
     * Activity的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_OK delivers the picked image. A result code of 0 (Activity.RESULT_CANCELED)
        // answers each pending callback with null so the WebView is not left waiting and can open
        // a chooser again. Other codes leave the callbacks untouched.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            handleFileResult(resultCode, data);
        } else if (requestCode == 1024 && resultCode == 0) {
            Log.i("YYYBBB", "onActivityResult: -- 5.0" + (uploadMessageAboveL == null));
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                Log.i("YYYBBB", "onActivityResult: <5.0");
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }

    private void handleFileResult(int resCode, Intent data) {
        // The single-Uri callback is served first if it is set. Otherwise the array callback gets
        // the picked Uri as a one-element array, or null when nothing was returned. Each callback
        // is set to null after use, so it is answered only once.
        if (uploadMessage != null) {
            Uri result = null;
            if (data != null && resCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            Uri result = null;
            if (data != null && resCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            Uri[] resArr = new Uri[1];
            resArr[0] = result;
            if (resArr[0] != null) {
                uploadMessageAboveL.onReceiveValue(resArr);
            } else {
                uploadMessageAboveL.onReceiveValue(null);
            }
            uploadMessageAboveL = null;
        }
    }
}
