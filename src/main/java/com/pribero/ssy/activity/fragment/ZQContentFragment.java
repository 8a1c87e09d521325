/*
 * Shows one category of articles as a paged list that refreshes on pull-down and loads more on
 * pull-up or when scrolling near the end. The category id, title and index come from the fragment
 * arguments in onCreate. initView wires the list, the spring container and the scroll listener,
 * and initData starts the first silent load behind a shimmering loading text. Every load goes
 * through loadArtList, which posts the query and hands parsed results to showArtList; showArtList
 * appends to the artList shared with the adapter and may add a banner row or show a one-time
 * floating ad popup. The page field is shared by all these paths and is rolled back when a request
 * fails or is cancelled.
 */
package com.pribero.ssy.activity.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ArtListAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.listener.OnItemClickListener;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.util.AppLog;
import com.pribero.ssy.util.AppUtil;
import com.pribero.ssy.util.NetworkUtil;
import com.pribero.ssy.util.ShareNavigator;
import com.pribero.ssy.util.SpHelper;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.requst.ArtListRequestEntity;
import com.pribero.ssy.net.requst.BaseRequestEntity;
import com.pribero.ssy.net.response.ArtListResponse;
import com.pribero.ssy.widget.MyDividerItemDecoration;
import com.pribero.ssy.widget.view.Shimmer;
import com.pribero.ssy.widget.view.ShimmerTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The hosting context must be a MainActivity, because onAttach casts to it and the popup and item
 * clicks use that activity's window.
 */
public class ZQContentFragment extends BaseFragment implements OnItemClickListener {

    private final String TAG = "ZQContentFragment";
    //首页内容显示文章类型
    String artTypeId;
    String artTitle;
    private Context mContext = null;
    private MainActivity mainActivity = null;
    //头部标签文章布局
    private FrameLayout newsListLayout;
    private ShimmerTextView loadingText;
    private Shimmer shimmer = null;
    private ImageView toTopImage;
    private SpringView springView;
    private RecyclerView recyclerView;
    private LinearLayout disconnectLayout;
    private TextView refreshToast;
    int fragmentIndex = 0;
    private int page = 1;
    private String username = "";
    private ArtListAdapter artListAdapter;
    private boolean dataLoaded = true;
    private boolean loadingMore = false;
    /**
     * Holds the rows the adapter draws; the adapter gets this same list, so adding to or clearing
     * it followed by notifyDataSetChanged is how the screen updates.
     */
    private List<ArtListResponse.DatasBean> artList = null;

    /**
     * Ends any pull-to-refresh or load-more animation and jumps the list to its first row, but
     * only once the views exist and the adapter has at least one row.
     */
    public void stopRefreshAndScrollToTop() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
            if (artListAdapter != null && artListAdapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.d("ZQContentFragment123", "onAttach");
        mContext = context;
        // A context that is not a MainActivity throws a ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored username is sent later as the openid of every list request; an empty string
        // is used when none is stored.
        username = SpHelper.getString(MyApplication.getAppContext(), "username", "");
        AppLog.d("ZQContentFragment123", "onCreate");
        // Without arguments artTypeId stays null, and the later equals("3") calls on it would
        // throw, so callers must supply "artTypeID".
        if (getArguments() != null) {
            page = 1;
            artTypeId = getArguments().getString("artTypeID");
            artTitle = getArguments().getString("artTitle");
            fragmentIndex = getArguments().getInt("fragmentIndex");
            AppLog.d(TAG, "artTypeID = " + artTypeId + ",artTitle = " + artTitle + ",fragmentIndex = " + fragmentIndex);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_zq_content_layout;
    }

    @Override
    protected void initView(View view) {
        // The list is created before the adapter so both share one instance for the lifetime of
        // this view.
        artList = new ArrayList<>();
        newsListLayout = (FrameLayout) view.findViewById(R.id.fl_news_list_layout);
        loadingText = (ShimmerTextView) view.findViewById(R.id.tv_load_news_layout);
        toTopImage = (ImageView) view.findViewById(R.id.image_item_art_list_to_top);
        springView = (SpringView) view.findViewById(R.id.sv_zq_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_zq_listview);
        disconnectLayout = (LinearLayout) view.findViewById(R.id.ll_zq_parent_layout_dis_connect);
        refreshToast = (TextView) view.findViewById(R.id.tv_zq_refresh_toast);
        //回到顶部
        toTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        artListAdapter = new ArtListAdapter(mContext, artList);
        artListAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(artListAdapter);
        // BOTH lets the container accept pull-down for refresh and pull-up for load more; the
        // listener below handles each.
        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1 with start id "0", whatever page was reached
                // before.
                page = 1;
                if (NetworkUtil.isNetworkConnected()) {
                    disconnectLayout.setVisibility(View.GONE);
                    loadArtList(true, artTypeId, "0", false);
                } else {
                    AppUtil.showToast("网络连接失败，请检查网络连接是否正常");
                    if (shimmer != null && shimmer.isAnimating()) {
                        shimmer.cancel();
                    }
                    disconnectLayout.setVisibility(View.VISIBLE);
                    newsListLayout.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadmore() {
                // page is advanced before the request so loadArtList sends the next page number;
                // prePage restores it here if there is no network.
                int prePage = page;
                page += 1;
                if (NetworkUtil.isNetworkConnected()) {
                    disconnectLayout.setVisibility(View.GONE);
                    if (artList != null && artList.size() > 0) {      //如果集合不为空，取集合中最后一条数据的时间
                        int listLastPosition = artList.size() - 1;
                        // Category "3" pages by the last row's visit stamp, other categories by
                        // the last row's article id, so the server continues after the row already
                        // shown.
                        if (artTypeId.equals("3")) {
                            loadArtList(false, artTypeId, artList.get(listLastPosition).getVistts() + "", false);
                        } else {
                            loadArtList(false, artTypeId, artList.get(listLastPosition).getArt_id() + "", false);
                        }
                    } else {
                        // With no rows yet, load more falls back to start id "0" like a fresh
                        // load.
                        loadArtList(false, artTypeId, "0", false);
                    }
                } else {
                    page = prePage;
                    AppUtil.showToast("网络连接失败，请检查网络连接是否正常");
                    if (shimmer != null && shimmer.isAnimating()) {
                        shimmer.cancel();
                    }
                    disconnectLayout.setVisibility(View.VISIBLE);
                    newsListLayout.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checks once scrolling stops, so a fling triggers at most one automatic
                // load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = layoutManager.findLastVisibleItemPosition();
                    if (artList != null && artList.size() > 0) {      //如果集合不为空，取集合中最后一条数据的时间
                        // Loads when the last visible position is within three of the list size,
                        // e.g. size 10 and last visible 7 gives 3 and loads; loadingMore blocks a
                        // second request until onFinished clears it.
                        if (Math.abs(artList.size() - lastItem) <= 3 && !loadingMore) {
                            int prePage = page;
                            if (NetworkUtil.isNetworkConnected()) {
                                loadingMore = true;
                                page += 1;
                                if (artTypeId.equals("3")) {
                                    loadArtList(false, artTypeId, artList.get(artList.size() - 1).getVistts() + "", false);
                                } else {
                                    loadArtList(false, artTypeId, artList.get(artList.size() - 1).getArt_id() + "", false);
                                }
                            } else {
                                // page has not been changed yet on this branch, so this assignment
                                // leaves it as it was.
                                page = prePage;
                                AppUtil.showToast("网络连接失败,请检查网络连接");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Builds the list query from the current page, posts it, and routes the reply to showArtList;
     * isRefresh decides whether existing rows are replaced, and silent suppresses the fading
     * refresh notice.
     */
    private void loadArtList(final boolean isRefresh, String artType, String startId, final boolean silent) {
        // Remember the page in effect before this request so error and cancel can roll it back.
        // Load-more callers advance page before calling, so the page before their increase is
        // page - 1; without this a failed load-more would skip a page.
        final int prePage = isRefresh ? page : page - 1;
        AppLog.d(TAG, "loadArtTypeNewsDataById");
        ArtListRequestEntity artListRequestEntity = new ArtListRequestEntity();
        artListRequestEntity.setPage(page + "");
        // Each request asks for ten rows in ascending order with before_hour "0", starting after
        // startId.
        artListRequestEntity.setPagesize("10");
        artListRequestEntity.setArt_type(artType);
        artListRequestEntity.setOrderby("asc");
        artListRequestEntity.setBefore_hour("0");
        artListRequestEntity.setStart_id(startId);
        artListRequestEntity.setOpenid(username);
        //传递参数
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setVersion("1.0");
        baseRequestEntity.setPars(artListRequestEntity);
        String jsonParameters = new Gson().toJson(baseRequestEntity);
        AppLog.d(TAG, "获取文章列表url = " + AppUrl.APP_LOG_URL + "?opttype=ART_LIST&jdata=" + jsonParameters);
        RequestParams requestParams = new RequestParams(AppUrl.APP_LOG_URL);
        requestParams.addBodyParameter("opttype", "ART_LIST");
        requestParams.addBodyParameter("jdata", jsonParameters);
        x.http().post(requestParams, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                parseArtListResponse((String) result);
            }

            // Rows are shown only when the reply parses and its ret field is "ok"; any other reply
            // leaves the list unchanged and still reaches onFinished.
            private void parseArtListResponse(String result) {
                AppLog.d(TAG, "获取文章列表suc = " + result);
                Gson gson = new Gson();
                ArtListResponse artListResponse = gson.fromJson(result, new TypeToken<ArtListResponse>() {
                }.getType());
                if (artListResponse != null && artListResponse.getRet().equals("ok")) {
                    // Stops the first-load shimmer and reveals the list before the rows are added,
                    // so data never lands in a hidden list.
                    if (shimmer != null && shimmer.isAnimating()) {
                        shimmer.cancel();
                        loadingText.setVisibility(View.GONE);
                        newsListLayout.setVisibility(View.VISIBLE);
                    }
                    showArtList(isRefresh, artListResponse);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLog.d(TAG, "获取文章列表err = " + ex.getMessage());
                // Uses the prePage captured when this request started, so a failed load-more
                // returns to the page that was last loaded.
                page = prePage;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                page = prePage;
            }

            // Runs after success, error or cancel, so the loading guard and the spring animation
            // are always reset here.
            @Override
            public void onFinished() {
                loadingMore = false;
                springView.onFinishFreshAndLoad();
                // Only a user-started refresh shows the notice; the first load from initData
                // passes silent as true and shows none.
                if (isRefresh && !silent) {
                    // After 500 ms the refresh notice appears and fades from opaque to invisible
                    // over 2000 ms, then is hidden when the animation ends.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {      //设置为动画显示
                            refreshToast.setVisibility(View.VISIBLE);
                            Animation alphaAnimation = new AlphaAnimation(1, 0);
                            alphaAnimation.setDuration(2000);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    refreshToast.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            refreshToast.setAnimation(alphaAnimation);
                        }
                    }, 500);
                }
                // Repeats the shimmer shutdown so the loading text is also cleared when the
                // request failed and no success path ran.
                if (shimmer != null && shimmer.isAnimating()) {
                    shimmer.cancel();
                    loadingText.setVisibility(View.GONE);
                    newsListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Merges a successful reply into artList and refreshes the adapter; an empty data list only
     * shows a no-more toast and leaves existing rows in place.
     */
    private void showArtList(boolean isRefresh, ArtListResponse artListResponse) {
        boolean fl = newsListLayout.getVisibility() == View.VISIBLE;
        boolean tvl = loadingText.getVisibility() == View.VISIBLE;
        AppLog.d(TAG, "isRefresh = " + isRefresh + ",当前的Fragment为: " + artTitle + "fl = " + fl + ", tvl = " + tvl);
        if (artListResponse != null && artListResponse.getDatas().size() != 0) {
            // A refresh clears old rows only when the reply has data, so an empty refresh keeps
            // the current list visible.
            if (artList != null && artList.size() > 0 && isRefresh) {
                artList.clear();
            }
            if (artList != null) {
                artList.addAll(artListResponse.getDatas());
            }
            //第一页加横幅广告
            if (artTypeId.equals("3") && page == 1 && artListResponse.getScroll() != null && artListResponse.getScroll().size() > 0) {
                ArtListResponse.DatasBean bean = new ArtListResponse.DatasBean();
                bean.setHeaders("1");
                bean.setAd("1");
                bean.setArt_picmode("");
                bean.setActivitys(artListResponse.getScroll());
                artList.add(0, bean);
            }
            //漂浮层广告，一条数据
            if (artListResponse.getFloatX() != null && artListResponse.getFloatX().size() > 0) {
                // The float ad shows once per application process: the shared flag in
                // MyApplication is set to 1 before showing, so later replies from any tab skip it.
                if (MyApplication.getIsShowFloatX() == 0) {
                    MyApplication.setIsShowFloatX(1);
                    showFloatAd(artListResponse.getFloatX());
                } else {
                    AppLog.d(TAG, "该广告已经弹出过了...");
                }
            }
            if (artListAdapter != null) {
                artListAdapter.notifyDataSetChanged();
            } else {
                artListAdapter = new ArtListAdapter(mContext, artList);
                artListAdapter.setOnItemClickListener(this);
                recyclerView.setAdapter(artListAdapter);
            }
        } else {
            AppUtil.showToast("没有更多了");
        }
    }

    /**
     * 显示漂浮广告
     */
    private void showFloatAd(final List<ArtListResponse.FloatBean> floats) {
        // Called with the float list from a reply; it shows a centered popup with the first
        // entry's image and returns early with a toast if the fragment is detached or the list is
        // empty.
        if (getActivity() == null || getContext() == null || floats.size() <= 0) {
            AppUtil.showToast("获取数据异常，请重启APP");
            return;
        }
        //显示popupWindows
        final View view = mainActivity.getWindow().getDecorView();
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_user_task_layout, null);
        final ImageView popImage = (ImageView) popView.findViewById(R.id.image_user_task_pop_content);
        final ImageView closeImage = (ImageView) popView.findViewById(R.id.image_user_task_pop_close);
        Glide.with(this).load(floats.get(0).getActivitypic()).into(popImage);
        WindowManager wm = mainActivity.getWindowManager();
        // Sizes are taken from the default display, e.g. 1080 by 1920 gives a popup of 864 by
        // 1344, that is 80% width and 70% height.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //宽度为屏幕宽度的80%
        final PopupWindow popupWindow = new PopupWindow(popView, (int) (width * 0.8), (int) (height * 0.7));
        // A background drawable is set together with focusable and outside-touchable so a touch
        // outside or the back key can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popView);
        // The activity window is dimmed to half opacity while the popup shows; the dismiss
        // listener and both click handlers set it back to 1.0.
        WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;  //设置透明度
        mainActivity.getWindow().setAttributes(lp);
        // Anchored to the decor view, centered, and shifted 40 pixels down.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 40);  //显示位置居中
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复透明度
                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;  //设置成不透明度
                mainActivity.getWindow().setAttributes(lp);
            }
        });
        //点击图片进行跳转，并且消失
        popImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //恢复透明度
                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;  //设置成不透明度
                mainActivity.getWindow().setAttributes(lp);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Opens the first entry's link only when it is non-null and non-empty; otherwise a
                // tap just closes the popup.
                String invokeUrl = floats.get(0).getUrl();
                if (invokeUrl != null && !"".equals(invokeUrl)) {
                    ShareNavigator.getInstance().openUrl(getActivity(), floats.get(0).getUrl(), true);
                }
            }
        });
        //点击叉进行消失
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button only acts while the popup is showing, and the dismiss listener
                // also restores the window opacity.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    //恢复透明度
                    WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                    lp.alpha = 1.0f;  //设置透明度
                    mainActivity.getWindow().setAttributes(lp);
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        if (NetworkUtil.isNetworkConnected()) {
            dataLoaded = true;
            // The Shimmer is created once and reused, and every other path checks it for null
            // before cancelling.
            if (shimmer == null) {
                shimmer = new Shimmer();
            }
            loadingText.setVisibility(View.VISIBLE);
            newsListLayout.setVisibility(View.GONE);
            shimmer.start(loadingText);
            loadArtList(true, artTypeId, "0", true);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the tapped row's article URL through ShareNavigator in the hosting activity.
        if (artList.size() >= position) {
            String artUrl = artList.get(position).getArt_url();
            AppLog.d(TAG, "artUrl = " + artUrl);
            ShareNavigator.getInstance().openUrl(mainActivity, artUrl, false);
        }
    }

    /**
     * After the normal detach, reflection sets the support Fragment's private
     * mChildFragmentManager field to null, so the next attach starts with a new child manager; if
     * the field is missing or inaccessible, the stack trace is printed and detach continues.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
