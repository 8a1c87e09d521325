/*
 * Logs a user in with an 11-character phone number and a password. The password is passed through
 * StringCipher with its default key and then StringUtil.encode. It is wrapped with the app version
 * in a request entity, serialized by Gson and posted with opttype LOGIN_MB. A reply with ret "ok"
 * and data stores the open id, user code and share id under the same preference keys as the WeChat
 * path, then opens home. While the request runs the button is disabled and a spinner shows, and
 * the back key leads to the login screen instead of closing this one.
 */
package com.pribero.ssy.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.StringCipher;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.LoginPhoneRequest;
import com.pribero.ssy.net.response.LoginWXResponseEntity;

import org.xutils.http.RequestParams;

/**
 * 手机登录界面
 */
public class PhoneLoginActivity extends BaseActivity {

    private final String TAG = "";
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        initViews();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.login_username_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        loginButton = (Button) findViewById(R.id.login_phone_btn);
        loginButton.setOnClickListener(this);
    }


    /**
     * 手机登录
     */
    private void login(final String phone, String psd) {
        // Disabled before the request so repeated taps cannot send a second log-in; both onSuccess
        // and onError enable it again.
        loginButton.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在登陆...");
        // Cancelling only closes the dialog; the request keeps running and its callback still
        // runs.
        progressDialog.setCancelable(true);
        progressDialog.show();

        //登录手机的请求参数
        String encodedPsd = StringCipher.getInstance(StringCipher.DEFAULT_KEY).encode(psd);
        String finalPsd = StringUtil.encode(encodedPsd);
        LoginPhoneRequest loginPhoneRequest = new LoginPhoneRequest(phone, finalPsd);
        BaseRequestEntity<LoginPhoneRequest> loginPhoneRequestEntity = new BaseRequestEntity<LoginPhoneRequest>();
        loginPhoneRequestEntity.setPars(loginPhoneRequest);
        // The version name travels in the JSON envelope beside the pars object.
        loginPhoneRequestEntity.setVersion(AppUtil.getVersionName());

        // Unlike SearchActivity, which encodes its JSON twice, jdata here is the plain Gson
        // output.
        String requestConent = new Gson().toJson(loginPhoneRequestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "LOGIN_MB");
        params.addBodyParameter("jdata", requestConent);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {  //登录手机返回
                loginButton.setEnabled(true);   //登录控件打开点击事件
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.dismiss();
                Logger.i("", "手机号登陆成功");
                //解析登录手机的结果  LoginWXResponseEntity.class
                LoginWXResponseEntity responseEntity = new Gson().fromJson(result, new TypeToken<LoginWXResponseEntity>() {
                }.getType());

                if (responseEntity != null) {
                    // A reply with ret "ok" but no datas shows no toast and opens nothing; only
                    // the re-enabled button and closed spinner remain.
                    if (responseEntity.getRet().equals("ok")) {
                        if (responseEntity.getDatas() != null) {
                            PrefsUtil.putString(MyApplication.getAppContext(), "sp_login_user_name", responseEntity.getDatas().getOpenid());   //保存用户名
                            PrefsUtil.putString(MyApplication.getAppContext(), "sp_phone_token", responseEntity.getDatas().getUsercode());    //保存phone_token
                            PrefsUtil.putString(MyApplication.getAppContext(), "sp_umeng_share_id", responseEntity.getDatas().getUmengShareId());    //umengShareId
                            IntentNavigator.getInstance().openHome(PhoneLoginActivity.this);
                        }
                    } else {
                        // On any other ret the server's return_msg is shown and the user stays on
                        // this screen to try again.
                        AppUtil.showToast("手机号登陆失败: " + responseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Mirrors the success path: the button comes back and the spinner closes before
                // the error message is shown.
                loginButton.setEnabled(true);   //登录控件打开点击事件
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Logger.i("", "手机号登陆失败 ex = " + ex.getMessage());
                AppUtil.showToast("手机号登陆失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.login_phone_btn:  //登陆按钮
                String usernameText = usernameEdit.getText().toString(); //输入的手机号
                String passwordText = passwordEdit.getText().toString();    //输入的登录密码
                // Empty fields stop here, before the length check; whitespace counts as input.
                if (usernameText.equals("") || passwordText.equals("")) {
                    AppUtil.showToast("输入的账号密码不能为空...");
                    return;
                }

                // Only the length is checked, so any 11 characters pass, e.g. "12345678901"; 10 or
                // 12 characters show the toast instead.
                if (usernameText.length() == 11) {
                    login(usernameText, passwordText);
                } else {
                    AppUtil.showToast("输入的账号不正确...");
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed by returning true and opens the login screen in place of the
                // default finish; every other key goes to the base handling.
                IntentNavigator.getInstance().openLogin(PhoneLoginActivity.this);
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

}
