package com.pribero.ssy.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.entity.RefreshTypeEntity;
import com.pribero.ssy.entity.RewardEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen: a bottom tab bar over the tab fragments, switched by show/hide. A tap on the
 * current tab asks its list to refresh; other screens select a tab by index (extra "tab").
 */
public class MainActivity extends BaseActivity {

    private static final String[] TITLES = {"首页", "视频", "榜单", "收徒", "提现", "我的"};
    /** RefreshTypeEntity type posted when the current tab is tapped again. */
    private static final String[] REFRESH_TYPES = {"zq", "video", "bd", null, null, null};

    private final Fragment[] tabs = new Fragment[TITLES.length];
    private final TextView[] tabViews = new TextView[TITLES.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initStatusBar(-1);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TITLES.length; i++) {
            tabs[i] = createTab(i);
            if (tabs[i] == null) {
                continue;
            }
            ft.add(R.id.home_container, tabs[i], TITLES[i]).hide(tabs[i]);
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
        ft.commitNow();
        String tab = getIntent().getStringExtra("tab");
        selectTab(tab == null ? firstTab() : Integer.parseInt(tab));
    }

    /** The fragment of tab index, or null while that tab is not part of the app yet. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0: return new com.pribero.ssy.activity.fragment.ZQFragment();
            default:
                return null;
        }
    }

    private int firstTab() {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) return i;
        }
        return -1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tab = intent.getStringExtra("tab");
        if (tab != null) {
            selectTab(Integer.parseInt(tab));
        }
    }

    /** Shows tab index; the current tab again posts its refresh event. */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.length || tabs[index] == null) {
            return;
        }
        if (index == current) {
            if (REFRESH_TYPES[index] != null) {
                EventBus.getDefault().post(new RefreshTypeEntity(REFRESH_TYPES[index]));
            }
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(tabs[current]);
            tabViews[current].setTextColor(Color.GRAY);
        }
        ft.show(tabs[index]).commitNowAllowingStateLoss();
        tabViews[index].setTextColor(getResources().getColor(R.color.colorPrimary));
        current = index;
    }

    /** The page of a tab asks for the reward dialog; the invite tab shows it. */
    public void showRewardDialog(String jdata) {
        EventBus.getDefault().postSticky(new RewardEvent("STFragment", jdata));
    }

    @Override
    protected void onClickView(View view) {
        selectTab((Integer) view.getTag());
    }
}
