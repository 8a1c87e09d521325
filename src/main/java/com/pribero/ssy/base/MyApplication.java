/*
 * Application entry point. onCreate stores static references to the context and the instance, then
 * initializes analytics, QQ/WeChat, crash reporting and push. It tracks how long the app is in the
 * foreground each day: a foreground/background listener and a runnable that repeats every minute
 * share static timing fields and write the running total to JkdDBManager, keyed by the date.
 * Custom push messages are parsed into PushActionDataEntity. In the background they become system
 * notifications; in the foreground they open PushEjectActivity at most once every five minutes.
 */
package com.pribero.ssy.base;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.transparency.PushEjectActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.activity.welcome.WelcomeActivity;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.entity.PushActionDataEntity;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.properties.ShareConfig;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.widget.BackgroundAppManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.xutils.x;

public class MyApplication extends UltraApplication {

    /**
     * Static copy of this application. It is null until onCreate runs; BaseRequestEntity reads it
     * through getAppContext.
     */
    private static Context appContext;

    private static MyApplication myApplication;
    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getMyApplication(){
        return myApplication;
    }

    /**
     * One instance per application, reached through getMyApplication().getShareConfig().
     */
    private final ShareConfig shareConfig = new ShareConfig();

    public ShareConfig getShareConfig() {
        return shareConfig;
    }
    /**
     * PushAgent实例
     */
    public static PushAgent mPushAgent;

    /**
     * Both are filled by registerWX during onCreate and stay null before that.
     */
    public static Tencent mTencent;
    public static IWXAPI mWXApi;

    //计算用户阅读时长定义数据
    private static long enterFAppTimes = 0;
    /**
     * enterFAppTimes is when the span not yet counted began, currentAppTimes is today's total in
     * ms, and enterBAppTimes is the last switch to background. All three are reset to 0 after each
     * background write.
     */
    private static long currentAppTimes = 0;
    private static long enterBAppTimes = 0;

    //计算用户阅读时长
    public static boolean isOnBack = false;

    //是否已经打开文章分享红包 (1: 已打开)
    private static int mGuideArtInfo = 0;

    public static void setmGuideArtInfo(int guideArtInfo) {
        mGuideArtInfo = guideArtInfo;
    }

    /**
     * Supplies the foreground/background events and the currently resumed activity used by the
     * push handler.
     */
    private BackgroundAppManager backgroundAppManager;
    /**
     * Starts at 0, so the first foreground push is always shown: now minus 0 exceeds 300000 ms.
     */
    private long lastPopUmengPushTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any SDK initialization so that later code in this method sees a non-null
        // static context.
        appContext = this;
        myApplication = this;
        x.Ext.init(this);
        //集成xutil
        x.Ext.setDebug(false);

        //友盟统计渠道
        String channelName = "nil";
        // If the resource lookup throws, the channel stays "nil".
        try {
            channelName = getString(R.string.app_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                channelName, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //微信QQ初始化
        registerWX();

        //BUG监测
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        //计算用户阅读时长
        backgroundAppManager = BackgroundAppManager.init(this);
        backgroundAppManager.addListener(new BackgroundAppManager.Listener() {
            @Override
            public void onBecameForeground() {
                isOnBack = false;
                try {
                    Log.i("SSKX", "切换到前台");
                    // Today's key is the date formatted yyyy-MM-dd in the device's time zone. The
                    // first tick runs 60000 ms after coming to the foreground.
                    enterFAppTimes = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
                    //读取本地数据库记录的阅读时长数据信息
                    currentAppTimes = JkdDBManager.getInstance().getToadyReadTime(sdf.format(new Date()));
                    handler.postDelayed(runnable, 1 * 60 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBecameBackground() {
                isOnBack = true;
                try {
                    Log.i("SSKX", "切换到后台");
                    enterBAppTimes = System.currentTimeMillis();
                    // Adds the part of this foreground session that no tick has stored yet.
                    // Example: 600000 ms stored, 30000 ms later the app goes to back, so 630000 ms
                    // is written.
                    currentAppTimes += enterBAppTimes - enterFAppTimes;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
                    //写入本地数据库记录的阅读时长数据信息
                    JkdDBManager.getInstance().updateToadyReadTimes(sdf.format(new Date()), currentAppTimes);
                    // Cleared so the next foreground session loads a fresh total from the
                    // database.
                    currentAppTimes = 0;
                    enterFAppTimes = 0;
                    enterBAppTimes = 0;

                    // Stops the minute ticks so no time is counted while in the background.
                    handler.removeCallbacks(runnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Without this registration the manager would never see activity transitions, and neither
        // listener callback would fire.
        registerActivityLifecycleCallbacks(backgroundAppManager);

        //初始化友盟推送服务
        initUMpush();
    }

    /**
     * Registers this device with the push service, builds the custom-message handler, registers
     * the vendor push channels, and then installs the handler.
     */
    private void initUMpush() {
        mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(final String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Logger.e("@@@@@@@@@", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                Logger.e("@@@@@@@@@", message);
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                // Only custom messages are handled here; the JSON body is mapped onto
                // PushActionDataEntity.
                if (msg.custom != null) {
                    PushActionDataEntity entity = new Gson().fromJson(msg.custom, PushActionDataEntity.class);
                    if (entity != null) {
                        // In the background, a message that arrives while LoginActivity or
                        // WelcomeActivity is the resumed activity is dropped; otherwise it becomes
                        // a notification.
                        if (isOnBack) {
                            if (backgroundAppManager.getResumedActivity() instanceof LoginActivity
                                    || backgroundAppManager.getResumedActivity() instanceof WelcomeActivity) {
                                return;
                            }
                            parserPushActionDataEntity(entity);
                        } else {
                            //当时在前台的时候，只弹出弹框
                            long currentTimes = System.currentTimeMillis();
                            // Throttles the popup to one per 300000 ms. Example: shown at t, next
                            // message at t+120000 gives 120000 < 300000, so it is only logged.
                            if (currentTimes - lastPopUmengPushTime >= 1000 * 60 * 5) {
                                lastPopUmengPushTime = currentTimes;
                                Log.i("推送", "dealWithCustomMessage: 可以弹推送");
                                // The resumed activity serves as the launch context. The entity
                                // travels as a Serializable extra under "PushActionDataEntity".
                                Intent intent = new Intent(backgroundAppManager.getResumedActivity(), PushEjectActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("PushActionDataEntity", entity);
                                intent.putExtras(bundle);
                                backgroundAppManager.getResumedActivity().startActivity(intent);
                            } else {
                                Log.i("推送", "dealWithCustomMessage: 太频繁了，不需要弹框");
                            }
                        }
                    }
                }
            }
        };
        //注册厂商推送
        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        mPushAgent.setMessageHandler(messageHandler);
    }

    /**
     * Builds a notification from the entity's title and text. The tap target depends on whether a
     * user name is stored and on the action type.
     */
    private void parserPushActionDataEntity(PushActionDataEntity entity) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        Notification.Builder builder = new Notification.Builder(myApplication);
        builder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.umeng_push_notification_default_large_icon));
        builder.setContentText(entity.getMsgcontext());
        builder.setContentTitle(entity.getMsgtilte());
        // An empty stored user name sends every tap to LoginActivity, whatever the action type.
        if (!PrefsUtil.getString(getAppContext(), "sp_login_user_name", "").equals("")) {
            // "article" opens WebDetailsActivity with its extras. "event" and "profit" both open
            // DoWebViewActivity with only the URL. Any other type falls back to MainActivity
            // below.
            switch (entity.getAction_type()) {
                case "article":
                    intent = new Intent(myApplication, WebDetailsActivity.class);
                    // Appending "" turns each value into a String; a null field arrives as the
                    // text "null", while read_price missing from the JSON arrives as its default
                    // "0".
                    intent.putExtra("loadUrl", entity.getMsgurl() + "");
                    intent.putExtra("loadArtId", entity.getMsgid() + "");
                    intent.putExtra("artVideo", entity.getArticevideo() + "");
                    intent.putExtra("shareDesc", entity.getRead_desc() + "");
                    intent.putExtra("sharePrice", entity.getRead_price() + "");
                    intent.putExtra("shareUnit", entity.getRead_unit() + "");
                    intent.putExtra("showTopAd", entity.getVideo_top_ad() + "");
                    break;
                case "event":
                    intent = new Intent(myApplication, DoWebViewActivity.class);
                    intent.putExtra("loadUrl", entity.getMsgurl() + "");
                    break;
                case "profit":
                    intent = new Intent(myApplication, DoWebViewActivity.class);
                    intent.putExtra("loadUrl", entity.getMsgurl() + "");
                    break;
            }
            if (intent == null) {
                intent = new Intent(this, MainActivity.class);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not hand an
        // older notification the newest extras.
        PendingIntent pIntent = PendingIntent.getActivity(myApplication, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        // Draws an id from 0 to 99; a new notification replaces a shown one with the same id.
        int notificationId = (int) (Math.random() * 100);
        manager.notify(notificationId, builder.build());
    }

    /**
     * Creates the QQ instance and the WeChat API, then registers the app with WeChat under the
     * wx_id resource.
     */
    private void registerWX() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mWXApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_id), true);
        mWXApi.registerApp(getString(R.string.wx_id));
    }

    //计算用户阅读时长
    Handler handler = new Handler();
    /**
     * Runs every 60000 ms while in the foreground. It reloads today's total, adds a minute, and
     * moves enterFAppTimes forward. Example: stored 600000 becomes 660000; going to the background
     * 20000 ms later writes 680000.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
            currentAppTimes = JkdDBManager.getInstance().getToadyReadTime(sdf.format(new Date()));
            currentAppTimes += 1 * 60 * 1000;
            // The minute is now stored, so going to the back adds only the time since this tick.
            enterFAppTimes += 1 * 60 * 1000;
            JkdDBManager.getInstance().updateToadyReadTimes(sdf.format(new Date()), currentAppTimes);
            // Posting itself makes the tick repeat until onBecameBackground removes it.
            handler.postDelayed(this, 1 * 60 * 1000);
        }
    };

}
