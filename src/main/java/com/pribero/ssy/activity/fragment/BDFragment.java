/*
 * Builds a tabbed screen inside MainActivity from article types fetched from the server. Once the
 * view exists, loadRankTitles posts the stored user name with opttype ART_TYPE_TOP to the shared
 * endpoint. An ok reply passes the types to setupTabs, which makes one BDFragmentContent page per
 * type, carrying its id and name. More than five types get scrollable tabs backed by those pages;
 * five or fewer use TypeTabAdapter over the raw type data. The lazy-load hooks from BaseFragment
 * are empty, so loading happens only from onViewCreated.
 */
package com.pribero.ssy.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ChannelPagerAdapter;
import com.pribero.ssy.adapter.FragmentTabAdapter;
import com.pribero.ssy.adapter.TypeTabAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.ZQArticalTypeRequest;
import com.pribero.ssy.net.response.ZQArticalTypeResponseEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class BDFragment extends BaseFragment {

    /**
     * Full class name, used only as the log tag.
     */
    public static final String TAG = BDFragment.class.getName();

    /* 布局相关 */
    private TextView toolBarTitle;

    private TabLayout tabLayout;
    private ViewPager mViewPager;

    /* 常用变量相关 */
    private Context mContext;
    private MainActivity mActivity;

    private List<String> titles = null;
    private List<Fragment> fragments = null;
    private ChannelPagerAdapter pagerAdapter = null;

    /**
     * @overview Activity 生命周期方法
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes this fragment usable only inside MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bd, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init view
        titles = new ArrayList<>();
        // Fresh lists on each view creation, so tabs from an earlier view are not mixed into the
        // new request's tabs.
        fragments = new ArrayList<>();
        toolBarTitle = (TextView) view.findViewById(R.id.tool_bar_title);
        tabLayout = (TabLayout) view.findViewById(R.id.bd_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.bd_viewpager);

        toolBarTitle.setText("榜单");

        // The only place the type request is issued.
        loadRankTitles();

    }

    private void loadRankTitles() {

        String userName = PrefsUtil.getString(MyApplication.getAppContext(),"sp_login_user_name","");

        ZQArticalTypeRequest articalTypeRequest = new ZQArticalTypeRequest(userName);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setPars(articalTypeRequest);
        baseRequestEntity.setVersion(AppUtil.getVersionName());

        String jdata = new Gson().toJson(baseRequestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign","xzwlsign");
        params.addBodyParameter("opttype","ART_TYPE_TOP");
        params.addBodyParameter("jdata",jdata);
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG,"请求榜单标题成功 reult = "+ result);
                // The screen was left before the reply: no tabs for a detached fragment.
                if (!isAdded()) {
                    return;
                }

                // The TypeToken resolves to the same class; an empty body parses to null and
                // nothing is shown.
                ZQArticalTypeResponseEntity responseEntity = new Gson().fromJson(result,new TypeToken<ZQArticalTypeResponseEntity>(){
                }.getType());
                if (responseEntity != null) {

                    if (responseEntity.getRet().equals("ok")) {

                        setupTabs(responseEntity.getDatas());

                    }else {
                        // The server's return_msg is shown so the user sees why the titles failed.
                        AppUtil.showToast("获取榜单标题失败: "+ responseEntity.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure is logged and shown. The tabs stay empty until the view is created again.
                Logger.i(TAG,"请求榜单标题失败 ex = "+ ex.getMessage());
                AppUtil.showToast("获取榜单标题失败");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void setupTabs(List<ZQArticalTypeResponseEntity.DatasBean> datasBeen) {

        // A missing or empty list leaves the pager without an adapter and the tabs empty.
        if (datasBeen != null && datasBeen.size() > 0) {

            Logger.i(TAG,"设置榜单标题 = "+ datasBeen.size());

            for (int i =0; i < datasBeen.size(); i++) {
                // Titles and pages are added in step, so index i of both belongs to type i.
                titles.add(datasBeen.get(i).getArt_typename());
                fragments.add(BDFragmentContent.newInstance(""+datasBeen.get(i).getArt_typeid(),""+datasBeen.get(i).getArt_typename()));
            }

            // Example: seven types give seven scrollable tabs over the built pages; five types use
            // TypeTabAdapter, and the tab mode is left as set in the layout.
            if (datasBeen.size() > 5) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                // The child fragment manager makes the pages belong to this fragment rather than
                // to MainActivity.
                FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
                mViewPager.setAdapter(fragmentTabAdapter);
            } else {
                TypeTabAdapter typeTabAdapter = new TypeTabAdapter(getChildFragmentManager(),datasBeen);
                mViewPager.setAdapter(typeTabAdapter);
            }
            // Creates one tab per adapter page, titled from the adapter's page titles, and keeps
            // tab and page selection in sync.
            tabLayout.setupWithViewPager(mViewPager);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onInvisible() {

    }

}
