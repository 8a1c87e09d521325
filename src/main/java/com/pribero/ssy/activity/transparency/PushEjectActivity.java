/*
 * Shows a popup for a push message that arrives as a serialized PushActionDataEntity in the
 * launching intent's extras, and displays its title and content. The go button routes by login
 * state and action type to an article page, a web page, the main screen or login, then closes the
 * popup. The cancel button and the background only close it. A null entity closes the activity
 * before any view is bound.
 */
package com.pribero.ssy.activity.transparency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.activity.login.LoginActivity;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.activity.web.DoWebViewActivity;
import com.pribero.ssy.activity.web.WebDetailsActivity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.PushActionDataEntity;
import com.pribero.ssy.jsbridge.PrefsUtil;

public class PushEjectActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_content, tv_title, tv_qx, tv_go;
    /**
     * Set once in onCreate and read again in onClick to pick the target. onClick can rely on it
     * being non-null, because onCreate returns early otherwise.
     */
    private  PushActionDataEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_eject);

         entity = (PushActionDataEntity) getIntent().getExtras().getSerializable("PushActionDataEntity");

        if (entity == null) {
            finish();
            return;
        }


        tv_content = (TextView) findViewById(R.id.tv_context);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_qx = (TextView) findViewById(R.id.tv_qx);
        tv_go = (TextView) findViewById(R.id.tv_go);

        tv_content.setText(entity.getMsgcontext());
        tv_title.setText(entity.getMsgtilte());


        tv_go.setOnClickListener(this);
        tv_qx.setOnClickListener(this);
        // Both containers get this listener, but only R.id.rl_bj has a case in onClick. Clicks on
        // R.id.rl reach no case and are ignored.
        findViewById(R.id.rl).setOnClickListener(this);
        findViewById(R.id.rl_bj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.tv_go:
               Intent intent = null;
               // A non-empty stored login name counts as logged in. A missing value reads as the
               // "" default and sends the user to LoginActivity instead.
               if (!PrefsUtil.getString(MyApplication.getAppContext(),"sp_login_user_name","").equals("")) {
                   //已登录
                   switch (entity.getAction_type()) {
                       case "profit":
                           break;
                       case "article":

                           intent = new Intent(PushEjectActivity.this, WebDetailsActivity.class);
                           // Each value is concatenated with "" so every extra is a String. A null
                           // field arrives as the text "null".
                           intent.putExtra("loadUrl"    ,"" + entity.getMsgurl());
                           intent.putExtra("loadArtId"  ,"" + entity.getMsgid());
                           intent.putExtra("artVideo"   ,"" + entity.getArticevideo());
                           intent.putExtra("shareDesc"   ,"" + entity.getRead_desc());
                           intent.putExtra("sharePrice"   ,"" + entity.getRead_price());
                           intent.putExtra("shareUnit"   ,"" + entity.getRead_unit());
                           intent.putExtra("showTopAd"   ,"" + entity.getVideo_top_ad());

                           break;
                       case "event":

                           intent = new Intent(PushEjectActivity.this, DoWebViewActivity.class);
                           intent.putExtra("loadUrl", "" + entity.getMsgurl());

                           break;

                   }

                   if(intent == null){
                       intent = new Intent(PushEjectActivity.this,MainActivity.class);
                   }

               } else {
                   //未登录
                   intent = new Intent(PushEjectActivity.this, LoginActivity.class);
               }
              // No break follows, so control falls through to finish() below and the popup closes
              // after the target is launched.
              startActivity(intent);

           case R.id.rl_bj: //弹框背景
           case R.id.tv_qx: //取消
               finish();
               break;
        }
    }
}
