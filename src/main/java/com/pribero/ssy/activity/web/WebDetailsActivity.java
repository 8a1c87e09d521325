/*
 * Shows an article in a WebView and adds a bottom bar for writing a comment, jumping to the
 * comments, toggling a favourite and sharing. onCreate reads the article URL, id, share text and
 * video and ad flags from the launching Intent, then wires the views. initWebView sets a login
 * cookie and starts the page load. onResume asks the server for the comment count, share title and
 * favourite state each time the screen is shown. Comment and favourite actions post Gson-built
 * JSON to AppUrl.APP_REQUEST_URL through HttpHelper, and successful results are pushed back into
 * page JavaScript functions. A RewardEvent posted on EventBus plays a sound and shows a
 * short-lived reward dialog, and onDestroy releases the banner, player and WebView.
 */
package com.pribero.ssy.activity.web;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AndroidJsUtils;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AddCommentRequest;
import com.pribero.ssy.net.request.ArticelCollectRequest;
import com.pribero.ssy.net.request.ArticleCommentNumRequest;
import com.pribero.ssy.net.response.ArticalDetailCommentNumResponse;
import com.pribero.ssy.net.response.ArticelCollectResponseEntity;
import com.pribero.ssy.net.response.CommentListOneResponse;
import com.pribero.ssy.net.response.CommentListTwoResponse;
import com.pribero.ssy.widget.CommentDialog;
import com.pribero.ssy.widget.ReadRewardDialog;
import com.pribero.ssy.widget.ShareBottomDialog;

import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 文章详情页：WebView 加载文章，支持评论、收藏、分享，并可显示横幅广告。
 */
public class WebDetailsActivity extends BaseActivity implements ShareBottomDialog.OnShareBoardClickListener {

    private final String TAG = "WebDetailsActivity";

    /**
     * Message code sent by requestHideLoading and handled by the handler field, which hides the
     * loading overlay.
     */
    private final int MSG_HIDE_LOADING = 1;
    private final int MSG_SHOW_LOADING = 2;  // 暂时没使用这个

    private FrameLayout bannerContainer;
    private LinearLayout loadingLayout;
    /**
     * videoOff and videoOn are the two values compared against videoMode. onCreate maps artVideo
     * "0" to videoOff and "1" to videoOn. Any other value leaves videoMode at its initial 0, which
     * behaves like videoOff.
     */
    private int videoOff = 0;
    private int videoOn = 1;

    private WebView webView;
    private AndroidJsUtils jsBridge = null;

    private LinearLayout backLayout, writeLayout, collectLayout, shareLayout;
    private ImageView menuButton, collectImage;
    private RelativeLayout commentLayout;
    private TextView commentNumView, titleView, sharePriceView;
    private FrameLayout shareContainer;

    /**
     * All of these are filled from Intent extras in onCreate. artId identifies the article in
     * every server request, and artVideo is also handed to the page when sharing starts.
     */
    private String loadUrl, artId, shareDesc, sharePrice, shareUnit, artVideo;
    /**
     * The field initializer is replaced by the "showTopAd" extra in onCreate. Only the value "1"
     * enables the banner, and only for video articles.
     */
    private String showTopAd = "0";
    private int videoMode = 0;

    // 广告
    private BannerView bannerView;

    /**
     * Default share text passed to ShareBottomDialog. loadCommentCount replaces it with the
     * server's sharetitle once that request succeeds.
     */
    private String shareTitle = "好文章就要和好友一起分享~";
    /**
     * 1 means the article is favourited and 0 means it is not. loadCommentCount and toggleCollect
     * update it together with the collect icon, so the two always move in step.
     */
    private int collected = 0;   // 收藏状态

    /**
     * Created lazily by the first showReward call and reused by later ones. It is paused in
     * onPause, stopped in onStop and released and nulled in onDestroy.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        initStatusBar(R.color.colorWhite);
        Intent intent = getIntent();
        loadUrl = intent.getStringExtra("loadUrl");
        artId = intent.getStringExtra("loadArtId");
        shareDesc = intent.getStringExtra("shareDesc");
        sharePrice = intent.getStringExtra("sharePrice");
        shareUnit = intent.getStringExtra("shareUnit");
        artVideo = intent.getStringExtra("artVideo");
        showTopAd = intent.getStringExtra("showTopAd");
        // Maps the video flag to videoMode, which later controls the banner ad and the
        // autoPlayVideo call in onPageFinished.
        if (artVideo.equals("0")) {
            videoMode = videoOff;
        } else if (artVideo.equals("1")) {
            videoMode = videoOn;
        }
        // The bridge must exist before initWebView runs, because initWebView registers this
        // instance with the page.
        jsBridge = new AndroidJsUtils(this, this,false);
        bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_web_loading);

        webView = (WebView) findViewById(R.id.web_art_detail);
        backLayout = (LinearLayout) findViewById(R.id.tool_bar_back_w_layout);
        titleView = (TextView) findViewById(R.id.tool_bar_title_w);
        menuButton = (ImageView) findViewById(R.id.tool_bar_menu);

        writeLayout = (LinearLayout) findViewById(R.id.web_art_detail_write);
        commentLayout = (RelativeLayout) findViewById(R.id.web_art_detail_comment);
        commentNumView = (TextView) findViewById(R.id.web_art_detail_comment_num);
        collectLayout = (LinearLayout) findViewById(R.id.web_art_detail_collect);
        collectImage = (ImageView) findViewById(R.id.web_art_detail_img);
        shareLayout = (LinearLayout) findViewById(R.id.web_art_detail_share);
        shareContainer = (FrameLayout) findViewById(R.id.web_art_detail_share_layout);
        sharePriceView = (TextView) findViewById(R.id.web_art_detail_share_share_price);

        ImageView shareImg = (ImageView) findViewById(R.id.web_art_detail_share_img);
        Glide.with(this).load(R.drawable.ico_web_share_bottom).into(shareImg);

        Glide.with(this).load(R.drawable.icon_video_share).asBitmap().placeholder(R.drawable.icon_video_share).error(R.drawable.icon_video_share).into(menuButton);
        backLayout.setVisibility(View.VISIBLE);
        menuButton.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        writeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        // The price is wrapped in big-font HTML so it stands out from the text around it. For
        // example, desc "A", price "5" and unit "B" give "A<font><big>5</big></font>B", which
        // Html.fromHtml renders with the 5 enlarged.
        String shareText = shareDesc + "<font><big>" + sharePrice + "</big></font>" + shareUnit;
        sharePriceView.setText(Html.fromHtml(shareText));
        // 隐藏分享功能
        if (StringUtil.isShareHidden()) {
            menuButton.setVisibility(View.GONE);
            shareContainer.setVisibility(View.GONE);
        }else{
            menuButton.setVisibility(View.VISIBLE);
            shareContainer.setVisibility(View.VISIBLE);
        }
        // Runs after every view is bound, because the WebView callbacks write into titleView and
        // loadingLayout.
        initWebView();

        // A banner appears only for video articles whose showTopAd extra is "1". initBannerAd must
        // run first, because it creates bannerView, which loadAD is then called on.
        if (videoMode == videoOn && showTopAd.equals("1")) {
            initBannerAd();
            bannerView.loadAD();
        }

    }

    /**
     * Builds a standard-size banner with a refresh interval of 30 and places it in
     * bannerContainer. The listener only logs when an ad is missing or received, so a failed ad
     * leaves the container empty without any other effect.
     */
    private void initBannerAd() {
        bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
        bannerView.setRefresh(30);
        bannerView.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.i("AD_DEMO", String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bannerView);
    }

    /**
     * Runs after onCreate and again every time the screen returns, so the count, favourite icon
     * and share title pick up changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadCommentCount();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //允许加载javascript
        webSettings.setJavaScriptEnabled(true);
        // JavaScript, DOM storage and app cache are enabled, and the page is laid out at its own
        // viewport width scaled to fit the screen.
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        //file 网页不可读取其他本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);

        //设置javascript 调用的本地方法
        webView.addJavascriptInterface(jsBridge, "mobile");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!url.equals(loadUrl)) {
                    if (AppUrl.isOwnHost(url)) {
                        if (url.indexOf("?") > 0) {
                            String query = url.substring(url.indexOf("?") + 1, url.length());
                            // This local artId shadows the field, so the current article's id is
                            // untouched. Each default applies when its key is absent from the
                            // query.
                            String artId = "", comment_state = "0", readPrice = "0", readUnit = "分", videoCover = "0", isShowAd = "0";
                            Map<String, String> paramsMap = StringUtil.parseQueryParams(query);
                            if (null != paramsMap && paramsMap.size() > 0) {
                                for (String key : paramsMap.keySet()) {
                                    if (key.equals("articleid")) {
                                        artId = paramsMap.get(key);
                                    }
                                    if (key.equals("allowcomment")) {
                                        comment_state = paramsMap.get(key);
                                    }
                                    if (key.equals("read_price")) {
                                        readPrice = paramsMap.get(key);
                                    }
                                    if (key.equals("read_unit")) {
                                        // Only read_unit goes through StringUtil.decodeParam; the
                                        // other values are used exactly as they appear in the
                                        // query.
                                        readUnit = StringUtil.decodeParam(paramsMap.get(key));
                                    }
                                    if (key.equals("articlevideo")) {
                                        videoCover = paramsMap.get(key);
                                    }
                                    if (key.equals("video_top_ad")) {
                                        isShowAd = paramsMap.get(key);
                                    }
                                }
                            }
                            Logger.i(TAG, "read_unit = " + readUnit);
                            if (null != artId && !"".equals(artId)) {
                                if (comment_state.equals("0")) {
                                    IntentNavigator.getInstance().openWebDetails(WebDetailsActivity.this, "" + url, "" + artId, "每阅读", "" + readPrice, "" + readUnit, "" + videoCover, isShowAd);
                                    // Finishing after launching the new details screen replaces
                                    // this screen instead of stacking one details screen on
                                    // another.
                                    finish();
                                } else {
                                    IntentNavigator.getInstance().openWebView(WebDetailsActivity.this, "" + url);
                                }
                            }
                        }
                    } else {
                        Logger.i(TAG, "没有拦截到了自己的url ---");
                        IntentNavigator.getInstance().openWebView(WebDetailsActivity.this, url);
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = null;
                if (!url.startsWith("http") && !url.startsWith("https")) {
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
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                titleView.setText("");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                Logger.e(TAG, "ssl error = " + error.getPrimaryError());
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(TAG, "文章详情开始加载了 - url = " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 加载完成时 自动播放
                if (videoMode == videoOn) {
                    webView.loadUrl("javascript:autoPlayVideo()");
                }
                if(WebDetailsActivity.this.loadingLayout.getVisibility() == View.VISIBLE){
                    WebDetailsActivity.this.loadingLayout.setVisibility(View.GONE);
                }
            }
        });
        // The cookie value joins the stored login name, "android" and the app version with "!".
        // For example, user "u1" and version "2.0" give "xz_ssy_appkey=u1!android!2.0; domain="
        // followed by AppUrl.COMDOMAIN. With no login name the value starts
        // "xz_ssy_appkey=!android!".
        String login_user_name = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        CookieManager manager = CookieManager.getInstance();

        String cookie = "xz_ssy_appkey=" + login_user_name + "!android!" + AppUtil.getVersionName() + "; domain=" + AppUrl.COMDOMAIN;

        // The cookie is set against the article URL when one was passed, and otherwise against
        // AppUrl.DOMAN.
        if (loadUrl != null && !"".equals(loadUrl)) {
            manager.setCookie(loadUrl, cookie);
        } else {
            manager.setCookie(AppUrl.DOMAN, cookie);
        }

        // Before Lollipop the cookie store is synced through CookieSyncManager; later versions use
        // CookieManager.flush. Either way this runs before loadUrl, so the first request already
        // carries the cookie.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }

        // A null loadUrl leaves the WebView blank while the rest of the screen still works.
        if (loadUrl != null) {
            webView.loadUrl(loadUrl);
        }
        Logger.i(TAG, "加载文章详情完成");
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tool_bar_back_w_layout:
                finish();
                break;
            case R.id.tool_bar_menu:
                showShareDialog();
                MobclickAgent.onEvent(this, "detail_top_share");
                break;
            case R.id.web_art_detail_share_layout:
                MobclickAgent.onEvent(this, "detail_bottom_share");
                showShareDialog();
                break;
            case R.id.web_art_detail_write:
                showCommentDialog();
                break;
            case R.id.web_art_detail_collect:
                toggleCollect();
                break;
            case R.id.web_art_detail_comment:
                webView.loadUrl("javascript:srcollTocom()");
                MobclickAgent.onEvent(this, "detail_open_comment");
                break;
            default:
                break;
        }
    }

    /**
     * The server decides whether this request adds or removes the favourite. The new state is read
     * from return_msg: the add-success text sets collected to 1 and the filled icon, and the
     * cancel text sets 0 and the empty icon. Any other message on "ok" changes nothing.
     */
    private void toggleCollect() {
        String login_user_name = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        // 请求参数
        ArticelCollectRequest par = new ArticelCollectRequest(login_user_name, artId);
        BaseRequestEntity<ArticelCollectRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        baseRequestEntity.setPars(par);
        Gson jsonConverter = new Gson();
        final String data = jsonConverter.toJson(baseRequestEntity);
        // This GET-style URL is only built for the log line. The real request sends opttype and
        // the raw JSON as POST body parameters.
        String url = AppUrl.APP_REQUEST_URL + "?opttype=zqArticleStore&jdata=" + data;
        Logger.i(TAG, "收藏文章 = " + url);
        RequestParams requestParams =  new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign", "YOUR_APP_SIGN");
        requestParams.addBodyParameter("opttype", "zqArticleStore");
        requestParams.addBodyParameter("jdata", data);
        HttpHelper.getInstance().postRequest(requestParams, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(TAG, "收藏文章 result = " + result);
                        Gson jsonConverter = new Gson();
                        ArticelCollectResponseEntity responseEntity = jsonConverter.fromJson(result, ArticelCollectResponseEntity.class);
                        if (responseEntity != null && responseEntity.getRet().equals("ok")) {
                            if (responseEntity.getReturn_msg().equals("收藏成功")) {
                                collected = 1;
                                collectImage.setImageResource(R.drawable.ico_shoucang_o);
                                AppUtil.showToast("收藏文章成功!");
                            } else if (responseEntity.getReturn_msg().equals("取消收藏")) {
                                collected = 0;
                                collectImage.setImageResource(R.drawable.ico_shoucang);
                                AppUtil.showToast("取消收藏成功!");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.i(TAG, "收藏文章失败 ex=" + ex.getMessage());
                        AppUtil.showToast("收藏文章失败");
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    /**
     * Holds the most recently shown share dialog. A fresh instance is built on every
     * showShareDialog call.
     */
    ShareBottomDialog shareDialog = null;

    /**
     * Passes the current shareTitle to a new dialog and registers this activity to receive the
     * chosen target through onShareTargetClick. The dialog is skipped while the activity is
     * finishing, and commitAllowingStateLoss keeps a late add after the state is saved from
     * throwing.
     */
    private void showShareDialog() {
        shareDialog = new ShareBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shareText", "" + shareTitle);
        shareDialog.setArguments(bundle);
        shareDialog.setOnShareBoardClickListener(this);

        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(shareDialog, "shareBottomDialog");
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Opens the top-level comment dialog (type 1). postComment gets an empty topId, which it
     * ignores for type 1.
     */
    private void showCommentDialog() {
        CommentDialog dialog = new CommentDialog(1, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
            @Override
            public void sendComment(int type, String content) {
                postComment("" + artId, type, "" + content, "");
            }
        });
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Opens a reply dialog (type 2) labelled with the replied-to user's name. The entered text is
     * posted as a reply under topId.
     */
    public void showReplyDialog(final String topId, String replyName) {
        CommentDialog dialog = new CommentDialog(2, "回复:" + replyName, new CommentDialog.SendListener() {
            @Override
            public void sendComment(int type, String content) {
                postComment("" + artId, type, "" + content, topId);
            }
        });
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(dialog, "commentDialog");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends a new comment for the article. type 1 posts a top-level comment with opttype
     * addZqCommentOne, and any other type posts a reply with addZqCommentTwo and the topid set.
     * Unlike the other requests here, jdata passes through StringUtil.encode twice before it is
     * sent. On success the badge count goes up and the new entry is pushed into the page, so it
     * shows without a reload.
     */
    private void postComment(final String articleId, final int type, final String content, final String topId) {
        String login_user_name = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        AddCommentRequest par = new AddCommentRequest();
        par.setArticleid(articleId + "");
        par.setContent(content + "");
        par.setOpenid(login_user_name);
        if (type == 2) {
            par.setTopid(topId);
        }
        BaseRequestEntity<AddCommentRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        baseRequestEntity.setPars(par);
        Gson jsonConverter = new Gson();
        final String data = jsonConverter.toJson(baseRequestEntity);
        // 请求数据编码两次后提交
        String encodedData = StringUtil.encode(StringUtil.encode(data));

        RequestParams requestParams =  new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign", "YOUR_APP_SIGN");
        if (type == 1) {
            requestParams.addBodyParameter("opttype", "addZqCommentOne");
        } else {
            requestParams.addBodyParameter("opttype", "addZqCommentTwo");
        }
        requestParams.addBodyParameter("jdata", encodedData);
        HttpHelper.getInstance().postRequest(requestParams, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(TAG, "添加" + type + "级评论成功 result = " + result);
                        Gson jsonConverter = new Gson();
                        if (type == 1) {
                            final CommentListOneResponse responseOne = jsonConverter.fromJson(result, new TypeToken<CommentListOneResponse>() {
                            }.getType());
                            if (responseOne != null) {
                                if (responseOne.getRet().equals("ok")) {
                                    incrementCommentCount();
                                    if (responseOne.getDatas() != null && responseOne.getDatas().getCommentOne() != null) {
                                        // 如果评论成功，WebView 刷新评论的数据。
                                        CommentListOneResponse.DatasBean.CommentOneBean bean = responseOne.getDatas().getCommentOne();
                                        // Each field is JSON-quoted into an object literal, and
                                        // the whole string is quoted once more, so the page
                                        // function receives one JavaScript string argument. For
                                        // example, content He said "hi" becomes "He said \"hi\""
                                        // inside the object. A null field becomes the text "null"
                                        // through the "" + concatenation.
                                        String str = "{\"uname\":" + JSONObject.quote("" + bean.getUname()) + ",\"upic\":" + JSONObject.quote("" + bean.getUpic())
                                                + ",\"content\":" + JSONObject.quote("" + bean.getContent()) + ",\"intime\":" + JSONObject.quote("" + bean.getIntime())
                                                + ",\"isCommentUp\":" + JSONObject.quote("" + bean.getIsCommentUp()) + ",\"allcomment\":" + JSONObject.quote("" + bean.getAllcomment())
                                                + ",\"allup\":" + JSONObject.quote("" + bean.getAllup()) + ",\"cid\":" + JSONObject.quote("" + bean.getCid()) + "}";
                                        Logger.d(TAG, "??? = " + str);
                                        if (null != webView) {
                                            webView.loadUrl("javascript:refreshCommentList(" + JSONObject.quote(str) + ")");
                                        }
                                    }else{
                                        // This branch runs when the server answers "ok" but
                                        // returns no comment data, so the count has already been
                                        // incremented even though the failure toast is shown.
                                        AppUtil.showToast("添加评论失败: " + responseOne.getReturn_msg());
                                    }
                                }else{
                                    AppUtil.showToast("添加评论失败: " + responseOne.getReturn_msg());
                                }
                            }
                        } else if (type == 2) {
                            final CommentListTwoResponse response = jsonConverter.fromJson(result, new TypeToken<CommentListTwoResponse>() {
                            }.getType());
                            if (response != null && response.getRet().equals("ok")) {
                                incrementCommentCount();
                                if (response.getDatas() != null && response.getDatas().getCommentTwo() != null) {
                                    CommentListTwoResponse.DatasBean.CommentTwoBean bean = response.getDatas().getCommentTwo();

                                    // The reply object carries topId as commentid so that the page
                                    // function replyBack can attach the reply under its parent
                                    // comment.
                                    String str = "{\"reply_name\":" + JSONObject.quote("" + bean.getUname()) + ",\"reply_comtent\":" + JSONObject.quote("" + bean.getContent())
                                            + ",\"reply_time\":" + JSONObject.quote("" + bean.getIntime()) + ",\"commentid\":" + JSONObject.quote("" + topId)
                                            + ",\"reply_pic\":" + JSONObject.quote("" + bean.getUpic()) + "}";
                                    Logger.d(TAG, "添加二级评论 刷新 str = " + str);
                                    if (null != webView) {
                                        webView.loadUrl("javascript:replyBack(" + JSONObject.quote(str) + ")");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or parse failures are logged and shown to the user with the
                        // exception message; the count and the page stay unchanged.
                        Logger.i(TAG, "添加" + type + "级评论失败 ex = " + ex.getMessage());
                        AppUtil.showToast("添加" + type + "级评论失败 ex = " + ex.getMessage());
                    }

                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    // 评论成功后评论数+1
    private void incrementCommentCount() {
        // The badge is made visible first, because loadCommentCount hides it when the server count
        // is "0".
        if (commentNumView.getVisibility() == View.GONE) {
            commentNumView.setVisibility(View.VISIBLE);
        }
        String numStr = commentNumView.getText().toString();
        Logger.i(TAG, "获取之前的评论数量 = " + numStr);
        // For example, badge text "7" becomes "8". If the text isn't an integer, such as an empty
        // string, parseInt throws, the exception is printed and the badge keeps its old text.
        int num = 0;
        try {
            num = Integer.parseInt(numStr) + 1;
            commentNumView.setText(String.format(Locale.CHINA, "%d", num));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareTargetClick(View v, String share_media) {
        Logger.i(TAG, "点击了分享目标: " + share_media);
        notifyShareInit(share_media);
    }


    /**
     * 通知web 开始分享，传入分享的渠道和文章的视频标识
     */
    private void notifyShareInit(String shareTag) {
        // Builds a call with two single-quoted arguments. For example, tag "t" and artVideo "1"
        // give initAndroidShareParmFunc('t','1'). Once onDestroy has nulled webView, the call is
        // skipped.
        if (null != webView)
            webView.loadUrl("javascript:initAndroidShareParmFunc('"  +  shareTag + "','" + artVideo + "')");
    }

    /**
     * 加载评论的数量和文章收藏的状态
     */
    private void loadCommentCount() {
        // The request carries the article id and login name, and the reply supplies sharetitle,
        // coments and collection. A count of "0" hides the badge instead of showing zero. A
        // collection of "0" means not favourited, and any other value means favourited.
        String login_user_name = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        ArticleCommentNumRequest request = new ArticleCommentNumRequest(artId, login_user_name);
        BaseRequestEntity<ArticleCommentNumRequest> baseRequestEntity = new BaseRequestEntity<>();
        baseRequestEntity.setPars(request);
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        Gson jsonConverter = new Gson();
        String jsonStr = jsonConverter.toJson(baseRequestEntity);

        RequestParams requestParams =  new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign", "YOUR_APP_SIGN");
        requestParams.addBodyParameter("opttype", "INF_ART_COMMENTS");
        requestParams.addBodyParameter("jdata", jsonStr);
        Logger.i(TAG, "获取文章评论数量url = " + AppUrl.APP_REQUEST_URL + "?opttype=INF_ART_COMMENTS&jdata=" + jsonStr);
        HttpHelper.getInstance().postRequest(requestParams, new HttpHelper.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.i(TAG, "获取文章评论数量 result = " + result);
                        Gson jsonConverter = new Gson();
                        ArticalDetailCommentNumResponse response = jsonConverter.fromJson(result, new TypeToken<ArticalDetailCommentNumResponse>() {
                        }.getType());
                        if (response != null) {
                            if (response.getRet().equals("ok") && response.getDatas() != null) {
                                shareTitle = "" + response.getDatas().getSharetitle();
                                if (response.getDatas().getComents().equals("0")) {
                                    commentNumView.setVisibility(View.GONE);
                                } else {
                                    commentNumView.setVisibility(View.VISIBLE);
                                    commentNumView.setText("" + response.getDatas().getComents());
                                }
                                if (response.getDatas().getCollection().equals("0")) {
                                    collected = 0;
                                    collectImage.setImageResource(R.drawable.ico_shoucang);
                                } else {
                                    collected = 1;
                                    collectImage.setImageResource(R.drawable.ico_shoucang_o);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Logger.i(TAG, "获取文章评论数量失败 ex = " + ex.getMessage());
                        // A failed request leaves the previous badge, icon and share title in
                        // place and only shows a toast.
                        AppUtil.showToast("获取文章评论数量失败 ex = " + ex.getMessage());
                    }

                    @Override
                    public void onFinished() {

                    }
                }
        );
    }

    /**
     * 显示奖励动画
     */
    public void showReward(String rewardText) {
        // The sound and the dialog each have their own try block, so a sound failure never stops
        // the dialog from showing. The player is built once from the raw resource and reused on
        // later rewards.
        try {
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

        try {
            // The reward text and showType 1 travel to the dialog as arguments. The add is skipped
            // while the activity is finishing.
            final ReadRewardDialog rewardDialog = new ReadRewardDialog();
            Bundle bundle = new Bundle();
            bundle.putString("rewardTxt", rewardText);
            bundle.putInt("showType", 1);
            rewardDialog.setArguments(bundle);
            if (!isFinishing()) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(rewardDialog, "readRewardDialog");
                transaction.commitAllowingStateLoss();
                // Dismisses the dialog 2000 ms after it is shown, unless it has been hidden by
                // then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!rewardDialog.isHidden()) {
                            rewardDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses a playing reward sound when the screen leaves the foreground.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a sound that is still playing once the screen is no longer visible.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The banner is destroyed and removed from its container before the reference is cleared,
        // so nothing keeps the ad view attached.
        if (bannerView != null) {
            bannerView.destroy();
            bannerContainer.removeAllViews();
            bannerView = null;
        }
        // Stops and releases the player, then nulls it so no later call touches a released
        // instance.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The WebView is detached from its parent, emptied and destroyed, then nulled. The null
        // checks in postComment and notifyShareInit rely on this when late callbacks arrive.
        if (null != webView) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Hides the loading overlay by posting MSG_HIDE_LOADING to handler, so the view change runs on
     * the thread that owns the handler whatever thread calls this method.
     */
    public void requestHideLoading(){
        if(handler != null){
            Message msg = Message.obtain();
            msg.what = MSG_HIDE_LOADING;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_LOADING:
                    if (loadingLayout.getVisibility() == View.VISIBLE)
                        loadingLayout.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_LOADING:

                    break;
            }
        }
    };

    @Override
    public boolean isRegEventBus() {
        return true;
    }

    @Subscribe
    public void showRewardDialogEvent(RewardEvent event){
        Logger.i(TAG, "收到了显示奖励到动画消息");
        if(event.getShowTag().equals(WebDetailsActivity.class.getSimpleName())){
            showReward(""+event.getShowText());
        }
    }

}
