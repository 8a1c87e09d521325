/*
 * Hosts the "收徒" page: a web view that loads a URL read from preferences, wrapped in a
 * pull-to-refresh container whose refresh reloads the page. setupWebView turns on JavaScript and
 * adds a "mobile" JavaScript bridge, a download handler and link routing. It also sets a session
 * cookie carrying the login name and app version, then loads the URL. Links to any other URL open
 * in a separate web view page, so this view stays on its own URL. A sticky RewardEvent tagged with
 * this class name plays a sound and shows a reward dialog that closes itself after two seconds;
 * onDestroy releases the player, the web view and session cookies.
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
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.widget.ReadRewardDialog;

import org.greenrobot.eventbus.Subscribe;

/**
 * 收徒
 */

public class STFragment extends BaseFragment {
    public static final String TAG = STFragment.class.getName();

    private TextView titleText;
    private WebView webView;
    private SpringView refreshLayout;
    /**
     * Read once in onCreate from preference "stUrl"; it is also the only address that
     * shouldOverrideUrlLoading lets load in place. When it is empty, the cookie goes to
     * AppUrl.DOMAN instead.
     */
    private String url;
    private MainActivity mActivity;
    private Context mContext;
    /**
     * Created lazily on the first reward and reused after that; onDestroy releases it and resets
     * it to null.
     */
    private MediaPlayer mediaPlayer=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
        // The cast lets only MainActivity host this fragment.
        mActivity= (MainActivity) context;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    public boolean isRegEventBus() {
        // Answers true so the fragment acts as an event bus subscriber, which
        // showRewardDialogEvent depends on.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url=PrefsUtil.getString(getContext(),"stUrl","");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_st, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText= (TextView) view.findViewById(R.id.tool_bar_title);
        webView= (WebView) view.findViewById(R.id.st_webview);
        refreshLayout= (SpringView) view.findViewById(R.id.st_springview);

        titleText.setText("收徒");

        // FOLLOW type with a header only (Give.TOP): pulling down triggers onRefresh, and pulling
        // up does nothing because onLoadmore is empty.
        refreshLayout.setHeader(new DefaultHeader(mContext));
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setGive(SpringView.Give.TOP);
        refreshLayout.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (webView != null) {
                    // The refresh is ended in onPageFinished, not here, so the header keeps
                    // spinning until the reloaded page finishes.
                    webView.reload();
                }
            }

            @Override
            public void onLoadmore() {

            }
        });

        setupWebView();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onInvisible() {

    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call the "mobile" bridge added below.
        webSettings.setJavaScriptEnabled(true);//支持javascript;
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);

        //启用缓存 并保持缓存更新
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //设置开启dom storage
        webSettings.setDomStorageEnabled(true);
        //设置js可以自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //允许加载缓存
        webSettings.setAppCacheEnabled(true);

        // Pages loaded from file URLs may not read other file URLs.
        webSettings.setAllowFileAccessFromFileURLs(false);

        //js交互监听
        webView.addJavascriptInterface(new AndroidJsUtils(mContext, mActivity, true), "mobile");

        // Downloads requested by the page go to mDownloadManager, with a file name chosen by MIME
        // type.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                //当用户点击网页中的下载链接或者打开的新页面直接下载时 url中是下载的连接，contentLength是下载文件的大小，其他不用关心
                if (mimetype.equals("application/octet-stream")) {//二进制流 以url中的文件名下载
                    int lastIndex = url.lastIndexOf("/");
                    String fileName = "tgDownload_other";
                    StringBuilder builder = new StringBuilder(url);
                    if (lastIndex + 1 < url.length()) {
                        fileName = builder.substring(lastIndex + 1, url.length());
                    }
                    mDownloadManager.download(url, fileName);
                } else {//其他下载   比如.zip
                    // Every other MIME type gets the fixed default name.
                    mDownloadManager.download(url, "tgDownload_other");
                }
            }
        });

        // Both overrides only call the base implementation.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String url) {
                super.onReceivedTitle(view, url);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //判断是否在webview中跳转
                boolean flag;
                // Any URL other than the stored page URL is handed to IntentNavigator and the
                // method returns true, so this view never leaves its own page; the stored URL
                // itself loads here through the base result.
                if (!url.equals(STFragment.this.url)) {//在APP本身中打开 在弹出页面中打开webview
                    IntentNavigator.getInstance().openWebView(mActivity, url);
                    flag = true;
                } else {
                    flag = super.shouldOverrideUrlLoading(view, url);
                }
                return flag;//return true代表不在webview中跳转 return false代表在webview跳转
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A non-http scheme containing ".qq.com" is sent to the system as an ACTION_VIEW
                // intent and null is returned, so the web view carries on; a missing handler app
                // is ignored. All other requests get the base behavior.
                if (!url.startsWith("http") && !url.startsWith("https")) {//自定义域名跳转比如 taobao:// 采用系统默认的方式  比如xzssy:// tbopen:// alipays://
                    if (url.indexOf(".qq.com") > -1) {//无效协议问题解决办法
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 没有安装能打开该链接的应用
                        }
                        return null;
                    } else {
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base implementation cancels the load on an SSL error, so the page does not
                // continue; the error code is only logged.
                super.onReceivedSslError(view, handler, error);
                Logger.e(TAG,"ssl error = " + error.getPrimaryError());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG,"收徒开始加载了 - url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(TAG,"收徒加载完成了 - url = " + url);
                if (refreshLayout != null) {
                    // Ends the pull-to-refresh animation started in onRefresh; this also runs
                    // after the first load, when no refresh is active.
                    refreshLayout.onFinishFreshAndLoad();
                }
            }
        });


        //设置cookie 重要！！！
        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        CookieManager cookieManager = CookieManager.getInstance();
        // The value joins the login name, "!android!" and the version name, so name "u1" gives
        // "xz_ssy_appkey=u1!android!" followed by the version. No expiry is set, which makes it a
        // session cookie.
        String cookieString = "xz_ssy_appkey=" + userName + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.COMDOMAIN;
        Logger.e(TAG,"cookieString = " + cookieString);
        // The cookie is set for the page URL when there is one, otherwise for AppUrl.DOMAN.
        if (url != null && !"".equals(url)) {
            cookieManager.setCookie(url, cookieString);//有些资讯是以文章id来拼接 只需要将html的域名传给该方法 即可共享Coolie
        } else {
            cookieManager.setCookie(AppUrl.DOMAN, cookieString);
        }
        // Before Lollipop, cookies are persisted through CookieSyncManager; from Lollipop on,
        // CookieManager.flush does it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        // Read back only for logging.
        String cookieTest = CookieManager.getInstance().getCookie(url);
        Logger.e(TAG,"加载url 测试cookie = " + cookieTest);
        if (url != null) {
            // The cookie is set before loading, so the first request already carries it.
            webView.loadUrl(url);
        }
        Logger.i(TAG,"加载收徒完成");
    }

    //奖励抽屉弹窗
    public void showRewardDialog(String showTxt) {
        // The sound plays before the dialog opens; if creating or starting the player fails, this
        // is logged and the dialog is still shown.
        try {
            if (mediaPlayer==null){
                Logger.e("Media","重新创建");
                mediaPlayer = MediaPlayer.create(mContext, R.raw.diaoluo_da);
            }else{
                Logger.e("Media","不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "获取音效失败 == " + e.getMessage());
        }
        try {
            ReadRewardDialog readRewardDialog = new ReadRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("rewardTxt", showTxt);
            // ReadRewardDialog reads rewardTxt and showType from these arguments.
            bundle.putInt("showType", 2);
            readRewardDialog.setArguments(bundle);
            // Skipped while the activity is finishing; committing with state loss allowed lets the
            // dialog be added even after the activity has saved its state.
            if (!mActivity.isFinishing()) {
                FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
                transaction.add(readRewardDialog, "readRewardDialog");
                transaction.commitAllowingStateLoss();
                // Dismisses the dialog two seconds later unless it is hidden, again allowing state
                // loss.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
    public void onPause() {
        super.onPause();
        // Pauses a sound still playing when the fragment pauses.
        if (null!=mediaPlayer&&mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any playback still running when the fragment leaves the screen.
        if (null!=mediaPlayer&& mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: " );
        // The player is released and nulled, so a later reward would create a new one.
        if (null!=mediaPlayer){
            if (mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer=null;
        }
        if (null != webView) {
            // The web view is detached from its parent before destroy, then the field is nulled so
            // the refresh listener's null check skips reload.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // Removes session cookies, which include the appkey cookie from setupWebView because it
        // has no expiry.
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * A sticky subscription also receives the most recent RewardEvent posted before registration.
     */
    @Subscribe(sticky = true)
    public void showRewardDialogEvent(RewardEvent event) {
        Logger.i(TAG,"收到了显示奖励到动画消息");
        // Only events tagged with this class's simple name, "STFragment", show the dialog.
        if (event.getShowTag().equals(STFragment.class.getSimpleName())) {
            showRewardDialog(event.getShowText() + "");
        }
    }
}
