/*
 * Shows a splash ad through the SplashAD SDK and then sends the user to the login or home screen.
 * On Android 6.0 and later, onCreate first checks three runtime permissions and requests any that
 * are missing. The ad loads only once all of them are held; otherwise the app settings screen
 * opens and the activity finishes. The activity is its own SplashADListener: showing and clicking
 * the ad are reported to the app server through uploadAdEvent, ticks update the skip label, and
 * dismissal or a failed load leads to navigateToHome. The isResumed flag, shared by next, onPause
 * and onResume, holds back the navigation that follows a dismissal until the activity is in the
 * foreground.
 */
package com.pribero.ssy.activity.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 启动广告-用GDT
 */
public class GDTSplashActivity extends BaseActivity implements SplashADListener {

    /**
     * Assigned by loadSplashAd; building the SplashAD is what starts the ad request.
     */
    private SplashAD splashAd;
    private ViewGroup splashContainer;
    private TextView skipView;
    /**
     * Placeholder image that stays visible until the ad is shown, then onADPresent hides it.
     */
    private ImageView splashHolder;
    /**
     * True while the activity is in the foreground. next() also sets it while the activity is
     * paused, to mark a dismissal that is still waiting; onResume reads that mark and completes
     * the navigation.
     */
    public boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdt_splash);
        initStatusBar(R.color.transcolor);
        splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        // Runtime permissions exist only from API 23. Below that they are granted at install, so
        // the ad loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndLoad();
        } else {
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
        }
    }

    @Override
    protected void onClickView(View v) {

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionsAndLoad() {
        // Collects only the permissions not yet granted, so the prompt asks for just those.
        List<String> lackedPermission = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // All three are already held, so the ad loads without a prompt.
        if (lackedPermission.size() == 0) {
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
        } else {
            String[] requestArray = new String[lackedPermission.size()];
            lackedPermission.toArray(requestArray);
            // The same code 1024 is checked in onRequestPermissionsResult.
            requestPermissions(requestArray, 1024);
        }
    }

    /**
     * Stops at the first PERMISSION_DENIED and returns false. An empty array has no denial and
     * yields true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        boolean flag = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any single denial, takes the else branch.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 0);
        } else {
            // Shows the message, opens this package's system details page so the user can enable
            // the permissions, and finishes the splash, so no ad is loaded in this run.
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的skip view容器
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // Results come back through this activity's listener methods: onADPresent, onADClicked,
        // onADTick, onADDismissed and onNoAD.
        splashAd = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后隐藏预设的开屏图片
        // Reports that the ad was shown. The click report differs only in the last argument,
        // ad_action, which is 0 here and 1 there.
        uploadAdEvent(1, 9, 0, 0);

    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
        uploadAdEvent(1, 9, 0, 1);
    }

    /**
     * 倒计时回调，在跳过按钮上显示剩余秒数
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Divides as float before rounding. For example, 4600 ms gives 4.6, which rounds to 5, so
        // the label reads 5.
        skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through next() rather than straight to navigateToHome, so that a dismissal while
        // the activity is in the background waits for onResume.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // When no ad is available, navigation happens at once, without the foreground check.
        navigateToHome();
    }

    /**
     * 页面处于前台时才跳转，否则只记录状态，等onResume时再跳转
     */
    private void next() {
        // In the foreground the flag is true and navigation happens now. While paused, the flag is
        // false, so it is set to true as a pending mark; onResume then sees it, calls next()
        // again, and this time navigates.
        if (isResumed) {
            navigateToHome();
        } else {
            isResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that a dismissal arriving in the background is deferred.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True at this point only if next() ran while the activity was paused, because onPause
        // cleared the flag.
        if (isResumed) {
            next();
        }
        // Marks the activity as in the foreground for any later call to next().
        isResumed = true;
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * An empty stored user name, which is also the default when none was saved, opens login; any
     * other value opens home.
     */
    private void navigateToHome() {

        String userNameTemp = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        if (userNameTemp.equals("")) {
            IntentNavigator.getInstance().openLogin(this);
        } else {
            IntentNavigator.getInstance().openHome(this);
        }
    }

    /**
     * Fire-and-forget report. Navigation never waits for it, and the result is only logged. The
     * stored user name is sent as openid and may be empty. ad_action is final because the callback
     * reads it.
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

        // Wraps the request with the app version name. This envelope is what gets serialized.
        BaseRequestEntity entityAdUploadRequest = new BaseRequestEntity();
        entityAdUploadRequest.setVersion(AppUtil.getVersionName());
        entityAdUploadRequest.setPars(adUploadRequest);
        Gson converter = new Gson();

        // The JSON goes out as the form field jdata, together with opttype AD_TOTAL and an appsign
        // header, to the shared request URL.
        String jData = converter.toJson(entityAdUploadRequest);
        RequestParams paramsAdUpload = new RequestParams(AppUrl.APP_REQUEST_URL);
        paramsAdUpload.setHeader("appsign", "YOUR_APP_SIGN");
        paramsAdUpload.addBodyParameter("opttype", "AD_TOTAL");
        paramsAdUpload.addBodyParameter("jdata", jData);
        // None of the callbacks affects the screen; success and failure are only logged with the
        // ad_action value.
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
