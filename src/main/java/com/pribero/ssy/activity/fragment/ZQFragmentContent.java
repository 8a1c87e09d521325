/*
 * Shows one article category as a pull-to-refresh list that mixes articles, a pinned top item, a
 * divider row and ads. Pull-down, pull-up or scrolling near the end calls requestArticles. That
 * method posts a JSON envelope and, on an ok reply, advances the page/startId/lastTime cursor,
 * merges the articles through addArticles, places the top float and passes the reply's ad slots to
 * loadAds. Feed ads go straight into items, while native media ads are queued as row numbers in
 * adPositions and placed by the adapter once loaded. items and nativeAds are the same list objects
 * the ArticleListAdapter holds, and an EventBus subscription lets a tab click refresh the visible
 * instance.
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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ArticleListAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.entity.RefreshTypeEntity;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.listener.ResultListener;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AdUploadRequest;
import com.pribero.ssy.net.request.ArtListRequestEntity;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.pribero.ssy.third.AdManager;
import com.pribero.ssy.widget.IBaseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * Serves as its own row click listener and SpringView refresh listener; build it with newInstance
 * so the category ID and title arrive in the arguments Bundle.
 */
public class ZQFragmentContent extends BaseFragment implements AdapterView.OnItemClickListener, SpringView.OnFreshListener {
    private final String TAG = "ZQFragmentContent";
    /**
     * Static, so all instances share one value; loadNativeAd writes each computed row here before
     * queuing it in adPositions.
     */
    public static int adPosition = 2;// 广点通信息流广告（原生广告）插入的位置，默认为2

    private Context mContext;

    private String title;
    private String artTypeId;//文章类型ID
    private MainActivity mActivity;

    private IBaseListView listView;
    private SpringView springView;
    private ArticleListAdapter adapter = null;
    /**
     * page, startId and lastTime together form the paging cursor sent with every request and
     * replaced by the server's next values after each ok reply; refresh and load-more reuse the
     * same cursor.
     */
    private String page = "1";//请求文章列表时用到的参数Page
    private String startId = "0";//请求文章列表时用到的参数startId
    private String lastTime = "0";
    /**
     * Guards the scroll-triggered load-more against duplicate requests; cleared when a request
     * ends or when no network is found.
     */
    private boolean loadingMore = false;

    private int newItemCount = -1;// 上次下拉刷新得到的新数据条数，-1 表示列表中没有分隔项
    private int headItemCount = 0;// 添加新数据前列表的长度

    /**
     * Mixed rows for the adapter: article beans, a TopFloatBean, at most one EmptyBean divider and
     * inserted TTFeedAd objects; created in onViewCreated, so list code must run after that.
     */
    private List<Object> items;
    private int mScrollState;

    private NativeMediaAD nativeMediaAd;
    private NativeAD nativeAd;

    /**
     * Public so the host can read it; only onScroll flips it, so onStart and onStop each fire once
     * per crossing of the top row.
     */
    public boolean topFloatShown = false;//是否显示置顶
    /**
     * Set once a reply carries a top float; until then onScroll never calls topFloatCallback.
     */
    private boolean hasTopFloat = false;//是否配置置顶
    private ResultListener topFloatCallback;//置顶是否显示的回调
    /**
     * requestArticles calls onResult on this callback whenever a reply carries a top float, so set
     * it before the first request completes.
     */
    public void setTopFloatCallback(ResultListener topFloatCallback) {
        this.topFloatCallback = topFloatCallback;
    }

    /**
     * Feed ad loader built in onCreate from the host activity; used only by loadFeedAd.
     */
    private TTAdNative adNative;
    /**
     * @param artTypeId 获取文章类型参数ID
     * @param title     新建fragment，动态设置传递的参数
     */
    public static ZQFragmentContent newInstance(String artTypeId, String title) {
        ZQFragmentContent f = new ZQFragmentContent();
        Bundle b = new Bundle();
        // These keys must match the ones read back in onCreate.
        b.putString("artTypeId", artTypeId);
        b.putString("artTypeTitle", title);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast makes MainActivity the only supported host; any other Context throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mActivity from onAttach, which runs before onCreate.
        adNative = AdManager.getInstance(MyApplication.getAppContext()).createAdNative(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            artTypeId = bundle.getString("artTypeId");
            title = bundle.getString("artTypeTitle");
        }

        // EventBus rejects registering the same subscriber twice, hence the check; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 绑定布局
        final View rootView = inflater.inflate(R.layout.fragment_zq_content, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list per view; the adapter built below wraps this same object, so edits to items
        // show after notifyDataSetChanged.
        items = new ArrayList<>();
        springView = view.findViewById(R.id.zq_springview);
        listView = view.findViewById(R.id.zq_artical_listview);
        listView.setOnItemClickListener(this);
        listView.setOnIscrolllistener(new IBaseListView.OnIscrolllistener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Remembered so onScroll can tell active scrolling from idle callbacks.
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Visible video rows are told to play only while the list is moving.
                if (mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adapter.playVisibleVideos();
                }
                // Shows the pinned float once row 0 scrolls away and hides it on return to the
                // top; topFloatShown keeps each callback to a single call per crossing.
                if (hasTopFloat && topFloatCallback != null) {
                    if (!topFloatShown && firstVisibleItem > 0) {
                        topFloatShown = true;
                        topFloatCallback.onStart();
                    } else if (topFloatShown && firstVisibleItem <= 0) {
                        topFloatShown = false;
                        topFloatCallback.onStop();
                    }
                }

                // 距离列表底部还剩3条时自动加载更多
                if (totalItemCount > 13) {
                    if (totalItemCount - view.getLastVisiblePosition() == 3) {
                        if (!loadingMore) {
                            // Set before the request so scroll events while it is in flight only
                            // log; each request callback resets it.
                            loadingMore = true;
                            if (NetworkUtil.isNetworkAvailable()) {
                                requestArticles(false);

                                Map<String, String> map = new HashMap<>();
                                map.put("action", "up");
                                map.put("art_type_id", "" + artTypeId);
                                MobclickAgent.onEvent(mContext, "list_up_home", map);
                            } else {
                                // Reset at once, since no request will run to clear it.
                                loadingMore = false;
                                AppUtil.showToast("网络链接异常...");
                            }
                        } else {
                            Logger.e(TAG, "正在请求呢。。。");
                        }
                    }
                }
            }
        });

        // Header and footer both drag, so pull-down reaches onRefresh and pull-up reaches
        // onLoadmore.
        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new com.liaoinstan.springview.container.DefaultFooter(mContext));
        springView.setListener(this);
        listView.setLoadMore(false);

        // The first page is requested through a refresh posted 100 ms later, so the adapter
        // assigned below is already in place when it runs.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 100);

        // Only builds the native media ad loader; no ad is requested until loadNativeAd runs after
        // an article reply.
        initAds();

        adapter = new ArticleListAdapter(mContext, items);
        adapter.setListView(listView);
        // Hands over the nativeAds list object itself, which onADLoaded fills later.
        adapter.setNativeAds(nativeAds);
        listView.setAdapter(adapter);
    }

    private void initAds() {
        initNativeMediaAd();
    }

    /**
     * Loaded native media ads in arrival order, shared with the adapter.
     */
    private List<NativeMediaADData> nativeAds = new ArrayList<>();
    /**
     * Rows waiting for native media ads, newest first; shifted on refresh and cleared in
     * onDestroyView.
     */
    private List<Integer> adPositions = new ArrayList<>();

    private void initNativeMediaAd() {
        NativeMediaAD.NativeMediaADListener nativeMediaADListener = new NativeMediaAD.NativeMediaADListener() {

            @Override
            public void onADLoaded(List<NativeMediaADData> adList) {
                Logger.e(TAG, "成功加载原生广告：" + adList.size() + "条");
                if (adList.size() > 0) {
                    // Each adapter also gets the list in onViewCreated. Later batches are appended
                    // to the same list object.
                    if (nativeAds.size() == 0) {
                        adapter.setNativeAds(nativeAds);
                    }
                    nativeAds.addAll(adList);
                    // Walks the whole list again, so earlier ads are revisited as well as the new
                    // batch.
                    preLoadVideo();
                    // The adapter gets every queued position and every ad so far, not just this
                    // batch.
                    adapter.insertAds(adPositions, nativeAds);
                    // Reports one exposure per loaded batch, with ad_action 0.
                    uploadAdEvent(1, 9, 1, 0);//曝光，广点通，信息流广告
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Logger.e(TAG, String.format("广告加载失败，错误码：%d，错误信息：%s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADStatusChanged(NativeMediaADData ad) {
                // Forwarded so the adapter can update that ad's download button; skipped while no
                // adapter exists.
                if (adapter != null && ad != null) {
                    adapter.updateDownloadButton(ad);
                }
            }

            @Override
            public void onADError(NativeMediaADData ad, AdError error) {
                Log.i(TAG, ad.getTitle() + " onADError, error code: "
                        + error.getErrorCode() + ", error msg: " + error.getErrorMsg());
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
                // Reports the click with ad_action 1, unlike the 0 sent on load.
                uploadAdEvent(1, 9, 1, 1);
            }
        };
        // Building the loader requests nothing; loading starts only in loadAD.
        nativeMediaAd = new NativeMediaAD(getContext(), "1106482203", "5060132220870315", nativeMediaADListener);
    }

    private void loadAD() {
        if (nativeMediaAd != null) {
            try {
                // Asks for one ad per call, so each native slot in a reply triggers its own load;
                // any thrown exception becomes a retry toast.
                nativeMediaAd.loadAD(1);
            } catch (Exception e) {
                Toast.makeText(getContext(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void preLoadVideo() {
        if (nativeAds == null || nativeAds.isEmpty()) {
            return;
        }
        for (int i = 0; i < nativeAds.size(); i++) {
            NativeMediaADData data = nativeAds.get(i);
            // 视频类广告预加载视频
            if (data.getAdPatternType() == 2) {
                data.preLoadVideo();
            }
        }
    }

    /**
     * 请求服务器获取文章列表
     *
     * @param isRefreash 是否下拉刷新：true 表示下拉刷新；false 表示上拉加载更多
     */
    private void requestArticles(final boolean isRefreash) {
        // The saved user name is sent as openid, defaulting to an empty string when none is
        // stored.
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        ArtListRequestEntity artReq = new ArtListRequestEntity();
        artReq.setArt_type(artTypeId);
        artReq.setBefore_hour("0");
        artReq.setOpenid(openid);
        artReq.setOrderby("DESC");
        // Cursor values come from the previous reply; refresh and load-more send the same cursor
        // and differ only in touch_action.
        artReq.setPage(page);
        artReq.setStart_id(startId);
        artReq.setLast_time(lastTime);
        artReq.setPagesize("10");
        if (isRefreash) {
            artReq.setTouch_action("down");
        } else {
            artReq.setTouch_action("up");
        }
        // The request is wrapped with the app version, serialized to JSON and posted as the jdata
        // form field beside the opttype selector; uploadAdEvent builds the same envelope.
        BaseRequestEntity baseReq = new BaseRequestEntity();
        baseReq.setVersion(AppUtil.getVersionName());
        baseReq.setPars(artReq);
        Gson gson = new Gson();
        String data = gson.toJson(baseReq);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "ART_LIST");
        params.addBodyParameter("jdata", data);

        Logger.i(TAG, "请求文章列表 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_LIST&jdata=" + data);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {

            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章列表成功 result = " + result);
                // Cleared before parsing; onError and onFinished clear it too, so every outcome
                // releases the guard.
                loadingMore = false;
                Gson gson = new Gson();
                ArtListResponseEntity artList = gson.fromJson(result, new TypeToken<ArtListResponseEntity>() {
                }.getType());
                if (artList != null) {
                    // Only an ok ret advances the cursor; otherwise the server message is shown
                    // and the cursor stays, so the next pull repeats the same page.
                    if (artList.getRet().equals("ok")) {
                        startId = artList.getNext().getStart_id();
                        page = artList.getNext().getPage();
                        lastTime = artList.getNext().getLast_time();
                        // Order matters: addArticles sets headItemCount and newItemCount, which
                        // loadAds reads to place ads, and addTopFloat runs last so the float lands
                        // at row 0 above newly prepended articles.
                        List<ArtListResponseEntity.DatasBean> artListInfo = artList.getDatas();
                        if (artListInfo != null) {
                            addArticles(artListInfo, isRefreash);
                            listView.showHead(String.format("随手快讯引擎推荐了%d条数据", artListInfo.size()));
                        }
                        //开始显示第三方广告
                        if (artList.getAds() != null && artList.getAds().size() > 0) {
                            Log.i(TAG, "onSuccess:  有信息流广告...");
                            loadAds(isRefreash, artList.getAds());
                        }

                        if (artList.getTopFloat() != null) {
                            //添加文章列表置顶布局
                            hasTopFloat = true;
                            addTopFloat(artList, isRefreash);
                            //通知回调更新置顶布局
                            topFloatCallback.onResult(artList);
                        }

                    } else {
                        listView.showHead("" + artList.getReturn_msg());
                    }
                }
                // Reached for any parsed reply, ok or not, so the header and footer animations
                // stop.
                springView.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取文章列表失败 ex = " + ex.getMessage());
                springView.onFinishFreshAndLoad();
                listView.showHead("刷新太快了,休息一下吧");
                loadingMore = false;
            }

            @Override
            public void onFinished() {
                loadingMore = false;
            }
        });
    }

    /**
     * Removes only the first earlier TopFloatBean, then puts the new one at index 0, so a float
     * from any reply ends up at the top.
     */
    private void addTopFloat(ArtListResponseEntity artList, boolean isRefreash) {
        Iterator<Object> it = items.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof ArtListResponseEntity.TopFloatBean) {
                it.remove();
                break;
            }
        }
        items.add(0, artList.getTopFloat());
        adapter.notifyDataSetChanged();
    }

    /**
     * 文章数据增加--刷新或者更多
     */
    private void addArticles(List<ArtListResponseEntity.DatasBean> artListInfo, boolean isRefreash) {
        // Recorded before any change; loadFeedAd and loadNativeAd add it to load-more ad rows so
        // they land inside the newly appended page.
        headItemCount = items.size();
        if (artListInfo != null) {
            if (isRefreash) {
                // An empty list gets no divider, so the first page shows articles only and
                // newItemCount stays -1.
                if (items.size() > 0) {
                    if (newItemCount != -1) {
                        // Only the first EmptyBean is dropped; there is at most one, since each
                        // refresh removes the old divider before adding a new one.
                        for (Iterator<Object> it = items.iterator(); it.hasNext(); ) {
                            if (it.next() instanceof EmptyBean) {
                                it.remove();
                                newItemCount = -1;
                                break;
                            }
                        }
                        // Trims to 109 rows once the list passes 110, so 125 rows become 109; this
                        // runs only on refreshes that replaced a divider.
                        if (items.size() > 110) {
                            items.subList(109, items.size()).clear();
                            Logger.e(TAG, "删除110之后的数据==" + items.size());
                        }
                    }
                    // loadNativeAd uses this count to shift queued ad rows by newItemCount + 1
                    // during the same refresh.
                    newItemCount = artListInfo.size();

                    items.add(0, new EmptyBean());
                }
                // Inserting at 0 from last to first keeps server order: with [A,B] and new [x,y]
                // the list goes [E,A,B], [y,E,A,B], then [x,y,E,A,B], so the divider E sits just
                // below the new rows.
                for (int i = artListInfo.size() - 1; i >= 0; i--) {
                    items.add(0, artListInfo.get(i));
                }
            } else {
                // Load-more appends to the end with no divider.
                items.addAll(artListInfo);
            }
            adapter.notifyDataSetChanged();
        } else {
            AppUtil.showToast("获取文章列表失败");
        }
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "删除了fragment-" + title);
        // Cursor resets so a recreated view starts again from the first page, with no ad
        // positions of the old list.
        page = "1";
        startId = "0";
        lastTime = "0";
        adPositions.clear();
        // Drops Glide's in-memory image cache along with the view.
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        // The null check covers resume or pause arriving before onViewCreated has built the
        // adapter.
        if (adapter != null) {
            adapter.resumeVisibleAds();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        if (adapter != null) {
            adapter.stopVisibleAds();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            // Ads are released before the superclass teardown; the EventBus registration from
            // onCreate is dropped after it.
            adapter.destroyAds();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory -- ");
        if (mContext != null) {
            // Clears Glide's memory cache; the null check covers a call before onAttach.
            Glide.get(mContext).clearMemory();
        }
    }

    @Override
    public void onRefresh() {
        // Offline refreshes show an error and send no request; online ones also log a
        // list_down_home analytics event with the category ID.
        if (NetworkUtil.isNetworkAvailable()) {
            requestArticles(true);

            Map<String, String> map = new HashMap<>();
            map.put("action", "down");
            map.put("art_type_id", "" + artTypeId);
            MobclickAgent.onEvent(mContext, "list_down_home", map);
        } else {
            AppUtil.showNetworkError();
        }
    }

    @Override
    public void onLoadmore() {
        // The footer path calls requestArticles directly, without reading or setting loadingMore
        // as the onScroll path does.
        if (NetworkUtil.isNetworkAvailable()) {
            requestArticles(false);

            Map<String, String> map = new HashMap<>();
            map.put("action", "up");
            map.put("art_type_id", "" + artTypeId);
            MobclickAgent.onEvent(mContext, "list_up_home", map);
        } else {
            AppUtil.showNetworkError();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are handled by type (article, pinned float or divider); ad rows and any other type
        // do nothing here.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof ArtListResponseEntity.DatasBean) {
            ArtListResponseEntity.DatasBean bean = (ArtListResponseEntity.DatasBean) obj;
            if (bean != null) {
                int allowComment = bean.getAllowcomment();
                // A null URL becomes empty and skips navigation, but the row is still marked read
                // and the open event is still logged.
                String artUrl = bean.getArt_url() == null ? "" : bean.getArt_url() + "";
                String artId = bean.getArt_id() + "";
                String artReadDesc = bean.getRead_desc() + "";
                String artReadPrice = bean.getRead_price() + "";
                String artReadUnit = bean.getRead_unit() + "";
                if (!TextUtils.isEmpty(artUrl)) {
                    // allowcomment 0 opens the detail page with the read description, price, unit
                    // and video fields; any other value opens a plain web view.
                    if (allowComment == 0) {
                        //跳转
                        IntentNavigator.getInstance().openWebDetails(mActivity, artUrl, artId, artReadDesc, artReadPrice, artReadUnit,bean.getArticlevideo() + "",bean.getVideo_top_ad() + "");

                    } else {
                        //跳转
                        IntentNavigator.getInstance().openWebView(mActivity, artUrl);
                    }
                }
                bean.setReadOver(true);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Map<String, String> map = new HashMap<>();
                // page holds the cursor for the next request, not the page this row came from.
                map.put("page", "" + page);
                map.put("art_type_id", "" + artTypeId);
                MobclickAgent.onEvent(mContext, "list_open_home", map);
            }
        } else if (obj instanceof ArtListResponseEntity.TopFloatBean) {
            ArtListResponseEntity.TopFloatBean bean = (ArtListResponseEntity.TopFloatBean) obj;

            //跳转
            IntentNavigator.getInstance().openWebView(mActivity, bean.getLinkUrl());
        } else if (obj instanceof EmptyBean) {
            // Tapping the divider scrolls to the top and starts a refresh, like a pull-down.
            if (listView != null) {
                listView.setSelection(0);
                springView.callFresh();
            }
        }
    }

    /**
     * 加载广告
     *
     * @param isRefreash 是否下拉刷新：true 表示下拉刷新；false 表示上拉加载更多
     * @param ads        广告数据
     */
    private void loadAds(boolean isRefreash, List<ArtListResponseEntity.AdsBean> ads) {
        // Each slot's index in the reply is passed as adPos and offsets its row; api_type values
        // other than 1, 3 and 5 are ignored.
        for (int i = 0; i < ads.size(); i++) {
            Logger.i(TAG, "-------------------" + i);
            if (ads.get(i).getApi_type().equals("1")) {
                loadNativeAd(isRefreash, i, ads.get(i));
            } else if (ads.get(i).getApi_type().equals("3")) {
                loadSearchAd(isRefreash, i, ads.get(i));
            } else if (ads.get(i).getApi_type().equals("5")) {
                loadFeedAd(isRefreash, i, ads.get(i));
            }
        }
    }

    /**
     * 信息流广告
     *
     * @param isRefreash 是否刷新获取文章列表数据
     * @param adPos      广告在列表中的位置
     */
    private void loadFeedAd(final boolean isRefreash, final int adPos, final ArtListResponseEntity.AdsBean ad) {
        Logger.i(TAG, "adPos = " + adPos + ",请求头条代码位ID = " + ad.getApi_param_1());
        // Requests a single feed ad for the slot ID given in the reply.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("" + ad.getApi_param_1())//头条广告ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388)
                .setImageAcceptedSize(228, 150)
                .setAdCount(1)
                .build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("头条信息流广告", "头条信息流加载失败onError: i = " + i + ",s = " + s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list != null && list.size() > 0) {
                    // Row = max(ad_row, 1) + adPos - 1, plus headItemCount on load-more. Refresh
                    // with ad_row 3 at index 0 gives row 2; load-more after 20 rows with ad_row 3
                    // at index 1 gives 3 + 1 + 20 - 1 = 23.
                    int insPosition = 1;
                    int ad_row = ad.getAd_row();
                    if (ad_row >= 1) insPosition = ad_row;
                    if (isRefreash) {
                        insPosition = insPosition + adPos + 0-1;
                        Logger.i("头条信息流广告", "下啦刷新 文章长度" + items.size()+ ",插入的位置 = " + insPosition);
                    } else {
                        insPosition = insPosition + adPos + headItemCount-1;
                        Logger.i("头条信息流广告", "加载更多 文章长度" + items.size()+ ", 插入的位置 = " + insPosition);
                    }

                    uploadAdEvent(5, 9, 1, 0);// "5"表示加载头条信息流
                    // Only the first ad of the batch is used.
                    insertFeedAd(insPosition, list.get(0));
                }
            }

        });
    }

    private void insertFeedAd(int position, TTFeedAd ttFeedAd) {
        // Accepts only an index below the current size, so an ad is never appended at the very
        // end; with 10 rows, position 10 is logged and dropped.
        if (items.size() > position) {
            items.add(position, ttFeedAd);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            Log.i("头条信息流广告", "插入广告位置异常: " + position);
        }
    }

    /**
     * 广告类型为“3-搜狗”
     *
     * @param isRefreash 是否刷新获取文章列表
     * @param adPos      广告在列表中的位置
     */
    private void loadSearchAd(final boolean isRefreash, final int adPos, final ArtListResponseEntity.AdsBean ad) {
        Log.i("搜狗信息流广告", "requestSouGouListAD: 加载搜狗信息流广告");

    }

    /**
     * 广点通信息流广告
     *
     * @param isRefreash 是否刷新获取文章列表数据
     * @param adPos      广告在列表中的位置
     */
    private void loadNativeAd(final boolean isRefreash, final int adPos, final ArtListResponseEntity.AdsBean ad) {
        int ad_row = ad.getAd_row();
        // Same row arithmetic as loadFeedAd. Refresh: ad_row 2, index 0 gives row 1. Load-more
        // with 20 earlier rows: ad_row 2, index 1 gives row 22.
        if (ad_row < 1) ad_row = 1;
        if (isRefreash) {
            adPosition = adPos + 0 + (ad_row-1);
            // On refresh, positions queued earlier move down by the rows prepended: the
            // newItemCount articles and the divider.
            for (int i = 0; i < adPositions.size(); i++) {
                adPositions.set(i, adPositions.get(i) + newItemCount + 1);
            }
            Logger.i("广点通信息流广告", "下啦刷新 文章长度" + items.size()+ ",插入的位置 = " + adPosition);
        } else {
            adPosition = adPos + headItemCount + (ad_row-1);
            Logger.i("广点通信息流广告", "加载更多 文章长度" + items.size()+ ", 插入的位置 = " + adPosition);
        }

        // The newest position goes first, then one native ad is requested; onADLoaded later passes
        // all queued positions to the adapter.
        adPositions.add(0, adPosition);
        loadAD();
    }

    /**
     * 广告加载或被点击后，上传给服务器
     * 此接口是上传广告相关事件到服务器
     *
     * @param ad_type    广告类型：1-广点通，5-头条
     * @param imageModel //都填写9
     * @param ad_pos     广告位置：1-文章
     * @param ad_action  广告操作：1-点击
     */
    private void uploadAdEvent(int ad_type, int imageModel, int ad_pos, final int ad_action) {
        Log.i(TAG, "requestAdClickUpload: 广告上报-文章-头条");
        // Same envelope as requestArticles with opttype AD_TOTAL; the outcome is only logged and
        // nothing retries.
        String openid = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
        AdUploadRequest adUpReq = new AdUploadRequest();
        adUpReq.setAd_action(ad_action);
        adUpReq.setAd_pos(ad_pos);
        adUpReq.setAd_type(ad_type);
        adUpReq.setImage_model(imageModel);
        adUpReq.setOpenid(openid);
        BaseRequestEntity baseReq = new BaseRequestEntity();
        baseReq.setVersion(AppUtil.getVersionName());
        baseReq.setPars(adUpReq);
        Gson gson = new Gson();
        String data = gson.toJson(baseReq);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "AD_TOTAL");
        params.addBodyParameter("jdata", data);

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
        // Only events of type zq are handled, and only the fragment whose user-visible hint is set
        // refreshes, so other tabs ignore the click.
        if (entity.getRefreashType().equals("zq")) {
            Log.i(TAG, "onTabClickRefreash: tab1 -- refreash -- " + title);
            Log.i(TAG, "onTabClickRefreash: tab1 -- refreash -- " + artTypeId);
            if (getUserVisibleHint() && listView != null && springView != null) {
                // Only page is reset here; startId and lastTime keep their latest values.
                page = "1";
                listView.setSelection(0);
                springView.callFresh();
            }
        }
    }
}
