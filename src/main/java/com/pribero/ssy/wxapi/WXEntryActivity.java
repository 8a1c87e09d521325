/*
 * Receives the WeChat SDK's callback intents. For a successful authorization response, it trades
 * the code for a user through one POST to the app request URL with operation LOGIN_WX. On success
 * the returned user data goes to LoginActivity as the wxDataBean extra. Every response path,
 * success or failure, finishes this activity, with a toast on the failure paths where one can be
 * built.
 */
package com.pribero.ssy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.LoginWXRequest;
import com.pribero.ssy.net.response.LoginWXResponseEntity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.message.UmengRegistrar;

import org.xutils.http.RequestParams;

/**
 * 微信授权回调: 用授权码向服务器换取用户(LOGIN_WX), 再把用户交给登录页(wxDataBean).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the callback intent and calls back onReq or onResp on this handler.
        MyApplication.mWXApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest callback when the running activity is
        // reused.
        setIntent(intent);
        MyApplication.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A non-zero errCode, or any response that is not an authorization result, closes the
        // screen without a network request.
        if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
            loginWX(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loginWX(String code) {
        // Arguments go in the order LoginWXRequest takes them: the code, the device model, an
        // empty string, the channel and the push registration id.
        LoginWXRequest loginWXRequest = new LoginWXRequest(code, Build.MODEL, "",
                AppUtil.getChannel(this), UmengRegistrar.getRegistrationId(this));
        BaseRequestEntity<LoginWXRequest> entity = new BaseRequestEntity<LoginWXRequest>();
        entity.setPars(loginWXRequest);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "LOGIN_WX");
        // The request object is wrapped in BaseRequestEntity as pars and sent as JSON in the jdata
        // form field.
        params.addBodyParameter("jdata", new Gson().toJson(entity));
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                LoginWXResponseEntity response = new Gson().fromJson(result, LoginWXResponseEntity.class);
                // A ret other than ok and missing datas both count as failure; the toast then
                // shows the server's return_msg.
                if (response != null && response.getRet().equals("ok") && response.getDatas() != null) {
                    startActivity(new Intent(WXEntryActivity.this, LoginActivity.class)
                            .putExtra("wxDataBean", response.getDatas()));
                } else if (response != null) {
                    AppUtil.showToast("微信登录失败: " + response.getReturn_msg());
                }
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppUtil.showToast("微信登录失败 ex = " + ex.getMessage());
                finish();
            }
        });
    }
}
