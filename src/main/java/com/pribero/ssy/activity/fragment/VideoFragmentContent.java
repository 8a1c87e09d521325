/*
 * Shows one video category as a pull-to-refresh list that pages through a server feed and mixes in
 * feed ads. A header refresh, a footer load-more or a near-bottom scroll calls loadArticles, whose
 * callback advances the paging cursors, merges the items through addArticles and then passes any
 * ad slots to dispatchAds. Each ad loader turns a slot's row into a list index using
 * beforeLoadSize and refreshCount, which addArticles has already set for the same response, so
 * articles must be merged before ads are placed. Native media ads are collected in nativeMediaAds
 * and adPositions and handed to the adapter, and an EventBus event can also force a refresh.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ArtListAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.entity.RefreshTypeEntity;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.AppUtil;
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
 * The host context must be a MainActivity (see onAttach); the category id and title arrive through
 * the arguments built by newInstance.
 */
public class VideoFragmentContent extends BaseFragment implements AdapterView.OnItemClickListener, SpringView.OnFreshListener {

    private final String TAG = "VideoFragmentContent";

    /**
     * Category id from the arguments; sent as video_type with each list request and as art_type_id
     * in the analytics event.
     */
    private String artTypeId;

    private String artTypeTitle;
    private List<Object> dataList;
    private ArtListAdapter adapter;
    private IBaseListView listView;
    private SpringView springView;
    /**
     * Paging cursors sent with each list request and replaced from the response's next block on
     * success; onDestroyView puts them back to these start values.
     */
    private String page = "1";
    private String startId = "0";
    private String lastTime = "0";

    private MainActivity mActivity;
    private Context mContext;
    /**
     * Set by the scroll trigger before a load-more and cleared in every callback of loadArticles,
     * so repeated scroll events do not start a second request while one is pending.
     */
    private boolean requesting = false;

    private int refreshCount = -1;  //-1 没有刷新的新列表

    private TTAdNative ttAdNative;//穿山甲 广告

    /**
     * Builds a VIDEO_LIST request for this category and posts it; refresh selects touch_action
     * "down", where new items go on top, instead of "up", where they are appended. The cursors are
     * read at call time, so a second call made before the first reply arrives sends the same
     * cursors again.
     */
    private void loadArticles(final boolean refresh) {
        // An empty string when no login name is stored; it is sent as openid.
        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");


        ArtListRequestEntity artListRequestEntity = new ArtListRequestEntity();
        artListRequestEntity.setVideo_type(artTypeId);
        artListRequestEntity.setBefore_hour("0");
        artListRequestEntity.setOpenid(userName);
        artListRequestEntity.setOrderby("DESC");
        artListRequestEntity.setPage(page);
        artListRequestEntity.setStart_id(startId);
        artListRequestEntity.setLast_time(lastTime);
        artListRequestEntity.setPagesize("10");
        if (refresh) {
            artListRequestEntity.setTouch_action("down");
        } else {
            artListRequestEntity.setTouch_action("up");
        }

        BaseRequestEntity<ArtListRequestEntity> request = new BaseRequestEntity<>();
        request.setVersion(AppUtil.getVersionName());
        request.setPars(artListRequestEntity);
        // The parameters are wrapped with the app version and sent as a single JSON form field,
        // jdata, next to opttype.
        String jData = new Gson().toJson(request);


        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "VIDEO_LIST");
        params.addBodyParameter("jdata", jData);

        Logger.i(TAG, "请求文章列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=VIDEO_LIST&jdata=" + jData);


        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章列表成功 result = " + result);
                requesting = false;

                TypeToken<ArtListResponseEntity> jsonType = new TypeToken<ArtListResponseEntity>() {};
                ArtListResponseEntity responseEntity = new Gson().fromJson(result, jsonType.getType());

                if (responseEntity != null) {
                    // Only an "ok" reply moves the cursors; any other reply leaves them unchanged
                    // and shows the server message in the header instead.
                    if (responseEntity.getRet().equals("ok")) {
                        startId = responseEntity.getNext().getStart_id();
                        page = responseEntity.getNext().getPage();
                        lastTime = responseEntity.getNext().getLast_time();
                        if (responseEntity.getDatas() != null) {
                            // addArticles runs before dispatchAds so that beforeLoadSize and
                            // refreshCount describe this response when the ad loaders compute
                            // positions.
                            addArticles(responseEntity.getDatas(), refresh);
                            listView.showHead(String.format("随手快讯引擎推荐了%d条数据", responseEntity.getDatas().size()));
                        }

                        if (responseEntity.getAds() != null && responseEntity.getAds().size() > 0) {
                            Log.i(TAG, "onSuccess:  有信息流广告...");

                            dispatchAds(refresh, responseEntity.getAds());
                        }
                    } else {
                        listView.showHead(responseEntity.getReturn_msg() + "");
                    }
                }

                // Ends the header or footer animation on every success path, including a null
                // parse result.
                springView.onFinishFreshAndLoad();

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取文章列表失败 ex = " + ex.getMessage());
                springView.onFinishFreshAndLoad();
                listView.showHead("刷新太快了,休息一下吧");
                requesting = false;
            }

            @Override
            public void onFinished() {
                // Clearing the flag here as well means it is reset however the request ended.
                requesting = false;
            }
        });

    }

    private int beforeLoadSize = 0;   //加载之前的数据个数,计算广告插入位置用

    /**
     * Merges one page into dataList. A refresh puts the new items on top in server order; when the
     * list already held items, an EmptyBean marker goes right below them, after the marker from
     * the previous refresh is removed. Example: list [A, B] and new [x, y] give [x, y, E, A, B]
     * with refreshCount 2. Load-more simply appends.
     */
    private void addArticles(List<ArtListResponseEntity.DatasBean> datas, boolean refresh) {
        // Recorded before any change so load-more ads can be offset past the old items; the
        // refresh branches of the ad loaders do not use it.
        beforeLoadSize = dataList.size();
        if (datas != null) {
            if (refresh) {
                // On the first load the list is empty, so no marker is added and refreshCount
                // stays -1.
                if (dataList.size() > 0) {
                    if (refreshCount != -1) {   //说明有刷新的新内容,先删除上一次的刷新的，然后再添加
                        // Removes the first EmptyBean found and stops at once, so the loop never
                        // continues over the shifted indexes.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i) instanceof EmptyBean) {
                                dataList.remove(i);
                                refreshCount = -1;
                                break;
                            }
                        }
                        // Trimming happens only on refreshes that found a previous marker, after
                        // it is removed; for example 115 items are cut to indexes 0 to 108,
                        // leaving 109.
                        if (dataList.size() > 110) {
                            dataList.subList(109, dataList.size()).clear();     //超过110条时只保留前109条
                            Logger.e(TAG, "删除110之后的数据==" + dataList.size());
                        }
                    }
                    refreshCount = datas.size();
                    dataList.add(0, new EmptyBean());
                }

                // Inserting from the last item backwards at index 0 keeps the server order: y goes
                // in first, then x ahead of it.
                for (int i = datas.size() - 1; i >= 0; i--) {
                    dataList.add(0, datas.get(i));   //遍历倒序插入集合解决最新加载的在最上面
                }
            } else {
                dataList.addAll(datas);
            }
            adapter.notifyDataSetChanged();
        } else {
            AppUtil.showToast("获取文章列表失败");
        }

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


    /**
     * The id and title travel in the arguments Bundle so onCreate can read them back, including
     * when the system recreates the fragment.
     */
    public static VideoFragmentContent newInstance(String articleTypeId, String articleTypeTitle) {
        VideoFragmentContent fragment = new VideoFragmentContent();
        Bundle bundle = new Bundle();
        bundle.putString("artTypeId", articleTypeId);
        bundle.putString("artTypeTitle", articleTypeTitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws if the host is not a MainActivity; mActivity must be set here because
        // onCreate passes it to the ad factory.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ttAdNative = AdManager.getInstance(MyApplication.getAppContext()).createAdNative(mActivity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            artTypeId = bundle.getString("artTypeId");
            artTypeTitle = bundle.getString("artTypeTitle");
        }


        // The check avoids the exception EventBus throws when the same subscriber registers twice;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_content, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list for each view, so items from a destroyed view are not shown again while the
        // cursors restart from the first page.
        dataList = new ArrayList<>();


        springView = view.findViewById(R.id.video_springview);
        listView = view.findViewById(R.id.video_listview);

        adapter = new ArtListAdapter(mContext, dataList);
        adapter.setListView(listView);
        adapter.setMediaAds(nativeMediaAds);
        listView.setAdapter(adapter);
        listView.setLoadMore(false);    //禁用列表自带的加载更多，滚动到一定程度再加载
        listView.setOnItemClickListener(this);

        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(mContext));
        springView.setListener(this);

        listView.setOnIscrolllistener(new IBaseListView.OnIscrolllistener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Video handling runs only while the list is moving, not on idle scroll callbacks.
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.handleVideoScroll();
                }
                // Load-more fires when exactly three rows remain after the last visible one, and
                // only once the list has more than 13 rows; e.g. 20 rows with last visible
                // position 17. onScroll repeats while that state holds, so the requesting flag
                // blocks the repeats.
                if (totalItemCount > 13) {
                    if (totalItemCount - view.getLastVisiblePosition() == 3) {

                        if (!requesting) {
                            requesting = true;
                            if (NetworkUtil.isNetworkAvailable()) {

                                loadArticles(false);


                                Map<String, String> map = new HashMap<>();
                                map.put("action", "up");
                                map.put("art_type_id", artTypeId + "");

                                MobclickAgent.onEvent(mContext, "list_up_home", map);


                            } else {
                                // Reset right away because no request was sent whose callbacks
                                // would clear it.
                                requesting = false;
                                AppUtil.showToast("网络链接异常...");
                            }
                        } else {
                            Logger.e(TAG, "正在请求呢。。。");
                        }
                    }
                }


            }
        });

        Handler handler = new Handler();
        // Starts the first refresh through SpringView 100 ms after this method returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 100);

        //初始化广告
        setupAd();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "删除了fragment-" + artTypeTitle);
        // A recreated view starts paging from the first page, with no ad positions of the old list.
        page = "1";
        startId = "0";
        lastTime = "0";
        adPositions.clear();
        Glide.get(mContext).clearMemory();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory --");
        if (mContext != null) {
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // adapter stays null until onViewCreated has run.
        if (adapter != null) {
            adapter.resumeVisibleVideos();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        if (adapter != null) {
            adapter.stopVisibleVideos();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Media ads are released with the fragment, not with the view, as nativeMediaAds also
        // outlives each view.
        if (adapter != null) {
            adapter.destroyMediaAds();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Header pull callback: loads with refresh true so new items go on top; it does not touch the
     * requesting flag.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            loadArticles(true);
        } else {
            AppUtil.showNetworkError();
        }
    }


    /**
     * SpringView.OnFreshListener callback. It loads the next page like the scroll path, but without the
     * requesting flag.
     */
    @Override
    public void onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            loadArticles(false);
        } else {
            AppUtil.showNetworkError();
        }

    }


    private int mScrollState;


    /**
     * Article rows open a page only when they have a URL; allowcomment 0 opens the detail screen
     * with price and video extras, any other value a plain web view. Tapping the EmptyBean marker
     * scrolls to the top and refreshes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getItemAtPosition(position);
        if (object instanceof ArtListResponseEntity.DatasBean) {
            ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean) object;
            final int allowcomment = bean.getAllowcomment();
            // A null URL becomes "" so the empty check skips the row; the other fields are
            // concatenated with "", which turns a null into the text "null".
            final String artURL = bean.getArt_url() == null ? "" : bean.getArt_url() + "";
            final String artId = bean.getArt_id() + "";
            final String readDesc = bean.getRead_desc() + "";
            final String readPrice = bean.getRead_price() + "";
            final String readUnit = bean.getRead_unit() + "";

            if (!TextUtils.isEmpty(artURL)) {
                if (allowcomment == 0) {


                    IntentNavigator.getInstance().openWebDetails(mActivity, artURL, artId, readDesc, readPrice, readUnit, bean.getArticlevideo() + "", bean.getVideo_top_ad() + "");
                } else {
                    IntentNavigator.getInstance().openWebView(mActivity, artURL);
                }
            }


        } else if (object instanceof EmptyBean) {
            if (listView != null) {
                listView.setSelection(0);
                springView.callFresh();
            }
        }
    }


    /**
     * Each slot's index in the reply is passed as adPos and added to the slot's row; api_type
     * values other than "1", "3" and "5" are ignored.
     */
    private void dispatchAds(boolean refresh, List<ArtListResponseEntity.AdsBean> ads) {
        for (int i = 0; i < ads.size(); i++) {
            Logger.i(TAG, "-------------------" + i);

            if (ads.get(i).getApi_type().equals("1")) {    //1广点通  3搜狗   5头条
                loadTencentAd(refresh, i, ads.get(i));
            } else if (ads.get(i).getApi_type().equals("3")) {
                loadSouGouAd(refresh, i, ads.get(i));
            } else if (ads.get(i).getApi_type().equals("5")) {

                loadTouTiaoAd(refresh, i, ads.get(i));

            }
        }
    }

    /**
     * Requests one feed ad for the slot's code id and inserts it into dataList when it arrives.
     */
    private void loadTouTiaoAd(boolean refresh, final int adPos, final ArtListResponseEntity.AdsBean adsBean) {

        Logger.i(TAG, "adPos = " + adPos + ",请求头条代码位ID = " + adsBean.getApi_param_1());


        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adsBean.getApi_param_1() + "")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setImageAcceptedSize(228, 150)
                .setAdCount(1)
                .build();

        // 加载信息流广告
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {

                Log.i("头条信息流广告", "头条信息流加载失败" + "onError: i = " + i + ",s = " + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() > 0) {
                    int location = 0;
                    // Rows below 1 count as row 1. On refresh the index is row + adPos - 1, e.g.
                    // row 3 and adPos 0 give 2; load-more also adds beforeLoadSize, e.g. row 3,
                    // adPos 1 and 20 earlier items give 23.
                    if (adsBean.getAd_row() < 1) {
                        location = 1;
                    } else {
                        location = adsBean.getAd_row();
                    }
                    if (refresh) {  //下拉刷新
                        location += adPos + 0;
                        location -= 1;
                        Logger.i("头条信息流广告", "下啦刷新 文章长度" + dataList.size() + ",插入的位置 = " + location);
                        // The render event is sent with position 1 whatever the index, and before
                        // insertAd checks that index.
                        uploadAdEvent(5, 9, 1, 0);   //上报广告渲染事件

                    } else {    //加载更多
                        location += adPos + beforeLoadSize;
                        location -= 1;
                        Logger.i("头条信息流广告", "加载更多 文章长度" + dataList.size() + ", 插入的位置 = " + location);

                        uploadAdEvent(5, 9, 1, 0);   //上报广告渲染事件
                    }

                    insertAd(location, list.get(0)); ///Ad插入

                }
            }
        });

    }

    /**
     * Inserts only when location is below the current size, so an ad never lands at or past the
     * end; an out-of-range index drops the ad after logging.
     */
    private void insertAd(int location, TTFeedAd tTFeedAd) {
        if (dataList.size() > location) {
            dataList.add(location, tTFeedAd);
        } else {
            Log.i("头条信息流广告", "插入广告位置异常: " + location);
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Static, so every instance of this fragment writes the same value; it holds the index last
     * computed by loadTencentAd.
     */
    public static int adPosition = 2;     //广告哪个位置插入

    private void loadSouGouAd(boolean refresh, int adPos, final ArtListResponseEntity.AdsBean adsBean) {
        Log.i("搜狗信息流广告", "requestSouGouListAD: 加载搜狗信息流广告");

    }

    private NativeAD nativeAd;

    /**
     * Computes the index as loadTouTiaoAd does, records it at the front of adPositions and
     * requests one native media ad; the ad is placed later, in onADLoaded, through the adapter.
     */
    private void loadTencentAd(boolean refresh, int adPos, ArtListResponseEntity.AdsBean adsBean) {
        int location = 0;
        if (adsBean.getAd_row() < 1) {
            location = 1;
        } else {
            location = adsBean.getAd_row();
        }

        // Refresh index is adPos + row - 1, e.g. adPos 1 and row 2 give 2.
        if (refresh) {  //下拉刷新
            adPosition = adPos + 0;
            adPosition += (location - 1);
            // On refresh, each earlier recorded position moves down by the rows put on top (the
            // refreshCount new items and the marker) before the new one goes in.
            for (int i = 0; i < adPositions.size(); i++) {
                // Example: with refreshCount 10 a stored 5 becomes 16.
                adPositions.set(i, adPositions.get(i) + refreshCount + 1);
            }

            Logger.i("广点通信息流广告", "下啦刷新 文章长度" + dataList.size() + ",插入的位置 = " + adPosition);
        } else {    //加载更多
            adPosition = beforeLoadSize + adPos;
            adPosition += (location - 1);

            Logger.i("广点通信息流广告", "加载更多 文章长度" + dataList.size() + ", 插入的位置 = " + adPosition);
        }

        // The newest position is kept first, as the newest items are at the top after a refresh.
        adPositions.add(0, adPosition);

        loadAD();
    }

    /**
     * Reports one ad event with the same JSON envelope as the list request, under opttype
     * AD_TOTAL. The reply is only logged and nothing is retried.
     */
    private void uploadAdEvent(int adType, int imageModel, int adPos, int adAction) {
        Log.i(TAG, "requestAdClickUpload: 广告上报-文章-头条");


        String userName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");

        AdUploadRequest uploadEntity = new AdUploadRequest();
        uploadEntity.setAd_action(adAction);

        uploadEntity.setAd_pos(adPos);

        uploadEntity.setAd_type(adType);

        uploadEntity.setImage_model(imageModel);

        uploadEntity.setOpenid(userName);


        BaseRequestEntity<AdUploadRequest> request = new BaseRequestEntity<>();
        request.setVersion(AppUtil.getVersionName());
        request.setPars(uploadEntity);

        String jData = new Gson().toJson(request);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "AD_TOTAL");
        params.addBodyParameter("jdata", jData);


        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {

            @Override
            public void onSuccess(String json) {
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

    private NativeMediaAD nativeMediaAD;
    private List<NativeMediaADData> nativeMediaAds = new ArrayList<>();
    /**
     * List indexes for native media ads, newest first; shifted on refresh and cleared with the
     * view.
     */
    private List<Integer> adPositions = new ArrayList<>();

    /**
     * Runs for every RefreshTypeEntity posted on the default EventBus; only type "video" is
     * handled, and only by a fragment whose user-visible hint is set. Only page is reset here, so
     * startId and lastTime keep their values.
     */
    @Subscribe
    public void onTabClickRefreash(RefreshTypeEntity refreshTypeEntity) {
        if (refreshTypeEntity.getRefreashType().equals("video")) {
            Log.i(TAG, "onTabClickRefreash: tab1 -- refreash -- " + artTypeTitle);
            Log.i(TAG, "onTabClickRefreash: tab1 -- refreash -- " + artTypeId);

            if (getUserVisibleHint()) {
                if (listView != null && springView != null) {
                    page = "1";
                    listView.setSelection(0);
                    springView.callFresh();
                }
            }
        }
    }

    private void setupAd() {
        initNativeAd();
    }

    private void initNativeAd() {
        NativeMediaAD.NativeMediaADListener adListener = new NativeMediaAD.NativeMediaADListener() {

            @Override
            public void onADLoaded(List<NativeMediaADData> ads) {
                Logger.e(TAG, "成功加载原生广告：" + ads.size() + "条");


                if (ads.size() > 0) {
                    // Each adapter gets this list object in onViewCreated. Later loads append to the
                    // same list.
                    if (nativeMediaAds.size() == 0) {
                        adapter.setMediaAds(nativeMediaAds);
                    }
                    nativeMediaAds.addAll(ads);
                    preLoadVideo();

                    adapter.insertMediaAds(adPositions, nativeMediaAds);
                    uploadAdEvent(1, 9, 1, 0);   //上报广告渲染事件
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.e(TAG, String.format("广告加载失败，错误码：%d，错误信息：%s",
                        error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged(NativeMediaADData ad) {
                if (adapter != null && ad != null) {
                    adapter.refreshAdState(ad);
                }
            }

            @Override
            public void onADError(NativeMediaADData nativeMediaADData, AdError error) {
                Log.i(TAG, nativeMediaADData.getTitle() + " onADError, error code: " + error.getErrorCode()
                        + ", error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADVideoLoaded(NativeMediaADData ad) {
                Log.i(TAG, ad.getTitle() + " ---> 视频加载完成");
            }

            @Override
            public void onADExposure(NativeMediaADData ad) {
                Log.i(TAG, ad.getTitle() + " onADExposure");
            }

            @Override
            public void onADClicked(NativeMediaADData ad) {
                Log.i(TAG, ad.getTitle() + " onADClicked");

                uploadAdEvent(1, 9, 1, 1);   //上报广告点击事件
            }
        };
        // getContext() is available here because setupAd runs from onViewCreated.
        nativeMediaAD = new NativeMediaAD(getContext(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", adListener);
    }

    private void loadAD() {
        if (nativeMediaAD != null) {
            try {
                // Asks for one ad per call; the result comes back through the listener built in
                // initNativeAd.
                nativeMediaAD.loadAD(1);
            } catch (Exception e) {
                Toast.makeText(getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Walks the whole list on each load, so ads of pattern type 2 loaded earlier are asked to
     * preload again.
     */
    private void preLoadVideo() {
        if (nativeMediaAds == null || nativeMediaAds.isEmpty()) {
            return;
        }
        for (int i = 0; i < nativeMediaAds.size(); i++) {
            NativeMediaADData ad = nativeMediaAds.get(i);
            if (ad.getAdPatternType() == 2) {
                ad.preLoadVideo();
            }
        }
    }
}
