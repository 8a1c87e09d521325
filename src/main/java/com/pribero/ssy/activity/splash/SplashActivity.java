/*
 * Shows the app's own splash ad, which is passed in through the launching Intent, with a
 * six-second countdown before moving on to the login or home screen. initViews reads the ad bean
 * and the click-report URL from the extras, loads the picture with Glide and starts the timer.
 * Tapping the image reports the click to clickUrl and opens the ad link. Tapping the skip label,
 * or the timer running out, calls navigateToHome. onDestroy cancels the timer.
 */
package com.pribero.ssy.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.response.SplashAdResponseEntity;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动广告-用自己的
 */
public class SplashActivity extends BaseActivity {

    /**
     * Null when the Intent carries no mAdSplashBean extra. In that case no picture is loaded, and
     * a tap on the image only sends the click report.
     */
    private SplashAdResponseEntity.DatasBean.SysBean adBean = null;

    private ImageView adImage;
    private TextView skipText;
    /**
     * Taken from the clickUrl extra and used by reportAdClick as the GET address.
     */
    private String clickUrl;


    /**
     * 倒计时
     * 总时长，计时间隔
     */
    private CountDownTimer countDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 5999 ms shows 5 and 999 ms shows 0.
            skipText.setText("点击跳过 " + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            navigateToHome();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_splash);
        initStatusBar(R.color.transcolor);
        initViews();

    }

    private void initViews() {

        Intent intent = getIntent();
        clickUrl = intent.getStringExtra("clickUrl");
        adBean = (SplashAdResponseEntity.DatasBean.SysBean) intent.getSerializableExtra("mAdSplashBean");

        adImage = (ImageView) findViewById(R.id.splash_mine_ad_image);
        skipText = (TextView) findViewById(R.id.splash_mine_ad_skip);
        // Both checks come before toString(), so a missing bean or picture URL leaves the view
        // empty instead of loading.
        if (adBean != null && adBean.getPicUrl() != null) {
            Glide.with(this).load(adBean.getPicUrl().toString()).into(adImage);
        }

        // Both views use this activity as their click listener; taps are handled in onClickView.
        adImage.setOnClickListener(this);
        skipText.setOnClickListener(this);

        // Started only after skipText is bound, because onTick writes to it.
        countDownTimer.start();

    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {

            case R.id.splash_mine_ad_image:
                // The click is reported first, whether or not adBean is present.
                reportAdClick();
                if (adBean != null) {
                    // An openType of "0" opens the picture link in a browser. Any other value
                    // opens it through openSplashAd with 1.
                    if (adBean.getOpenType().equals("0")) {
                        IntentNavigator.getInstance().openBrowser(this, adBean.getPicLink().toString());
                    } else {
                        IntentNavigator.getInstance().openSplashAd(this, adBean.getPicLink().toString(), 1);
                    }
                }
                break;
            case R.id.splash_mine_ad_skip:
                navigateToHome();
                break;

        }
    }


    private void navigateToHome() {
        String userNameTemp = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        if (userNameTemp.equals("")) {
            IntentNavigator.getInstance().openLogin(this);
        } else {
            IntentNavigator.getInstance().openHome(this);
        }
    }

    private void reportAdClick() {
        // A GET to the URL taken from the Intent. The outcome is only logged.
        RequestParams params = new RequestParams(clickUrl);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("开屏广告", "onSuccess: 上报成功" + "  result = " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("开屏广告", "onSuccess: 上报失败" + " ex=" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // 开屏页面不允许按退出键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks and the onFinish navigation after the activity is gone.
        countDownTimer.cancel();
        countDownTimer = null;
    }
}
