/*
 * Runs the startup screen. On Android M and later it first checks three runtime permissions, then
 * posts two requests to the app's request URL: one whose reply sets the welcome image and an auth
 * value, then one that decides whether a splash ad is shown. Control runs onCreate,
 * checkPermissions, initData, requestLaunchImage, requestSplashAd, handleSplashAd and
 * toLoginOrMain in turn, and each network callback starts the next step whether it succeeded or
 * failed. Navigation to an ad screen, login or home is posted with a 2500 ms delay through
 * handlerRef. The fields settingsPending and permissionDialog link the permission result, the
 * dialog buttons and onResume, so permissions are rechecked once after a trip to system settings.
 */
package com.pribero.ssy.activity.welcome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.BaseRequest;
import com.pribero.ssy.net.response.SplashAdResponseEntity;
import com.pribero.ssy.net.response.WelcomeImgResponseEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xutils.http.RequestParams;

public class WelcomeActivity extends BaseActivity {

    private final String TAG = "WelcomeActivity";

    private ImageView welcomeImage;
    /**
     * True while the permission dialog is up or the user has gone to settings. While it is true,
     * checkPermissions shows a toast and continues instead of requesting again, and onResume uses
     * it to recheck on return.
     */
    private boolean settingsPending = false;
    /**
     * Holds the dialog from the last denied-permission result. onResume reads isShowing on it to
     * tell whether the user is back from settings or still looking at the dialog.
     */
    private AlertDialog permissionDialog;

    /**
     * A strong reference that keeps this handler alive for handlerRef while the activity exists,
     * and lets onDestroy remove everything posted to it.
     */
    private Handler handler;
    private WeakReference<Handler> handlerRef = null;

    /**
     * Order matters: onRequestPermissionsResult maps a denied index 0, 1 or 2 back to these
     * entries to build its message.
     */
    private String[] permissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public void checkPermissions(Context context) {
        int phoneState = ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        int readStorage = ActivityCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
        int writeStorage = ActivityCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        Logger.e(TAG, "1 = " + phoneState + ",2 = " + readStorage + ", 3 = " + writeStorage);
        if (phoneState == PackageManager.PERMISSION_GRANTED
                && readStorage == PackageManager.PERMISSION_GRANTED
                && writeStorage == PackageManager.PERMISSION_GRANTED) {
            // 权限都赋予,直接下一步
            initData();
        } else {
            // Request code 100 must match the check in onRequestPermissionsResult. When
            // settingsPending is set, the user has come back from settings with a permission still
            // denied, so startup continues without asking again.
            if (!settingsPending) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else {
                AppUtil.showToast("暂时未获取到您赋予的权限，请您手动打开设置授予权限");
                initData();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            List<Integer> list = new ArrayList<>();
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // leaves the list empty, and startup proceeds as if every permission were granted.
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        list.add(i);
                    }
                }
            }
            if (list.size() == 0) {
                initData();
            } else {
                StringBuffer sb = new StringBuffer();
                sb.append("app在使用过程中可能会使用到\n");

                // Example: if read and write storage are denied, the list is [1, 2], so the
                // message gets the second and third permission lines and then the closing sentence
                // pointing to the settings screen.
                Iterator<Integer> it = list.iterator();
                while (it.hasNext()) {
                    Integer index = it.next();
                    switch (index) {
                        case 0:
                            sb.append("获取手机状态权限\n");
                            break;
                        case 1:
                            sb.append("获取读取手机sd卡权限\n");
                            break;
                        case 2:
                            sb.append("获取写入sd卡权限\n");
                            break;
                        default:
                            break;
                    }
                }

                StringBuffer content = sb.append("等权限，打开设置->\"权限管理\"赋予我们权限");

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user must pick a button, and either button leads on:
                // straight to initData, or to settings and then back through onResume.
                builder.setCancelable(false);
                builder.setTitle("权限提示");
                builder.setMessage(content.toString());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel continues startup without the denied permissions, and clearing
                        // the flag keeps onResume from rechecking.
                        settingsPending = false;
                        initData();
                    }
                });

                builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving so that onResume re-runs checkPermissions on return.
                        settingsPending = true;
                        IntentNavigator.getInstance().openAppSettings(WelcomeActivity.this);
                    }
                });

                // The dialog appears 200 ms later, and only if the activity was not finishing when
                // the show was posted. settingsPending is set just before show, so it is already
                // true while the dialog is up.
                if (!isFinishing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settingsPending = true;
                            permissionDialog = builder.show();
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //设置状态栏颜色
        initStatusBar(R.color.transcolor);
        welcomeImage = (ImageView) findViewById(R.id.image_welcome);
        handler = new Handler();
        handlerRef = new WeakReference<>(handler);
        // Runtime permissions only exist from Android M. Earlier versions grant them at install
        // time, so they go straight to data loading.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions(this);
        } else {
            initData();
        }

    }

    private void initData() {
        Log.i(TAG, "initData: ");

        requestLaunchImage();

    }

    private void requestLaunchImage() {
        // The body is the JSON form of a BaseRequestEntity wrapping an empty BaseRequest, sent as
        // jdata with opttype APP_LOG. The reply carries the welcome image URL and the auth value.
        BaseRequest entity = new BaseRequest();
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(entity);
        String json = new Gson().toJson(baseRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "APP_LOG");
        params.addBodyParameter("jdata", json);

        Log.i(TAG, "获取启动图片url =" + AppUrl.APP_REQUEST_URL + "?opttype=APP_LOG&jdata=" + json);

        // Both onSuccess and onError end by calling requestSplashAd, so a failed image request
        // never stops startup.
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "获取启动图片 result = " + result);
                // auth stays 0 unless a parsed "ok" response with datas supplies a value. It is
                // stored on every success path, and onError stores 0 too.
                int auth = 0;
                WelcomeImgResponseEntity welcomeImgResponseEntity = new Gson().fromJson(result, WelcomeImgResponseEntity.class);
                if (welcomeImgResponseEntity != null) {
                    if (welcomeImgResponseEntity.getRet().equals("ok")) {
                        if (welcomeImgResponseEntity.getDatas() != null) {
                            auth = welcomeImgResponseEntity.getDatas().getAuth();
                            // Skips image loading once the activity is finishing. The placeholder
                            // drawable shows until the URL loads, and it stays if loading fails.
                            if (!isFinishing() && welcomeImage != null) {
                                Glide.with(WelcomeActivity.this)
                                        .load(welcomeImgResponseEntity.getDatas().getUrl())
                                        .placeholder(R.drawable.welcome_slpash)
                                        .error(R.drawable.welcome_slpash)
                                        .into(welcomeImage);
                            }
                        }
                    }
                }
                StringUtil.setAuth(auth);
                requestSplashAd();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG, "获取启动图片失败 ex = " + ex.getMessage());
                StringUtil.setAuth(0);
                requestSplashAd();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void requestSplashAd() {
        BaseRequest body = new BaseRequest();
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(body);
        // Unlike the image request, this body also carries the app's version name.
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        String json = new Gson().toJson(baseRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        // One-second timeouts bound how long startup waits. A timeout reaches onError and falls
        // through to the no-ad path.
        params.setReadTimeout(1000);
        params.setConnectTimeout(1000);
        params.addBodyParameter("opttype", "SCREEN_AD");
        params.addBodyParameter("jdata", json);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取开屏广告成功 result = " + result);

                // Any reply that does not parse to a non-null entity with ret "ok" and non-null
                // datas takes the no-ad path.
                SplashAdResponseEntity entity = new Gson().fromJson(result, new TypeToken<SplashAdResponseEntity>() {

                }.getType());

                if (entity != null) {
                    if (entity.getRet().equals("ok")) {
                        if (entity.getDatas() != null) {
                            //有广告
                            handleSplashAd(true, entity.getDatas());
                        } else {
                            //无广告
                            handleSplashAd(false, null);
                        }
                    } else {
                        //无广告
                        handleSplashAd(false, null);
                    }
                } else {
                    //无广告
                    handleSplashAd(false, null);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取开屏广告失败 ex = " + ex.getMessage());
                //无广告
                handleSplashAd(false, null);
            }

            @Override
            public void onFinished() {
            }
        });


    }

    /**
     * @param hasAd 是否有广告
     */
    private void handleSplashAd(boolean hasAd, final SplashAdResponseEntity.DatasBean data) {
        if (hasAd) {
            try {
                // apiType is turned into a string and parsed, so a value that is not an int
                // throws, is caught below and falls back to toLoginOrMain. Example: 4 selects case
                // 4, which opens the ad screen with the click URL and sys after 2500 ms. -1
                // behaves like having no ad.
                switch (Integer.parseInt(data.getApiType() + "")) {
                    case -1:
                        toLoginOrMain();
                        break;
                    case 1:
                        // An empty weak reference leaves nothing to post through, so the flow
                        // falls back to toLoginOrMain, which in that case navigates at once.
                        if (handlerRef.get() != null) {
                            handlerRef.get().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IntentNavigator.getInstance().openGDTSplash(WelcomeActivity.this);
                                }
                            }, 2500);
                        } else {
                            toLoginOrMain();
                        }
                        break;
                    case 4:
                        if (handlerRef.get() != null) {
                            handlerRef.get().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IntentNavigator.getInstance().openSplashWithAd(WelcomeActivity.this, data.getClickUrl().toString(), data.getSys());
                                }
                            }, 2500);
                        } else {
                            toLoginOrMain();
                        }
                        break;
                    case 5:
                        if (handlerRef.get() != null) {
                            handlerRef.get().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IntentNavigator.getInstance().openTTSplash(WelcomeActivity.this);
                                }
                            }, 2500);
                        } else {
                            toLoginOrMain();
                        }
                        break;
                    default:
                        toLoginOrMain();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                toLoginOrMain();
            }
        } else {
            toLoginOrMain();
        }
    }

    private void toLoginOrMain() {
        // An empty stored user name, which is also the result when none was saved, sends the user
        // to login. Any other value goes to home.
        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        // Navigation waits 2500 ms so the welcome image stays on screen.
        if (handlerRef.get() != null) {
            if (userName.equals("")) {
                handlerRef.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentNavigator.getInstance().openLogin(WelcomeActivity.this);
                    }
                }, 2500);
            } else {
                handlerRef.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IntentNavigator.getInstance().openHome(WelcomeActivity.this);
                    }
                }, 2500);
            }
        } else {
            // Without a handler, the screen opens immediately and skips the delay.
            Log.i(TAG, "toLoginOrMain: mWeakReferenceHandler == null");

            if (userName.equals("")) {
                IntentNavigator.getInstance().openLogin(WelcomeActivity.this);
            } else {
                IntentNavigator.getInstance().openHome(WelcomeActivity.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only set once the permission dialog has been shown. Returning from settings (the dialog
        // closed) re-runs the check once, and checkPermissions then continues startup whether or
        // not the permissions were granted.
        if (settingsPending && !permissionDialog.isShowing()) {
            // Must run before settingsPending is cleared. checkPermissions reads it as true, so if
            // a permission is still denied it shows a toast and continues rather than asking
            // again. Clearing it afterwards stops later resumes from repeating the check.
            checkPermissions(this);
            settingsPending = false;
        }
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback posted to this handler, so delayed navigation to
        // login, home or an ad screen does not fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
}
