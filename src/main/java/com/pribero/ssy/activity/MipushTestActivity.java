/*
 * Handles a tapped push message delivered through Umeng's notify-click activity. The JSON payload
 * is read from the "body" extra and parsed into a PushActionDataEntity. When
 * MyApplication.isOnBack is set, a local notification is posted whose tap opens an article, an
 * event page, the main screen or the login screen. Otherwise PushEjectActivity is started with the
 * parsed entity. The activity finishes after each message, so it leaves no screen of its own
 * behind.
 */
package com.pribero.ssy.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.transparency.PushEjectActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.PushActionDataEntity;
import com.pribero.ssy.jsbridge.PrefsUtil;

public class MipushTestActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");

        // A missing body gives a null string, which Gson parses to null; then nothing is routed
        // and the activity only finishes.
        PushActionDataEntity pushData = new Gson().fromJson(body,PushActionDataEntity.class);

        if (pushData != null) {
            if (MyApplication.isOnBack) {
                parserPushActionDataEntity(pushData);
            }else {
                // 如果是前台触发,弹出一个透明页面
                Intent mIntent = new Intent(this,PushEjectActivity.class);
                Bundle extras = new Bundle();
                // putSerializable requires PushActionDataEntity to be Serializable so the whole
                // entity can travel in the extras.
                extras.putSerializable("PushActionDataEntity",pushData);
                mIntent.putExtras(extras);
                startActivity(mIntent);
            }
        }

        // Runs on every path, including after starting the pop-up page.
        finish();
    }

    /**
     * @overview 解析PushActionDataEntity
     */
    private void parserPushActionDataEntity(PushActionDataEntity dataEntity) {

        NotificationManager mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(MipushTestActivity.this);

        builder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.umeng_push_notification_default_large_icon));

        builder.setContentText(dataEntity.getMsgcontext());
        builder.setContentTitle(dataEntity.getMsgtilte());

        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");

        Intent intent = null;

        // An empty stored user name means no login, so the tap goes to the login screen whatever
        // the action type.
        if (!userName.equals("")) {

            // "profit" and any unlisted type leave intent null, which falls back to the main
            // screen below.
            switch (dataEntity.getAction_type()) {

                case "profit":

                    break;
                case "article":
                    intent = new Intent(getApplicationContext(), WebDetailsActivity.class);
                    // Each extra is built with ""+, so a missing field arrives as the text "null".
                    intent.putExtra("loadUrl",""+dataEntity.getMsgurl());
                    intent.putExtra("loadArtId",""+dataEntity.getMsgid());
                    intent.putExtra("artVideo",""+dataEntity.getArticevideo());
                    intent.putExtra("shareDesc",""+dataEntity.getRead_desc());
                    intent.putExtra("sharePrice",""+dataEntity.getRead_price());
                    intent.putExtra("shareUnit",""+dataEntity.getRead_unit());
                    intent.putExtra("showTopAd",""+dataEntity.getVideo_top_ad());
                    break;
                case "event":
                    intent = new Intent(getApplicationContext(), DoWebViewActivity.class);
                    intent.putExtra("loadUrl",""+dataEntity.getMsgurl());
                    break;
            }
            if (intent == null){
                intent = new Intent(getApplicationContext(), MainActivity.class);
            }
        } else {

            intent = new Intent(getApplicationContext(), LoginActivity.class);
        }

        // NEW_TASK lets the notification start the activity from outside any running activity; the
        // reset flag brings an existing task back to its root state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // PendingIntents are matched by their target and ignore extras, so each notification takes
        // its own request code and keeps its own extras.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        Notification notification = builder.build();
        // Math.random()*100 gives an id from 0 to 99, so a repeated id replaces the earlier
        // notification instead of adding a new one.
        int notificationId = (int) (Math.random()*100);
        mNotifyManager.notify(notificationId, notification);
    }
}
