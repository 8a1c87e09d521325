/*
 * Builds the home screen after one INF_ME request. onCreate posts the saved login name and the app
 * version, and savePages keeps the centre-menu page URLs. The tabs are built in onFinished rather
 * than onSuccess, so building them does not depend on the reply passing the ok check. createTabs
 * adds all six fragments hidden in one transaction. selectTab is the only place that changes
 * current, the shown fragment and the tab colours, and both onNewIntent and tab clicks go through
 * it.
 */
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

import com.google.gson.Gson;
import com.pribero.ssy.R;
import com.pribero.ssy.activity.fragment.BDFragment;
import com.pribero.ssy.activity.fragment.MineFragmentNew;
import com.pribero.ssy.activity.fragment.STFragment;
import com.pribero.ssy.activity.fragment.TXFragment;
import com.pribero.ssy.activity.fragment.VideoFragment;
import com.pribero.ssy.activity.fragment.ZQFragment;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.entity.RefreshTypeEntity;
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.MineInfoRequest;
import com.pribero.ssy.net.response.MineInfoResponseEntity;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

import java.util.List;

/**
 * Home screen: a bottom tab bar over the tab fragments, switched by show/hide. A tap on the
 * current tab asks its list to refresh; other screens select a tab by index (extra "tab").
 * The tabs are built once INF_ME has named the withdraw, invite and sign-in pages.
 */
public class MainActivity extends BaseActivity {

    /**
     * The array order fixes each tab's index, and createTab, REFRESH_TYPES and the "tab" extra all
     * use the same numbering, so reordering one means reordering the others.
     */
    private static final String[] TITLES = {"首页", "视频", "榜单", "收徒", "提现", "我的"};
    /** RefreshTypeEntity type posted when the current tab is tapped again. */
    private static final String[] REFRESH_TYPES = {"zq", "video", "bd", null, null, null};

    /**
     * Both arrays are filled by createTabs and are indexed like TITLES.
     */
    private final Fragment[] tabs = new Fragment[TITLES.length];
    private final TextView[] tabViews = new TextView[TITLES.length];
    /**
     * The value is -1 until the first selectTab, so that call has no previous tab to hide.
     */
    private int current = -1;
    /**
     * Set by savePages and read by createTab for the withdraw tab; it stays null when the reply
     * had no tx item or failed the check.
     */
    private String txUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initStatusBar(-1);
        BaseRequestEntity<MineInfoRequest> request = new BaseRequestEntity<>();
        // An empty name is sent when none has been saved.
        request.setPars(new MineInfoRequest(PrefsUtil.getString(this, "sp_login_user_name", "")));
        request.setVersion(AppUtil.getVersionName());
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        // opttype picks the server operation, and jdata carries the request entity as JSON.
        params.addBodyParameter("opttype", "INF_ME");
        params.addBodyParameter("jdata", new Gson().toJson(request));
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                MineInfoResponseEntity response = new Gson().fromJson(result, MineInfoResponseEntity.class);
                if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
                    savePages(response.getDatas().getMenu().getCenter());
                }
            }

            @Override
            public void onFinished() {
                // No fragment transaction is started when the activity is already finishing as the
                // request ends.
                if (!isFinishing()) {
                    createTabs();
                }
            }
        });
    }

    /**
     * Centre menu items of opentype tx, st and qd carry the withdraw, invite and sign-in pages; the
     * invite page is also where the share-to-invite red packet (fxst) leads.
     */
    private void savePages(List<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean> items) {
        // Starting from "" stores an empty string for a missing item; for example, with no qd
        // item, sp_qd_url is "" and sp_qd_image_visibility is false.
        String stUrl = "", qdUrl = "";
        // Each match overwrites the previous one, so with duplicate opentypes the last item wins.
        for (MineInfoResponseEntity.DatasBean.MenuBean.CenterBean item : items) {
            if ("tx".equals(item.getOpentype())) txUrl = item.getLinkUrl();
            if ("st".equals(item.getOpentype())) stUrl = item.getLinkUrl();
            if ("qd".equals(item.getOpentype())) qdUrl = item.getLinkUrl();
        }
        PrefsUtil.putString(this, "stUrl", stUrl);
        PrefsUtil.putString(this, "sp_fragment_url", stUrl);
        PrefsUtil.putString(this, "sp_qd_url", qdUrl);
        PrefsUtil.putBoolean(this, "sp_qd_image_visibility", qdUrl.length() > 0);
    }

    private void createTabs() {
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.home_tab_bar);
        // commitNowAllowingStateLoss runs the add-and-hide at once, so selectTab can show an added
        // fragment straight after, and the commit does not throw if state was already saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TITLES.length; i++) {
            tabs[i] = createTab(i);
            ft.add(R.id.home_container, tabs[i], TITLES[i]).hide(tabs[i]);
            TextView tab = new TextView(this);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            // onClickView reads this index back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
        ft.commitNowAllowingStateLoss();
        String tab = getIntent().getStringExtra("tab");
        // The extra holds the index as text and must parse to 0 to 5; for example, "4" opens the
        // withdraw tab.
        selectTab(tab == null ? 0 : Integer.parseInt(tab));
    }

    /** The fragment of tab index. */
    private Fragment createTab(int index) {
        switch (index) {
            case 0: return new ZQFragment();
            case 1: return new VideoFragment();
            case 2: return new BDFragment();
            case 3: return new STFragment();
            case 4:
                TXFragment tx = new TXFragment();
                Bundle args = new Bundle();
                args.putString("txUrl", txUrl);
                tx.setArguments(args);
                return tx;
            default: return new MineFragmentNew();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the newest extras.
        setIntent(intent);
        String tab = intent.getStringExtra("tab");
        if (tab != null) {
            selectTab(Integer.parseInt(tab));
        }
    }

    /** Shows tab index; the current tab again posts its refresh event. */
    public void selectTab(int index) {
        // Tapping the shown tab again only posts a refresh. On tab 0 that is
        // RefreshTypeEntity("zq"); tabs 3 to 5 have null types and do nothing.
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
        EventBus.getDefault().post(new RewardEvent("STFragment", jdata));
    }

    @Override
    protected void onClickView(View view) {
        selectTab((Integer) view.getTag());
    }
}
