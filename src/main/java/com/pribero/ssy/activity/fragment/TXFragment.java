/*
 * Shows a withdrawal web page in a WebView whose address arrives in the fragment arguments under
 * "txUrl". onCreate reads that address, onViewCreated sets up the pull-to-refresh header and calls
 * initWebView, and initWebView configures the WebView, exposes the AndroidJsUtils bridge to page
 * scripts, sets a cookie built from the stored login name and app version, then loads the page.
 * Pull-to-refresh reloads the WebView and onPageFinished ends the refresh animation, so both rely
 * on the shared webView and springView fields. Any link other than the starting address goes to
 * IntentNavigator instead of loading in place. onDestroy detaches and destroys the WebView and
 * drops session cookies.
 */
package com.pribero.ssy.activity.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;

/**
 * 提现界面
 */

public class TXFragment extends BaseFragment {

    /**
     * 提现页面地址
     */
    private String url;

    private MainActivity mActivity;
    private Context mContext;
    /**
     * TAG
     */
    private final String TAG = "TXFragment";
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * WEBVIEW
     */
    private WebView webView;
    /**
     * spring view
     */
    private SpringView springView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The cast means this fragment can only be attached to MainActivity; any other host fails
        // here with a ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the argument is missing, url stays null; initWebView then stores the cookie under
            // AppUrl.DOMAN and loads nothing.
            url = bundle.getString("txUrl");
            Logger.i(TAG, "获取提现url地址 = " + url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tx, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tool_bar_title);
        webView = view.findViewById(R.id.tx_webview);
        springView = view.findViewById(R.id.tx_springview);
        titleView.setText("提现");
        springView.setHeader(new DefaultHeader(mContext));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.TOP);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // webView is set to null in onDestroy, so a refresh arriving after teardown does
                // nothing.
                if (webView != null) {
                    webView.reload();
                }
            }

            @Override
            public void onLoadmore() {

            }
        });
        // Must run after the findViewById calls above, because initWebView uses webView right
        // away.
        initWebView();
    }

    /**
     * 初始化WEBVIEW
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //禁用越界滚动效果
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置可以自动弹出窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //启用Application缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Page scripts reach the AndroidJsUtils object through the global name "mobile".
        webView.addJavascriptInterface(new AndroidJsUtils(this.mContext, this.mActivity, true), "mobile");

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (mimeType.equals("application/octet-stream")) {
                    String fileName = "tgDownload_other";
                    int last = url.lastIndexOf("/");
                    StringBuilder sb = new StringBuilder(url);
                    int len = url.length();
                    if (last + 1 < len) {
                        fileName = sb.substring(last + 1, len);
                    }
                    mDownloadManager.download(url, fileName);
                } else {
                    mDownloadManager.download(url, "tgDownload_other");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is an exact string comparison, so only the starting address stays in
                // this WebView. Any other URL, including the same page with a different query, is
                // opened through IntentNavigator, and returning true stops this WebView from
                // loading it.
                if (!url.equals(TXFragment.this.url)) {
                    IntentNavigator.getInstance().openWebView(mActivity, url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // Every branch returns whatever super gives back, or null, which lets the WebView
                // fetch the resource itself. The only extra effect is the ACTION_VIEW launch for
                // non-http addresses that contain ".qq.com".
                if (url.startsWith("http") || url.startsWith("https")) {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                } else if (url.indexOf(".qq.com") > -1) {
                    /**
                     * 非http链接且包含.qq.com时交给外部应用打开
                     */
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        // If no installed app can handle the address, the exception is swallowed
                        // and the request simply returns null.
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // 没有安装能打开该链接的应用
                    }
                } else {
                    webResourceResponse = super.shouldInterceptRequest(view, url);
                }
                return webResourceResponse;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error, so this
                // override only adds a log of the primary error code.
                super.onReceivedSslError(view, handler, error);
                Logger.e(TAG, "ssl error = " + error.getPrimaryError());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG, "提现开始加载了 - url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(TAG, "提现加载完成了 - url = " + url);
                // Ends the refresh animation started by onRefresh. It also runs after the first
                // load, when no refresh is in progress.
                if (springView != null) {
                    springView.onFinishFreshAndLoad();
                }
            }
        });

        String userName = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        /**
         * 配置cookie
         */
        CookieManager cookieManager = CookieManager.getInstance();
        // For a stored name "abc" and version "1.2" this gives "xz_ssy_appkey=abc!android!1.2;
        // domain=" followed by AppUrl.DOMAN. It has no expiry, so it is a session cookie.
        String cookieString = "xz_ssy_appkey=" + userName + "!android!"
                + AppUtil.getVersionName() + "; domain=" + AppUrl.DOMAN;
        Logger.e(TAG, "cookieString = " + cookieString);
        // The cookie is keyed to the page address when there is one, otherwise to the domain, so
        // it is in place before loadUrl sends the first request.
        if (url == null || "".equals(url)) {
            cookieManager.setCookie(AppUrl.DOMAN, cookieString);
        } else {
            cookieManager.setCookie(url, cookieString);
        }
        // Before Lollipop, CookieSyncManager has to be created before sync can persist cookies;
        // later versions use flush on CookieManager instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        Logger.e(TAG, "加载url 测试cookie = " + cookieManager.getCookie(url == null ? AppUrl.DOMAN : url));
        // With no address only the cookie is set, and the WebView stays blank until a refresh.
        if (url != null) {
            webView.loadUrl(url);
        }
        Logger.i(TAG, "加载提现完成");
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 预加载
     */
    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    /**
     * 媒体播放器
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    public void onPause() {
        // Pauses playback whenever the fragment leaves the foreground; the null check covers a
        // player that was never created.
        super.onPause();
        //不在前台时暂停播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        // Stops rather than pauses once the fragment is no longer visible; onDestroy then releases
        // the player.
        super.onStop();
        //不在前台时停止播放
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 退出当前Fragment销毁MediaPlayer和WebView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The player is released and nulled so that the onPause and onStop checks see no player
        // afterwards.
        if (mediaPlayer != null) {
            //退出时释放MediaPlayer
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (webView != null) {
            // The WebView is removed from its parent before destroy, because destroy expects a
            // WebView that is detached from the view hierarchy. Nulling the field afterwards makes
            // the refresh listener skip reload.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // This also removes the xz_ssy_appkey cookie set in initWebView, because it has no expiry.
        CookieManager.getInstance().removeSessionCookie();
    }
}
