/*
 * Shows the page named by the "wd_url" argument in a WebView with pull-down reload and sends the
 * logged-in user key as a cookie. onCreate reads the URL, onCreateView inflates the layout and
 * binds views and the refresh listener through initView, and the overriding initData sets up the
 * WebView, sets the cookie and loads the page. initData needs the views from initView, so it must
 * follow onCreateView. Finished pages end the pull-down animation, and destroying the view clears
 * session cookies.
 */
package com.pribero.ssy.activity.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.net.AppUrl;

/**
 * 我的div
 */

public class WDFragment extends BaseFragment {
    /**
     * Null until initView binds it; later methods use it without a null check.
     */
    public WebView webView;
    private final String TAG = "WDFragment";
    /**
     * Null when there are no arguments or no "wd_url" key; loading is skipped for null or empty
     * values.
     */
    private String url = null; //我的Url
    private TextView titleView;
    private SpringView springView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("wd_url");
            Logger.d(TAG, "wd_url = " + url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wd_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.webview_wd_layout);
        titleView = (TextView) rootView.findViewById(R.id.tv_tool_bar_title);
        springView = (SpringView) rootView.findViewById(R.id.wd_springview);
        springView.setType(SpringView.Type.FOLLOW);
        // Only the top can be pulled, so onRefresh is the only callback that matters and
        // onLoadmore stays empty.
        springView.setGive(SpringView.Give.TOP);
        springView.setHeader(new DefaultHeader(getContext()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the argument URL rather than the page currently shown.
                if (url != null && !url.equals("")) {
                    webView.loadUrl(url);
                    // Clears the back history 1000 ms after the reload starts, so going back from
                    // the reloaded page does not reach pages visited before the refresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            webView.clearHistory();
                        }
                    }, 1000L);
                }
            }

            @Override
            public void onLoadmore() {

            }
        });
    }

    @Override
    protected void initData() {
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Forwards each download URL to the inherited mDownloadManager under this
                // fragment's tag and ignores the other download details.
                mDownloadManager.download(url, TAG);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // 获取网页title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The toolbar always shows the latest page title.
                titleView.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // 拦截请求, 非http的qq链接交给外部应用打开
        webView.setWebViewClient( new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = null;
                // A URL that does not start with "http" and contains ".qq.com" gets a view intent;
                // null is returned on every path, so the WebView still handles the request itself.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    if (url.indexOf(".qq.com") > -1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            // With no app to open the link, the exception is dropped silently.
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 没有安装能打开该链接的应用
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (springView != null) {
                    // Stops the refresh animation after any finished page, not only after
                    // pull-down reloads.
                    springView.onFinishFreshAndLoad();
                }
                Logger.d(TAG, "onPageFinished");
            }
        });

        WebSettings webSettings = webView.getSettings();
        //设置js是否可用
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        //使用宽视图并缩放至屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否保存密码
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // Page scripts reach WebCallback through the global "mobile" object, which needs
        // JavaScript enabled above.
        webView.addJavascriptInterface(new WebCallback(), "mobile");
        String[] params = StringUtil.getLoginInfo(MyApplication.getAppContext());
        String userKey = "";
        if (params != null && params.length > 0) {
            Logger.d(TAG, "获取openid");
            // The user key is the first stored login entry; without login info it stays empty and
            // the cookie is still written.
            userKey = params[0];
        }
        CookieSyncManager.createInstance(MyApplication.getAppContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Example: key "abc", version "1.2" gives "xz_ssy_appkey=abc!android!1.2; domain="
        // followed by AppUrl.DOMAN; without an expiry it lasts only for the session.
        String cookieStr = "xz_ssy_appkey=" + userKey + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.DOMAN;
        cookieManager.setCookie(AppUrl.DOMAN, cookieStr);
        // The sync happens before the load below, so the first page request includes the cookie.
        CookieSyncManager.getInstance().sync();
        if (this.url != null && !"".equals(this.url)) {
            webView.loadUrl(this.url);
        } else {
            // Unlike the flag check elsewhere, a missing URL here always shows the toast.
            AppUtil.showToast("获取url失败");
        }
        Logger.d("TAG", "分销初始化完成");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all session cookies in the shared store, including the key cookie; the next
        // initData writes it again.
        CookieManager.getInstance().removeSessionCookie();
    }
}
