/*
 * Shows one ranked-article category as a pull-to-refresh list. When the view is created it
 * triggers a refresh that posts an ART_LIST request built from the paging cursors (page, startId,
 * lastTime). Each successful reply updates those cursors and merges the articles into dataList,
 * the list the ArticleListAdapter is built on. Pulling down puts the new batch at the top, while
 * pulling up or scrolling near the bottom adds it at the end; dataOffset records where the batch
 * began, so that feed ads requested for the reply's ads entries can later be inserted at rows
 * counted from that batch. Each loaded ad is counted with an AD_TOTAL request, tapping an article
 * records reading history and opens it, and a "bd" EventBus event scrolls the list to the top and
 * refreshes it while the fragment is visible.
 */
package com.pribero.ssy.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ArticleListAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.entity.RefreshTypeEntity;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AdUploadRequest;
import com.pribero.ssy.net.request.ArtListRequestEntity;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.pribero.ssy.third.AdManager;
import com.pribero.ssy.widget.IBaseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * Row taps arrive through OnItemClickListener, and the SpringView's pull-down and pull-up gestures
 * arrive through OnFreshListener as onRefresh and onLoadmore.
 */
public class BDFragmentContent extends BaseFragment implements AdapterView.OnItemClickListener,
        SpringView.OnFreshListener {

    private final String TAG = "BDFragmentContent";
    private String artTypeTitle;
    private String artTypeId;
    /**
     * Holds ArtListResponseEntity.DatasBean articles mixed with TTFeedAd and NativeADDataRef ads,
     * hence the Object type; every change to it here is followed by
     * adapter.notifyDataSetChanged().
     */
    private List<Object> dataList;
    private ArticleListAdapter adapter = null;

    private Context mContext;
    private SpringView springView;
    private IBaseListView listView;
    /**
     * Paging cursors sent with each request; they start at "1", "0" and "0" and are replaced from
     * the reply's next block after each successful load that carries data.
     */
    private String page = "1";
    private String startId = "0";
    private String lastTime = "0";
    /**
     * Guards the near-bottom auto-load in onScroll against repeated requests; onSuccess and
     * onError set it back to false.
     */
    private boolean loading = false;
    /**
     * Set in appendArticles to the list size before the batch is added, so appending 10 articles
     * to a list of 20 makes it 20, the index of the first new article.
     */
    private int dataOffset = 0;//数据列表 - 插入文章的相对位置

    private TTAdNative ttAdNative;
    private MainActivity mActivity;
    private NativeAD nativeAD = null;//广点通信息流广告数据

    /**
     * The id and title are stored as arguments under "typeId" and "typeTitle", which onCreate
     * reads back; fragment arguments are kept when the system re-creates the fragment.
     */
    public static BDFragmentContent newInstance(String artId, String title) {
        BDFragmentContent fragment = new BDFragmentContent();
        Bundle args = new Bundle();
        args.putString("typeId", artId);
        args.putString("typeTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast fails with ClassCastException unless the host is a MainActivity; mActivity is
        // needed later for creating the ad loader and for opening detail screens.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so mActivity is already set when it is passed here.
        ttAdNative = AdManager.getInstance(MyApplication.getAppContext()).createAdNative(mActivity);
        Bundle bd = getArguments();
        if (bd != null) {
            artTypeId = bd.getString("typeId");
            artTypeTitle = bd.getString("typeTitle");
            Logger.i(TAG, "榜单内容-ID = " + artTypeId + " ,title = " + artTypeTitle);
        }

        // The isRegistered check avoids the exception EventBus throws on a second register of the
        // same subscriber; onDetach unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bd_content, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh empty list is made each time the view is created, while page, startId and
        // lastTime keep their values from any earlier view of this fragment.
        dataList = new ArrayList<>();
        springView = (SpringView) view.findViewById(R.id.bd_springview);
        listView = (IBaseListView) view.findViewById(R.id.bd_artical_listview);
        adapter = new ArticleListAdapter(mContext, dataList);
        listView.setAdapter(adapter);
        // Loading more is driven by the SpringView footer and the scroll listener below rather
        // than by the list's own load-more.
        listView.setLoadMore(false);
        listView.setOnItemClickListener(this);

        // BOTH enables the header and the footer gesture, so pull-down and pull-up each reach the
        // listener.
        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        //通过代码设置属性
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(this);
        listView.setOnIscrolllistener(new IBaseListView.OnIscrolllistener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                //firstVisibleItem-滑动中第一个显示位置的listView的item索引位置
                //visibleItemCount-显示在屏幕上的item的数目
                //totalItemCount-listView item的总数，两者值都会随着滑动而变化。
                if (totalItemCount > 13) {
                    // Fires only when the list has more than 13 items and exactly three remain
                    // past the last visible one, e.g. 20 items with the last visible at position
                    // 17; onScroll is called many times for the same position, which is why the
                    // loading flag is checked next.
                    if (totalItemCount - view.getLastVisiblePosition() == 3) {
                        if (!loading) {
                            // Set before the network check, and cleared in the request callbacks
                            // or when there is no network.
                            loading = true;
                            if (NetworkUtil.isNetworkAvailable()) {
                                loadArticles(false);
                                Map<String, String> eventMap = new HashMap<String, String>();
                                eventMap.put("action", "up");
                                eventMap.put("art_type_id", "" + artTypeId);
                                MobclickAgent.onEvent(mContext, "list_up_hot", eventMap);
                            } else {
                                loading = false;
                                AppUtil.showToast("网络链接异常...");
                            }
                        } else {
                            Logger.e(TAG, "正在请求呢。。。");
                        }
                    }
                }
            }
        });

        // The first load is posted 100 ms later on this thread's looper rather than run inline;
        // callFresh starts the header refresh, which reaches onRefresh and loads the first batch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 100);

    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "删除了fragment-" + artTypeTitle);
        // This clears Glide's app-wide memory cache, not only the images of this list.
        Glide.get(mContext).clearMemory();
    }

    /**
     * Pull-down path: loadArticles(true) makes the new batch go to the top of the list.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
        if (NetworkUtil.isNetworkAvailable()) {
            loadArticles(true);
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("action", "down");
            eventMap.put("art_type_id", "" + artTypeId);
            MobclickAgent.onEvent(mContext, "list_down_hot", eventMap);
        } else {
            AppUtil.showNetworkError();
        }

    }

    /**
     * Pull-up path: loadArticles(false) makes the new batch go to the end of the list.
     */
    @Override
    public void onLoadmore() {
        //上拉加载
        if (NetworkUtil.isNetworkAvailable()) {
            loadArticles(false);
            Map<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("action", "up");
            eventMap.put("art_type_id", "" + artTypeId);
            MobclickAgent.onEvent(mContext, "list_up_hot", eventMap);
        } else {
            AppUtil.showNetworkError();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ad rows fail the instanceof check below, so tapping an ad does nothing here.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof ArtListResponseEntity.DatasBean) {
            ArtListResponseEntity.DatasBean data = (ArtListResponseEntity.DatasBean) obj;
            if (data != null) {
                // History is saved before any navigation, even when the item has no URL.
                JkdDBManager.getInstance().saveReadHistoryList(data);

                int allowComment = data.getAllowcomment();
                // A null URL becomes "" so the isEmpty check skips navigation; the other fields
                // use "" + value, so a null field becomes the text "null".
                String art_url = data.getArt_url() == null ? "" : "" + data.getArt_url();
                String art_id = "" + data.getArt_id();
                String read_desc = "" + data.getRead_desc();
                String read_price = "" + data.getRead_price();
                String read_unit = "" + data.getRead_unit();
                if (!TextUtils.isEmpty(art_url)) {
                    // An allowcomment of 0 opens the detail screen with the read reward and video
                    // fields, and any other value opens the plain web view.
                    if (allowComment == 0) {
                        IntentNavigator.getInstance().openWebDetails(mActivity, art_url, art_id,
                                read_desc,
                                read_price, read_unit, "" + data.getArticlevideo(),
                                "" + data.getVideo_top_ad());
                    } else {
                        IntentNavigator.getInstance().openWebView(mActivity, art_url);
                    }
                }

                // The flag is set on the same object that the list holds, so redrawing the adapter
                // shows the read state without reloading.
                data.setReadOver(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                Map<String, String> eventMap = new HashMap<String, String>();
                // page is the cursor value at click time, not the page the tapped article came
                // from.
                eventMap.put("page", "" + page);
                eventMap.put("art_type_id", "" + artTypeId);
                MobclickAgent.onEvent(mContext, "list_open_hot", eventMap);
            }
        }
    }

    /**
     * Builds one ART_LIST request of 10 items in DESC order, with touch_action "down" or "up"
     * taken from isDrop; the callbacks advance the cursors and merge the results.
     */
    private void loadArticles(final boolean isDrop) {
        // The openid is taken from preferences and is empty when no user name is stored.
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");


        ArtListRequestEntity entity = new ArtListRequestEntity();
        entity.setArt_type(artTypeId);
        entity.setBefore_hour("0");
        entity.setOpenid(openid);
        entity.setOrderby("DESC");
        entity.setPage(page);
        entity.setStart_id(startId);
        entity.setLast_time(lastTime);
        entity.setPagesize("10");
        entity.setHost_top("1");
        if (isDrop) {
            entity.setTouch_action("down");
        } else {
            entity.setTouch_action("up");
        }


        BaseRequestEntity<ArtListRequestEntity> requestEntity = new BaseRequestEntity<>();
        requestEntity.setVersion(AppUtil.getVersionName());
        requestEntity.setPars(entity);
        // The body wraps the app version and the request fields in a BaseRequestEntity, serialises
        // it to JSON and sends it as the jdata form field next to the opttype.
        String jdata = new Gson().toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "your_app_sign");
        params.addBodyParameter("opttype", "ART_LIST");
        params.addBodyParameter("jdata", jdata);

        Logger.i(TAG, "请求文章列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_LIST&jdata=" + jdata);
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章列表成功 result = " + result);
                // Cleared before the reply is parsed, so the next near-bottom load is allowed
                // whatever the reply holds.
                loading = false;//恢复拉取请求
                ArtListResponseEntity responseData = new Gson().fromJson(result, new TypeToken<ArtListResponseEntity>() {
                }.getType());
                if (responseData != null) {
                    // Cursors move only when ret is "ok" and datas is present; otherwise the next
                    // request reuses the old ones.
                    if (responseData.getRet().equals("ok")) {
                        if (responseData.getDatas() != null) {
                            startId = responseData.getNext().getStart_id();
                            page = responseData.getNext().getPage();
                            lastTime = responseData.getNext().getLast_time();
                            // appendArticles must run before loadAds because it sets dataOffset,
                            // which the ad callbacks use to place ads in an appended batch.
                            appendArticles(responseData.getDatas(), isDrop);

                            if (responseData.getAds() != null && responseData.getAds().size() > 0) {
                                Log.i(TAG, "onSuccess:  有信息流广告...");
                                loadAds(isDrop, responseData.getAds());
                            }

                            listView.showHead(String.format("随手快讯引擎推荐了%d条数据", responseData.getDatas().size()));
                        } else {
                            listView.showHead("刷新太快了,休息一下吧");
                        }
                    } else {
                        listView.showHead("刷新太快了,休息一下吧");
                    }
                }
                springView.onFinishFreshAndLoad();//关闭
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取文章列表失败 ex = " + ex.getMessage());
                loading = false;//恢复拉取请求
                springView.onFinishFreshAndLoad();//关闭
                listView.showHead("刷新太快了,休息一下吧");
            }

            @Override
            public void onFinished() {
                springView.onFinishFreshAndLoad();//关闭
            }
        });
    }

    /**
     * For a pull-down the batch is inserted at index 0 from last to first, so [a, b, c] ends up as
     * a, b, c above the older rows; dataOffset is still set to the old size but the pull-down ad
     * path does not use it.
     */
    private void appendArticles(List<ArtListResponseEntity.DatasBean> list, boolean isDrop) {
        Logger.i(TAG, "获取文章列表数据size= " + list.size());
        dataOffset = dataList.size();
        if (list != null && list.size() > 0) {
            if (isDrop) {
                for (int x = list.size() - 1; x >= 0; x--) {
                    dataList.add(0, list.get(x));
                }
            } else {
                dataList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register in onCreate, so the fragment gets no tab-refresh events after it
        // is detached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: title = " + artTypeTitle);
    }

    /**
     * Each ad entry is sent by api_type: "1" to loadGdtAd, "3" to loadSouGouAd and "5" to
     * loadToutiaoAd, with any other value ignored; the entry's index becomes adPos.
     */
    private void loadAds(boolean isDrop, final List<ArtListResponseEntity.AdsBean> list) {
        for (int i = 0; i < list.size(); i++) {
            Logger.i(TAG, "-------------------" + i);
            if (list.get(i).getApi_type().equals("1")) {
                loadGdtAd(isDrop, i, list.get(i));
            } else if (list.get(i).getApi_type().equals("3")) {
                loadSouGouAd(isDrop, i, list.get(i));
            } else if (list.get(i).getApi_type().equals("5")) {
                loadToutiaoAd(isDrop, i, list.get(i));
            }
        }

    }

    /**
     * Requests one feed ad for the code id in api_param_1 and places it relative to the batch that
     * was just merged.
     */
    private void loadToutiaoAd(final boolean isDrop, final int adPos, final ArtListResponseEntity.AdsBean bean) {
        Logger.i(TAG, "adPos = " + adPos + ",请求头条代码位ID = " + bean.getApi_param_1());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("" + bean.getApi_param_1())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setImageAcceptedSize(228, 150)
                .setAdCount(1)
                .build();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("头条信息流广告", "头条信息流加载失败onError: i = " + i + ",s = " + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // 在合适的位置显示广告
                if (list != null && list.size() > 0) {
                    // An ad_row below 1 is treated as 1. The row is adPos plus the batch start
                    // plus ad_row minus 1: appending after 20 items with adPos 1 and ad_row 4
                    // gives 1 + 20 + 3 = 24, while a pull-down with adPos 0 and ad_row 3 gives row
                    // 2 of the new top batch.
                    int ad_row = bean.getAd_row();
                    int cnt = 0;
                    cnt = ad_row < 1 ? 1 : ad_row;

                    int position = 0;
                    if (isDrop) {//下啦
                        position = adPos + 0 + (cnt - 1);
                        Logger.i("头条信息流广告", "下啦刷新 文章长度" + dataList.size() + ",插入的位置 = " + position);
                    } else {
                        position = adPos + dataOffset + (cnt - 1);
                        Logger.i("头条信息流广告", "加载更多 文章长度" + dataList.size() + ", 插入的位置 = " + position);
                    }

                    insertFeedAd(position, list.get(0));
                    // The count is reported with ad_type 5 whether or not insertFeedAd accepted
                    // the position.
                    reportAdEvent(5, 9, 1, 0);
                }
            }
        });
    }

    //插入头条信息流广告
    private void insertFeedAd(int position, TTFeedAd ad) {
        // An ad is added only when the position is less than the current size, so a position equal
        // to the size, meaning the end of the list, is logged and dropped. Positions are applied
        // to the list as it is when the callback runs, so an ad inserted earlier shifts the rows
        // after it by one.
        if (dataList.size() > position) {//防止索引越界
            dataList.add(position, ad);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Log.i("头条信息流广告", "插入广告位置异常: " + position);
        }
    }

    private void loadSouGouAd(boolean isDrop, int adPos, ArtListResponseEntity.AdsBean bean) {
        Log.i("搜狗信息流广告", "requestSouGouListAD: 加载搜狗信息流广告");
    }

    /**
     * Both SDK ids come from the ad entry, api_param_0 and api_param_1; each call replaces
     * nativeAD, so the field refers to the most recent request.
     */
    private void loadGdtAd(final boolean isDrop, final int adPos, final ArtListResponseEntity.AdsBean bean) {
        nativeAD = new NativeAD(mContext, bean.getApi_param_0().toString(),
                bean.getApi_param_1().toString(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                Log.i("广点通信息流广告", "onADLoaded: ");
                if (list != null && list.size() > 0) {
                    int ad_row = bean.getAd_row();
                    int cnt = 0;
                    cnt = ad_row < 1 ? 1 : ad_row;

                    int position = 0;
                    if (isDrop) {//下啦
                        position = adPos + 0 + (cnt - 1);
                        Logger.i("广点通信息流广告", "下啦刷新 文章长度" + dataList.size() + ",插入的位置 = " +
                                position );
                    } else {
                        position = adPos + dataOffset + (cnt - 1);
                        Logger.i("广点通信息流广告", "加载更多 文章长度" + dataList.size() + ", 插入的位置 = " +
                                position);
                    }


                    // For these ads the count is reported with ad_type 1 before the insert,
                    // whether or not the insert succeeds.
                    reportAdEvent(1, 9, 1, 0);
                    insertGdtAd(position, list.get(0));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("广点通信息流广告", "onNoAD: ");
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                Log.i("广点通信息流广告", "onADStatusChanged: ");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                Log.i("广点通信息流广告", "onADError: "+adError.getErrorMsg()+" ,code = "+adError
                        .getErrorCode());
            }
        });
        // Asks for one ad; onADLoaded uses only the first item of the list.
        nativeAD.loadAD(1);
    }

    //插入广点通信息流广告
    private void insertGdtAd(int position, NativeADDataRef bean) {
        // Same bounds rule as insertFeedAd: only positions below the current size are inserted.
        if (dataList.size()>position){//防止索引越界
            dataList.add(position, bean);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }else {
            Log.i("广点通信息流广告", "插入广告位置异常: "+position);
        }
    }

    //广告上报 ad_type = [1广点通,5今日头条]
    private void reportAdEvent(int ad_type, int image_model, int ad_pos, int ad_action) {
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        AdUploadRequest entity = new AdUploadRequest();
        entity.setAd_action(ad_action);
        entity.setAd_pos(ad_pos);
        entity.setAd_type(ad_type);
        entity.setImage_model(image_model);
        entity.setOpenid(openid);

        BaseRequestEntity<AdUploadRequest> requestEntity = new BaseRequestEntity<>();
        requestEntity.setVersion(AppUtil.getVersionName());
        requestEntity.setPars(entity);
        String jdata = new Gson().toJson(requestEntity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "your_app_sign");
        params.addBodyParameter("opttype", "AD_TOTAL");
        params.addBodyParameter("jdata", jdata);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: 广告上报成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i(TAG, "onFailed: 广告上报失败");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Subscribe
    public void onTabClickRefreash(RefreshTypeEntity entity) {
        // Only "bd" events apply, and getUserVisibleHint lets only the tab currently shown
        // refresh; listView is null until the view has been created.
        if (entity.getRefreashType().equals("bd")) {
            Log.i(TAG, "onTabClickRefreash: tab2 -- refreash -- " + artTypeTitle);
            if (!getUserVisibleHint()) {
                return;
            }
            if (listView != null) {
                // The list jumps to the top first so the refresh header is visible when callFresh
                // runs.
                listView.setSelection(0);
                springView.callFresh();
            }
        }
    }

}
