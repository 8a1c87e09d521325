/*
 * Runs a two-stage red-packet dialog as an activity. The "type" intent extra picks the closed
 * packet panel's text and close button, the follow-up after the open animation, and what the
 * look-money button does. For two types, an OPEN_RED_PACKET POST returns a profit value. On
 * success the closed panel is swapped for the result panel, which bounces in. Type, panels and
 * button state live in fields shared by initViews, the animation listener, the HTTP callbacks and
 * onClickView.
 */
package com.pribero.ssy.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pribero.ssy.R;
import com.pribero.ssy.event.RedPacketEvent;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.GuideOpenRedPackageRequest;
import com.pribero.ssy.net.response.GuideNewUserResponse;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开红包dialog
 */
public class NewUserRewardDialog extends BaseActivity {

    private final String TAG = "NewUserRewardDialog";

    /**
     * kaiBg is the closed packet panel and getMoneyBg the result panel; the success callbacks hide
     * the first and show the second, and nothing in this class switches them back.
     */
    private FrameLayout kaiBg, getMoneyBg;
    private TextView getMoneyText, kaiTitleType, kaiBottom, getMoneyTitle;
    private ImageView kaiCloseImg, kaiImg, getMoneyCloseImg;
    private Button lookMoneyBtn;

    /**
     * Set once in onCreate from the "type" extra and read by initViews, the animation end
     * listener, both success callbacks and onClickView; a null value makes each of those string
     * switches throw NullPointerException.
     */
    private String rewardType;     //红包类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "\u5f00\u7ea2\u5305\u9875\u9762::onCreate");
        setContentView(R.layout.dialog_activity_new_user_reward);

        rewardType = getIntent().getStringExtra("type");//红包的类型

        // initViews must follow the read of rewardType above, since its switch depends on that
        // field.
        initViews();
    }

    private void initViews() {
        // All ten views are looked up before the switch. The activity then becomes the click
        // listener for the four clickable views, whose ids are the cases onClickView matches.
        kaiBg = (FrameLayout) findViewById(R.id.dialog_new_user_kai_bg);
        getMoneyBg = (FrameLayout) findViewById(R.id.dialog_new_user_get_money_bg);
        getMoneyText = (TextView) findViewById(R.id.dialog_new_user_get_money_text);
        kaiTitleType = (TextView) findViewById(R.id.dialog_new_user_kai_title_type);
        kaiCloseImg = (ImageView) findViewById(R.id.dialog_new_user_kai_close_img);
        kaiBottom = (TextView) findViewById(R.id.dialog_new_user_kai_bottom);
        getMoneyTitle = (TextView) findViewById(R.id.dialog_new_user_get_money_title);
        kaiImg = (ImageView) findViewById(R.id.dialog_new_user_kai_img);
        lookMoneyBtn = (Button) findViewById(R.id.dialog_new_user_look_money_btn);
        getMoneyCloseImg = (ImageView) findViewById(R.id.dialog_new_user_get_money_close_img);


        // For xrhb the close image is hidden, so the closed panel offers no close control; every
        // other value, including unknown ones, shows it. fxwz also replaces the bottom text, and
        // the two _suc types set the result panel's title in advance.
        switch (rewardType) {
            case "xrhb"://新人红包
                kaiTitleType.setText("\u83b7\u5f97\u4e00\u4e2a\u65b0\u4eba\u7ea2\u5305");
                kaiCloseImg.setVisibility(View.GONE);
                break;
            case "fxst"://分享收徒
                kaiTitleType.setText("\u83b7\u5f97\u4e00\u4e2a\u6536\u5f92\u7ea2\u5305");
                kaiCloseImg.setVisibility(View.VISIBLE);
                break;
            case "fxwz"://分享文章
                kaiTitleType.setText("\u83b7\u5f97\u4e00\u4e2a\u6587\u7ae0\u5206\u4eab\u7ea2\u5305");
                kaiBottom.setText("\u5206\u4eab\u6587\u7ae0\u5373\u53ef\u83b7\u5f97");
                kaiCloseImg.setVisibility(View.VISIBLE);
                break;
            case "fxst_suc"://成功收徒
                kaiTitleType.setText("\u6210\u529f\u5206\u4eab\u6536\u5f92");
                getMoneyTitle.setText("\u6536\u5f92\u7ea2\u5305");
                kaiCloseImg.setVisibility(View.VISIBLE);
                break;
            case "fxwz_suc"://成功分享文章
                kaiTitleType.setText("\u6210\u529f\u5206\u4eab\u6587\u7ae0");
                getMoneyTitle.setText("\u6587\u7ae0\u7ea2\u5305");
                kaiCloseImg.setVisibility(View.VISIBLE);
                break;
            default:
                kaiTitleType.setText("\u83b7\u5f97\u4e00\u4e2a\u7ea2\u5305");
                kaiCloseImg.setVisibility(View.VISIBLE);
                break;
        }

        kaiImg.setOnClickListener(this);
        lookMoneyBtn.setOnClickListener(this);
        getMoneyCloseImg.setOnClickListener(this);
        kaiCloseImg.setOnClickListener(this);
    }


    //执行开红包的动画效果
    private void playOpenAnimation() {
        Log.i(TAG, "\u5f00\u7ea2\u5305::\u52a8\u753b::\u5f00\u59cb");
        // kaiImg pulses from scale 1.0 to 1.1 and back on both axes together over 500 ms; the
        // type-specific step runs only from onAnimationEnd, not on the tap itself.
        ObjectAnimator animator01 = ObjectAnimator.ofFloat(kaiImg, "scaleX", 1.0f, 1.1f, 1.0f);
        ObjectAnimator animator02 = ObjectAnimator.ofFloat(kaiImg, "scaleY", 1.0f, 1.1f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator01, animator02);
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画播放完毕
                switch (rewardType) {
                    case "xrhb"://新人红包
                        openNewUserRedPacket();
                        break;
                    case "fxst"://分享收徒
                        openUrlOrFinish();
                        break;
                    case "fxwz"://分享文章
                        postShareArticleAndFinish();
                        break;
                    case "fxwz_suc"://成功分享文章
                        openShareArticleRedPacket();
                        break;
                    case "fxst_suc"://成功收徒
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


    //调用打开新人红包接口
    private void openNewUserRedPacket() {
        // The body holds the type "xrhb" and the user name stored under sp_login_user_name, or ""
        // when none is stored. Both go into a BaseRequestEntity, which Gson serializes into the
        // jdata field.
        GuideOpenRedPackageRequest request = new GuideOpenRedPackageRequest("xrhb", PrefsUtil.getString(this, "sp_login_user_name", ""));
        BaseRequestEntity<GuideOpenRedPackageRequest> entity = new BaseRequestEntity<>();
        entity.setPars(request);
        String jdata = new Gson().toJson(entity);

        Log.i(TAG, "\u5f00\u65b0\u624b\u7ea2\u5305url = " + AppUrl.APP_REQUEST_URL + "?opttype=OPEN_RED_PACKET&jdata=" + jdata);
        // The real request is a POST with opttype and jdata as body parameters plus an appsign
        // header; the URL logged just above only shows the same values.
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "OPEN_RED_PACKET");
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "\u5f00\u7ea2\u5305\u8fd4\u56de result = " + result);
                GuideNewUserResponse response = new Gson().fromJson(result, GuideNewUserResponse.class);
                // All three checks must pass before any view changes; otherwise the dialog stays
                // on the closed panel and shows no message.
                if (response != null && response.getRet().equals("ok") && response.getDatas() != null) {

                    kaiBg.setVisibility(View.GONE);
                    getMoneyBg.setVisibility(View.VISIBLE);


                    // Both branches set the same text, so every listed type gets the same label,
                    // while an unknown type keeps the layout's text.
                    switch (rewardType) {
                        case "xrhb"://新人红包
                            lookMoneyBtn.setText("\u67e5\u770b\u4f59\u989d");
                            break;
                        case "fxst"://分享收徒
                        case "fxwz"://分享文章
                        case "fxst_suc"://成功收徒
                        case "fxwz_suc"://成功分享文章
                            lookMoneyBtn.setText("\u67e5\u770b\u4f59\u989d");
                            break;
                    }

                    // The amount is a fixed prefix joined to getProfit() by string concatenation,
                    // with no rounding or formatting.
                    getMoneyText.setText("\u00a5" + response.getDatas().getProfit());
                    //增加动效
                    ObjectAnimator animator01 = ObjectAnimator.ofFloat(getMoneyBg, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator animator02 = ObjectAnimator.ofFloat(getMoneyBg, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animator01, animator02);
                    animatorSet.setDuration(800);
                    animatorSet.setInterpolator(new BounceInterpolator());
                    animatorSet.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is only logged; the closed panel stays, so tapping kaiImg again
                // replays the animation and resends the request.
                Log.i(TAG, "\u5f00\u7ea2\u5305\u8fd4\u56de\u5931\u8d25 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //读取保存的url，为空则关闭
    private void openUrlOrFinish() {
        // The URL is read through the application context; the empty-string default makes "nothing
        // stored" and "stored empty" behave the same.
        String url = PrefsUtil.getString(MyApplication.getAppContext(), "sp_fragment_url", "");
        // A non-empty URL is handed to IntentNavigator and this dialog is not finished.
        if (url.equals("")) {
            finish();
        } else {
            //url值不为空，则打开url
            IntentNavigator.getInstance().openWebView(NewUserRewardDialog.this, url);
        }
    }


    //发送event事件并关闭
    private void postShareArticleAndFinish() {
        // The event is posted before finish() is called.
        EventBus.getDefault().post(new RedPacketEvent("fxwz"));//发送事件
        finish();
    }


    //文章分享成功，分享文章成功后获得的红包
    private void openShareArticleRedPacket() {
        // The request is built like openNewUserRedPacket's but with type "fxwz"; the success path
        // differs in its appsign header value and in also setting a MyApplication flag.
        GuideOpenRedPackageRequest request = new GuideOpenRedPackageRequest("fxwz", PrefsUtil.getString(this, "sp_login_user_name", ""));
        BaseRequestEntity<GuideOpenRedPackageRequest> entity = new BaseRequestEntity<>();
        entity.setPars(request);
        String jdata = new Gson().toJson(entity);

        Log.i(TAG, "\u5f00\u5206\u4eab\u6587\u7ae0\u7ea2\u5305url = " + AppUrl.APP_REQUEST_URL + "?opttype=OPEN_RED_PACKET&jdata=" + jdata);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "appsign");
        params.addBodyParameter("opttype", "OPEN_RED_PACKET");
        params.addBodyParameter("jdata", jdata);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "\u5f00\u7ea2\u5305\u8fd4\u56de result = " + result);
                GuideNewUserResponse response = new Gson().fromJson(result, GuideNewUserResponse.class);
                // When this passes, MyApplication.setmGuideArtInfo(1) runs before the panel swap;
                // a failed or rejected request leaves that value unchanged.
                if (response != null && response.getRet().equals("ok") && response.getDatas() != null) {

                    //已经打开文章分享红包
                    MyApplication.setmGuideArtInfo(1);

                    kaiBg.setVisibility(View.GONE);
                    getMoneyBg.setVisibility(View.VISIBLE);


                    // As in openNewUserRedPacket, every listed type gets the same label here.
                    switch (rewardType) {
                        case "xrhb"://新人红包
                            lookMoneyBtn.setText("\u67e5\u770b\u4f59\u989d");
                            break;
                        case "fxst"://分享收徒
                        case "fxwz"://分享文章
                        case "fxst_suc"://成功收徒
                        case "fxwz_suc"://成功分享文章
                            lookMoneyBtn.setText("\u67e5\u770b\u4f59\u989d");
                            break;
                    }

                    getMoneyText.setText("\u00a5" + response.getDatas().getProfit());
                    //增加动效
                    ObjectAnimator animator01 = ObjectAnimator.ofFloat(getMoneyBg, "scaleX", 0.7f, 1.0f);
                    ObjectAnimator animator02 = ObjectAnimator.ofFloat(getMoneyBg, "scaleY", 0.7f, 1.0f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(animator01, animator02);
                    animatorSet.setDuration(800);
                    animatorSet.setInterpolator(new BounceInterpolator());
                    animatorSet.start();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs; the closed panel stays and a later tap repeats the request.
                Log.i(TAG, "\u5f00\u7ea2\u5305\u8fd4\u56de\u5931\u8d25 ex = " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //点击回调
    @Override
    public void onClickView(View v) {
        // Both close images finish the activity, kaiImg starts the open animation, and the
        // look-money button is then handled by type.
        switch (v.getId()) {
            case R.id.dialog_new_user_kai_close_img://开红包/成功的关闭
                finish();
                break;
            case R.id.dialog_new_user_get_money_close_img://领取成功页面关闭
                finish();
                break;
            case R.id.dialog_new_user_kai_img://打开红包
                playOpenAnimation();
                break;
            case R.id.dialog_new_user_look_money_btn://领取成功，查看余额
                // For fxwz and unknown types the button does nothing; every other known type makes
                // the same openMainTab call and leaves the dialog open.
                switch (rewardType) {
                    // xrhb, fxst and the two _suc types each call openMainTab(this, "4", false)
                    // without finishing this activity.
                    case "xrhb"://新人红包
                        //查看
                        IntentNavigator.getInstance().openMainTab(this, "4", false);
                        break;
                    case "fxst"://分享收徒
                        IntentNavigator.getInstance().openMainTab(this, "4", false);
                        break;
                    case "fxwz"://分享文章
                        break;
                    case "fxst_suc"://成功收徒
                    case "fxwz_suc"://成功分享文章
                        //查看
                        IntentNavigator.getInstance().openMainTab(this, "4", false);
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "\u5f00\u7ea2\u5305\u9875\u9762::onDestroy");
    }

    @Override
    public void finish() {
        // Logs after delegating, so every finish() call in this class, whether from a close image,
        // openUrlOrFinish or postShareArticleAndFinish, is traced.
        super.finish();
        Log.i(TAG, "\u5f00\u7ea2\u5305\u9875\u9762::finish");
    }
}
