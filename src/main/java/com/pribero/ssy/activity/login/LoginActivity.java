/*
 * Offers log-in through WeChat or by phone number, with phone log-in handed to another screen. A
 * WeChat tap first writes a share app id into a content provider, then, if the WeChat app is
 * installed, sends an authorization request through the app-wide WeChat API. onNewIntent reads a
 * wxDataBean extra from a later intent, saves its open id, user code and share id to preferences,
 * and opens home after 500 ms. An intent without that extra leaves the user on this screen.
 */
package com.pribero.ssy.activity.login;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.db.ContentProviderShare;
import com.pribero.ssy.net.response.LoginWXResponseEntity;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private final String TAG = "LoginActivity";
    private LinearLayout weixinLoginView;
    private TextView phoneLoginView;
    private TextView serviceView;
    /**
     * Overwritten by every non-null new intent, and set to null when that intent lacks the extra;
     * a null intent leaves the previous value in place.
     */
    private LoginWXResponseEntity.DatasBean wxDataBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initStatusBar(R.color.transcolor);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent: ");
        if (intent != null) {
            wxDataBean = (LoginWXResponseEntity.DatasBean) intent.getSerializableExtra("wxDataBean");
            if (wxDataBean != null) {
                // These three preference keys are the same ones PhoneLoginActivity writes after a
                // phone log-in, and SearchActivity reads sp_login_user_name as the user's open id.
                PrefsUtil.putString(MyApplication.getAppContext(), "sp_login_user_name", wxDataBean.getOpenid());    //openId
                PrefsUtil.putString(MyApplication.getAppContext(), "sp_phone_token", wxDataBean.getUsercode());    //userCode
                PrefsUtil.putString(MyApplication.getAppContext(), "sp_umeng_share_id", wxDataBean.getUmengShareId());    //umengShareId
            }
        }

        // Home opens after 500 ms once a WeChat user is saved; a plain return (back from phone
        // log-in) stays here.
        if (wxDataBean == null) {
            return;
        }
        // new Handler() binds to the calling thread's looper, so openHome runs on the main thread
        // once the delay has passed.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                IntentNavigator.getInstance().openHome(LoginActivity.this);
            }
        }, 500);    //500毫秒后启动新Activity
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }

    private void initViews() {
        weixinLoginView = (LinearLayout) findViewById(R.id.weixin_login);  //微信登录View
        phoneLoginView = (TextView) findViewById(R.id.phone_login);   //手机号登录

        serviceView = (TextView) findViewById(R.id.tv_kefu);   //客服

        // The activity itself is the listener; serviceView is looked up but given no listener
        // here.
        weixinLoginView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.phone_login: // 手机登录
                IntentNavigator.getInstance().openPhoneLogin(LoginActivity.this);
                break;
            case R.id.weixin_login: // 微信登录
                // Runs before the install check, so the share id is written on every WeChat tap,
                // even when WeChat is missing.
                insertShareAppId();
                // Checks for the WeChat package; without it the request is not sent, and a toast
                // asks the user to install the client.
                if (AppUtil.isPackageInstalled("com.tencent.mm")) {
                    final SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo requests access to the user's profile; state is an opaque
                    // value that the authorization reply carries back.
                    req.scope = "snsapi_userinfo";
                    req.state = "carjob_wx_login";
                    MyApplication.mWXApi.sendReq(req);
                    AppUtil.showToast("正在启动微信...");
                } else {
                    AppUtil.showToast("请先安装微信客户端");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 向分享的ContentProvider写入shareappid
     */
    private void insertShareAppId() {
        // Any failure, such as no provider registered for the URI, is only printed, so the log-in
        // tap goes on regardless.
        try {
            Uri uri = Uri.parse(ContentProviderShare.shareUri);
            ContentValues values = new ContentValues();
            // The value is passed as one comma-joined string under the single key shareappid.
            values.put("shareappid", "ei1L5Fg26yhF/EdxNXd/pw==,snh3Yc4VA56ujHIwYHnGWMc8pZe8xquZ");
            getContentResolver().insert(uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

}
