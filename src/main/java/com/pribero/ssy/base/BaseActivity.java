/*
 * Gives activities shared setup. In onCreate each activity gets a download helper and, if it opts
 * in, an EventBus registration that onDestroy removes again. onResume and onPause report the
 * session to the analytics agent. initStatusBar optionally sets up an immersive status bar, which
 * onDestroy releases. Clicks arrive at onClick and go straight to the subclass's onClickView, so a
 * subclass passes itself as the click listener of its views.
 */
package com.pribero.ssy.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.jsbridge.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate, so it is null until super.onCreate has run in the subclass.
     */
    protected DownloadHelper mDownloadManager = null;
    private ImmersionBar mImmersionBar;

    /**
     * Receives every click that reaches onClick below; subclasses switch on the view here.
     */
    protected abstract void onClickView(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDownloadManager = new DownloadHelper(this);
        try {
            // isRegisteredWith check keeps a second register call from happening when the activity
            // is already subscribed.
            if (isRegEventBus() && !EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            System.out.print(e.getMessage());
        }
    }

    /**
     * Subclasses that have EventBus subscriber methods return true. The default false skips both
     * registration and unregistration.
     */
    public boolean isRegEventBus() {
        return false;
    }

    /**
     * 初始化状态栏控件
     *
     * @param color
     */
    public void initStatusBar(int color) {
        // -1 means use the primary theme color; any other value goes to the bar as given.
        if (color == -1) {
            color = R.color.colorPrimary;
        }
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarColor(
                        color, 0.3f)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("BaseActivity", "onResume: ");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("BaseActivity", "onPause: ");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (isRegEventBus() && EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mImmersionBar is only set when initStatusBar was called, so activities that never call
        // it skip the release.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

    }
}
