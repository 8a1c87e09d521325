/*
 * Shows the signed-in user's collected articles as a paged list that grows when the user pulls up
 * at the bottom. initView builds the views and, if the network is available, asks for the first
 * page. Each pull-up at the bottom asks for the page now held in the page field. loadCollectList
 * posts the user name, page and page size as JSON to the shared request URL. On an ok reply it
 * moves the page counter on and hands the items to showArticles, which appends them and switches
 * between the list and the empty view. Tapping an item that has an article URL opens its web
 * details page.
 */
package com.pribero.ssy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ArticleListAdapter;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.CollectListRequest;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.pribero.ssy.widget.IBaseListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @desc 我的收藏列表页面
 */

public class CollectArticeListActivity extends BaseActivity {


    /* 布局相关 */
    private LinearLayout toolBarBackLayout;
    private TextView toolBarTitle;

    private SpringView springView;
    private IBaseListView listView;
    private LinearLayout listLayout, emptyLayout;

    /* 常用变量 */
    private final String TAG = "CollectArticeListActivity";

    /**
     * The page is sent as a string. It starts at 1 and moves on with each ok response: to the
     * page of its next block, or one page on when it carries none.
     */
    private String page = "1";
    /**
     * Number of items asked for per request, sent as a string like the page.
     */
    private String pageSize = "10";
    /**
     * The same list object is given to the adapter in initView; showArticles only appends to it
     * and then notifies the adapter.
     */
    private List<Object> articles = null;
    private ArticleListAdapter adapter = null;

    /**
     * @overview 重写系统方法
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        initStatusBar(R.color.colorPrimary);
        initView();
    }


    /**
     * 初始化视图控件
     */
    private void initView() {

        // Must exist before the adapter is built below and before any reply reaches showArticles,
        // which appends to it.
        articles = new ArrayList<>();

        // 页面基本布局
        listLayout = (LinearLayout) findViewById(R.id.collect_list_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.collect_data_empty_layout);
        toolBarBackLayout = (LinearLayout) findViewById(R.id.tool_bar_back_layout);
        toolBarTitle = (TextView) findViewById(R.id.tool_bar_title);

        springView = (SpringView) findViewById(R.id.collect_articel_springview);
        listView = (IBaseListView) findViewById(R.id.collect_articel_listview);

        toolBarBackLayout.setVisibility(View.VISIBLE);
        toolBarTitle.setText("我的收藏");

        // 顶部控件点击事件
        toolBarBackLayout.setOnClickListener(this);

        // 设置上拉加载更多
        springView.setType(SpringView.Type.FOLLOW);
        // Only the bottom pull is enabled and onRefresh is empty, so the list can only be extended
        // and is never reloaded from page 1.
        springView.setGive(SpringView.Give.BOTTOM);
        springView.setFooter(new DefaultFooter(this));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadmore() {

                // Each load-more sends the page value left by the last ok reply; when offline only
                // the error is shown.
                if (NetworkUtil.isNetworkAvailable()) {
                    loadCollectList();
                } else {
                    AppUtil.showNetworkError();
                }
            }
        });

        // 初始化列表
        adapter = new ArticleListAdapter(this, articles);
        listView.setAdapter(adapter);
        listView.setLoadMore(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Object itemObj = adapterView.getItemAtPosition(i);
                // Items of any other type are ignored, so tapping them does nothing.
                if (itemObj instanceof ArtListResponseEntity.DatasBean){
                    ArtListResponseEntity.DatasBean artData = (ArtListResponseEntity.DatasBean)itemObj;
                    // The ""+ turns a null field into the text "null", not an empty string, so the
                    // check below looks at the field itself.
                    String artUrl = ""+artData.getArt_url();
                    String artID = ""+artData.getArt_id();
                    String artDesc = ""+artData.getRead_desc();
                    String artPrice = ""+artData.getRead_price();
                    String artUnit = ""+artData.getRead_unit();
                    // Without an article URL the tap opens nothing.
                    if (!TextUtils.isEmpty(artData.getArt_url())) {
                        IntentNavigator.getInstance().openWebDetails(CollectArticeListActivity.this,artUrl,artID,artDesc,artPrice,artUnit,""+artData.getArticlevideo(),""+artData.getVideo_top_ad());
                    }
                }
            }
        });

        // 请求列表数据
        if (NetworkUtil.isNetworkAvailable()) {
            // This first request goes out with page "1".
            loadCollectList();
        } else {
            AppUtil.showNetworkError();
        }
    }

    private void loadCollectList(){

        // Falls back to an empty name when none is stored, and the request is still sent with it.
        String userName = PrefsUtil.getString(MyApplication.getAppContext(),"sp_login_user_name","");

        CollectListRequest collectListRequest = new CollectListRequest(userName,page,pageSize);
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setVersion(AppUtil.getVersionName());
        baseRequestEntity.setPars(collectListRequest);

        // The request, wrapped with the app version, becomes the JSON form field jdata; opttype
        // picks the collected-list operation on the shared endpoint.
        String jdata = new Gson().toJson(baseRequestEntity);
        RequestParams requestParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign","xzwlsign");
        requestParams.addBodyParameter("opttype","STORE_LIST");
        requestParams.addBodyParameter("jdata",jdata);
        HttpHelper.getInstance().postRequest(requestParams, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {

                Logger.i(TAG,"获取收藏列表 result = "+result);

                // Gson returns null for an empty body, so the null check below skips straight to
                // stopping the animation.
                ArtListResponseEntity artListResponseEntity = new Gson().fromJson(result,ArtListResponseEntity.class);

                if (artListResponseEntity != null) {
                    if (artListResponseEntity.getRet().equals("ok")) {

                        // Example: with page "1", a reply whose next block says 3 sets "3"; a
                        // reply with no next block sets "2".
                        if (artListResponseEntity.getNext() != null){
                            page = ""+artListResponseEntity.getNext().getPage();
                        } else {
                            page = "" + (Integer.parseInt(page) + 1);
                        }
                        showArticles(artListResponseEntity.getDatas());

                    } else {
                        // A non-ok reply leaves page unchanged, so the next pull asks for the same
                        // page again.
                        listView.showHead("暂时没有更新,快去文章里收藏吧");
                    }
                }
                // 隐藏刷新动画
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures leave page unchanged and the list as it was.
                Logger.i(TAG,"获取收藏列表失败 ex = "+ex.getMessage());
                // 隐藏刷新动画
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showArticles(List<ArtListResponseEntity.DatasBean> datas) {

        // The empty view shows only when nothing has been listed yet and the server sends an empty
        // or missing page. An empty later page keeps the current list visible and appends nothing.
        if (articles != null && articles.size() == 0 && (datas == null || datas.size() == 0)) {

            // 显示缺省页
            listLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {

            // 显示列表
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            // 刷新数据
            if (datas != null) {
                // Items are appended in reply order with no duplicate check.
                articles.addAll(datas);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 点击事件方法
     *
     * @param view 响应view
     */
    @Override
    protected void onClickView(View view) {
        // Only the toolbar back area is given this listener in initView; it closes the screen.
        switch (view.getId()) {
            case R.id.tool_bar_back_layout:
                finish();
                break;
        }
    }
}
