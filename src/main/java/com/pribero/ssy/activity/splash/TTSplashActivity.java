/*
 * Shows a splash ad from the TTAdNative SDK, which it obtains through AdManager, and then moves to
 * the login or home screen. onCreate posts a delayed message 1 on a WeakHandler and then requests
 * the ad. SDK error, SDK timeout, a successful load and that message all race, and adResolved lets
 * only the first of them act. A loaded ad's view is placed in splashContainer; its interaction
 * listener reports show and click events, and navigates when the ad is skipped or its countdown
 * ends. If the activity has been stopped, coming back to it navigates at once.
 */
package com.pribero.ssy.activity.splash;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AdUploadRequest;
import com.pribero.ssy.third.AdManager;
import com.pribero.ssy.third.WeakHandler;

import org.xutils.http.RequestParams;

/**
 * 启动广告-用TT
 */
public class TTSplashActivity extends BaseActivity implements WeakHandler.Callback {

    private static String TAG = "SplashActivity";
    private TTAdNative ttAdNative;

    /**
     * Delivers delayed messages to handleMsg; it carries the 500 ms timeout message.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 500;
    /**
     * The ad slot code passed to AdSlot.Builder.
     */
    private static final String mCodeId = "YOUR_TT_CODE_ID";

    private FrameLayout splashContainer;
    /**
     * Set in onStop and read in onResume to tell a return from the background apart from the first
     * resume.
     */
    private boolean wasStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tt_splash);
        splashContainer = (FrameLayout) findViewById(R.id.splash_container); //开屏广告的父容器
        // Builds the native ad loader from the AdManager singleton, using the application context.
        ttAdNative = AdManager.getInstance(MyApplication.getAppContext()).createAdNative(MyApplication.getAppContext());

        //超时兜底：消息1到达时广告仍未返回则跳转；随后请求广告
        mHandler.sendEmptyMessageDelayed(1, AD_TIME_OUT);
        loadSplashAd();

    }

    @Override
    protected void onClickView(View v) {

    }

    /**
     * 从后台返回时直接跳转
     */
    @Override
    protected void onResume() {
        // False on the first resume. After a stop it is true, so pending handler messages are
        // removed before navigating, which keeps the timeout from navigating a second time.
        if (wasStopped) {
            mHandler.removeCallbacksAndMessages(null);
            navigateToHome();
        }
        super.onResume();
    }

    /**
     * 开屏页面展示后记录状态，供OnResume逻辑下使用
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Set on any stop, including when another activity covers this one.
        wasStopped = true;
    }


    private void loadSplashAd() {
        // Requests a 1080 by 1920 image and allows deep links.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The same 500 ms limit goes to the SDK and to the handler. Either may fire first, and
        // adResolved makes the later one a no-op.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                if (adResolved) {
                    return;
                }
                adResolved = true;
                showAdStatus(message);
                navigateToHome();
            }

            @Override
            public void onTimeout() {
                if (adResolved) {
                    return;
                }
                adResolved = true;
                showAdStatus("开屏广告加载超时");
                navigateToHome();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (adResolved) {
                    return;
                }
                adResolved = true;
                // A successful load removes the pending timeout message, so handleMsg will not
                // navigate while the ad is showing.
                mHandler.removeCallbacksAndMessages(null);
                //获取SplashView
                if (ad != null) {
                    View view = ad.getSplashView();
                    // Clears the container first, so only one splash view is in it.
                    splashContainer.removeAllViews();
                    //把SplashView  添加到ViewGroup中
                    splashContainer.addView(view);
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "onAdClicked");
                            showAdStatus("开屏广告点击");
                            // The click report. The show report differs only in the last argument,
                            // ad_action, which is 1 here and 0 there.
                            uploadAdEvent(5, 9, 0, 1);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "onAdShow");
                            showAdStatus("开屏广告展示");
                            uploadAdEvent(5, 9, 0, 0);

                        }

                        @Override
                        public void onAdSkip() {
                            Log.d(TAG, "onAdSkip");
                            showAdStatus("开屏广告跳过");
                            // Skipping and the end of the countdown both lead to the same
                            // navigation.
                            navigateToHome();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.d(TAG, "onAdTimeOver");
                            showAdStatus("开屏广告倒计时结束");
                            navigateToHome();
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Starts false. The first of the SDK load callbacks and the handler's timeout sets it true,
     * and the others then do nothing.
     */
    private boolean adResolved;

    /**
     * An empty stored user name, which is also the default, opens login; any other value opens
     * home.
     */
    private void navigateToHome() {

        String userNameTemp = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        if (userNameTemp.equals("")) {
            IntentNavigator.getInstance().openLogin(this);
        } else {
            IntentNavigator.getInstance().openHome(this);
        }
    }

    private void showAdStatus(String message) {
    }


    @Override
    public void handleMsg(Message msg) {
        // Only message 1 is ever posted; any other what value is ignored.
        switch (msg.what) {
            case 1:
                // Acts only if no SDK load callback arrived first, and then claims the flag so
                // that later callbacks return early.
                if (!adResolved) {
                    adResolved = true;
                    // 如果超时，跳转到主页面
                    showAdStatus("广告已超时，跳到主页面");
                    navigateToHome();
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }


    /**
     * Sends a fire-and-forget ad event report; navigation never waits for it. The stored user name
     * goes out as openid and may be empty. ad_action is final because the callback reads it.
     */
    private void uploadAdEvent(final int ad_type, int image_model, int ad_pos, final int ad_action) {
        Log.i("GDTSplashActivity", "requestAdClickUpload: 广告上报-文章-头条");

        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");

        AdUploadRequest adUploadRequest = new AdUploadRequest();
        adUploadRequest.setAd_action(ad_action);
        adUploadRequest.setAd_pos(ad_pos);
        adUploadRequest.setAd_type(ad_type);
        adUploadRequest.setImage_model(image_model);
        adUploadRequest.setOpenid(userName);

        // Wraps the request with the app version name; this envelope is serialized to JSON and
        // sent as the form field jdata, with opttype AD_TOTAL and an appsign header.
        BaseRequestEntity entityAdUploadRequest = new BaseRequestEntity();
        entityAdUploadRequest.setVersion(AppUtil.getVersionName());
        entityAdUploadRequest.setPars(adUploadRequest);
        Gson converter = new Gson();

        String jData = converter.toJson(entityAdUploadRequest);
        RequestParams paramsAdUpload = new RequestParams(AppUrl.APP_REQUEST_URL);
        paramsAdUpload.setHeader("appsign", "YOUR_APP_SIGN");
        paramsAdUpload.addBodyParameter("opttype", "AD_TOTAL");
        paramsAdUpload.addBodyParameter("jdata", jData);
        // The callbacks only log success or failure with the ad_action value.
        HttpHelper.getInstance().postRequest(paramsAdUpload, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String results) {
                Log.i("GDTSplashActivity", "onSuccess: 广告上报成功" + ad_action);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("GDTSplashActivity", "onFailed: 广告上报失败" + ad_action);
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
