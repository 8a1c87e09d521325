/*
 * Hosts a tabbed list of article channels. It reads icon and sign settings from preferences, then
 * posts two requests to the same app endpoint: one for article categories and one for search hot
 * words. When the categories arrive, showChannels builds one ZQFragmentContent per category, puts
 * them into a ViewPager and links a MagicIndicator tab strip to it; the arrow button opens a grid
 * popup that jumps to any category. Each child page drives the shared hoverView banner through a
 * ResultListener, and page changes show or hide that banner from the child's topFloatShown flag.
 * An EventBus subscription, registered in onCreate and dropped in onDestroy, swaps the activity
 * icon when an EmptyEntity event is posted.
 */
package com.pribero.ssy.activity.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ChannelAdapter;
import com.pribero.ssy.adapter.ChannelPagerAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.entity.EmptyBean;
import com.pribero.ssy.entity.EmptyEntity;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.listener.ResultListener;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.ZQArticalTypeRequest;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.pribero.ssy.net.response.SearchHotResponseEntity;
import com.pribero.ssy.net.response.ZQArticalTypeResponseEntity;
import com.pribero.ssy.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

public class ZQFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public static final String TAG = ZQFragment.class.getName();

    private MainActivity mActivity;
    private Context mContext;
    private ImageView activityIcon;
    private ImageView searchIcon;
    private MagicIndicator magicIndicator;
    private ImageView channelArrow;
    private View hoverView;
    private ViewPager mViewPager;

    /**
     * Only the value 1 selects the ico_fxzq_top_rw icon; any other value, including the default 0,
     * selects ico_fxzq_top_qd.
     */
    private int userSign = 0;
    private Boolean imageVisible = false;
    /**
     * Read from preferences with default "", and an empty value makes a click on the activity icon
     * do nothing.
     */
    private String activityUrl;

    /**
     * Both lists are created in onViewCreated and filled by showChannels in server order, so index
     * i in titleList, fragmentList and ViewPager page i all refer to the same category.
     */
    private List<String> titleList = null;
    private List<Fragment> fragmentList = null;
    private ChannelPagerAdapter pagerAdapter = null;

    /**
     * Stays null until a hot-word reply with ret "ok" arrives, and while it is null a click on the
     * search icon does nothing.
     */
    private SearchHotResponseEntity.DatasBean hotWordData = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.mContext = context;
        this.mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_zq, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 先从本地配置文件获取用户是否签到过
        userSign = PrefsUtil.getInt(MyApplication.getAppContext(), "sp_qd_user_sign", 0);

        // 是否显示顶部图标
        imageVisible = PrefsUtil.getBoolean(MyApplication.getAppContext(), "sp_qd_image_visibility", false);

        // 获取顶部活动链接URL
        activityUrl = PrefsUtil.getString(MyApplication.getAppContext(), "sp_qd_url", "");

        // The lists must exist before loadArticleTypes starts, because its reply callback appends
        // to them.
        titleList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        activityIcon = (ImageView) view.findViewById(R.id.main_toolbar_lmzq);
        searchIcon = (ImageView) view.findViewById(R.id.main_toolbar_search);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.zq_magic_indicator);
        channelArrow = (ImageView) view.findViewById(R.id.image_pop_select_art_channel);
        hoverView = view.findViewById(R.id.inc_hover);
        mViewPager = (ViewPager) view.findViewById(R.id.zq_viewpager);

        // 初始化顶部活动图标
        if (imageVisible) {
            if (userSign == 1) {
                activityIcon.setImageResource(R.drawable.ico_fxzq_top_rw);
            } else {
                activityIcon.setImageResource(R.drawable.ico_fxzq_top_qd);
            }
            activityIcon.setVisibility(View.VISIBLE);
        } else {
            activityIcon.setVisibility(View.GONE);
        }

        // This runs after the sign-state block: a hidden activity hides the icon, otherwise the
        // stored setting above decides.
        if (StringUtil.isActivityHidden()) {
            activityIcon.setVisibility(View.INVISIBLE);
        } else if (imageVisible) {
            activityIcon.setVisibility(View.VISIBLE);
        }

        // All three views route to onClick below, which dispatches on the view id.
        activityIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        channelArrow.setOnClickListener(this);

        // 访问网络获取文章分类
        loadArticleTypes(PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", ""));

        // 获取搜索热词
        loadHotWords();
    }

    // 获取搜索热词
    private void loadHotWords() {
        // 获取搜索热词
        EmptyBean emptyBean = new EmptyBean();
        // Wraps an EmptyBean and the app version into the request envelope, serializes it with
        // Gson into the jdata form field and posts it with opttype HOT_WORD; the same Gson
        // instance parses the reply.
        BaseRequestEntity entity = new BaseRequestEntity<>();
        entity.setVersion(AppUtil.getVersionName());
        entity.setPars(emptyBean);

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(entity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "HOT_WORD");
        params.addBodyParameter("jdata", jsonData);

        Logger.i(TAG, "获取搜索热词 url = " + AppUrl.APP_REQUEST_URL + "?opttype=HOT_WORD&jdata=" + jsonData);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取热词成功 result = " + result);
                // A null response or a ret other than "ok" leaves hotWordData unchanged, so search
                // stays disabled after a failed load.
                SearchHotResponseEntity response = jsonConverter.fromJson(result, new TypeToken<SearchHotResponseEntity>(){}.getType());
                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        hotWordData = response.getDatas();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取热失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * These BaseFragment hooks are left empty; all loading in this class starts from
     * onViewCreated.
     */
    @Override
    protected void lazyLoad() {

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

    // 访问网络获取文章类型
    private void loadArticleTypes(String userName) {
        // Builds the same envelope as loadHotWords, but with a ZQArticalTypeRequest for the given
        // user and opttype ART_TYPE.
        ZQArticalTypeRequest request = new ZQArticalTypeRequest(userName);
        BaseRequestEntity entity = new BaseRequestEntity<>();
        entity.setVersion(AppUtil.getVersionName());
        entity.setPars(request);

        Gson jsonConverter = new Gson();
        String jsonData = jsonConverter.toJson(entity);

        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "YOUR_APP_SIGN");
        params.addBodyParameter("opttype", "ART_TYPE");
        params.addBodyParameter("jdata", jsonData);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取文章标题成功 result = " + result);
                // The screen was left before the reply: no channels for a detached fragment.
                if (!isAdded()) {
                    return;
                }

                // An "ok" reply with null or empty datas builds no channels and shows no message;
                // only a non-empty list reaches showChannels, together with the server's
                // displayindex.
                ZQArticalTypeResponseEntity response = jsonConverter.fromJson(result, new TypeToken<ZQArticalTypeResponseEntity>(){}.getType());
                if (response != null) {
                    if (response.getRet().equals("ok")) {
                        if (response.getDatas() != null) {
                            if (response.getDatas().size() > 0) {
                                showChannels(response.getDisplayindex(), response.getDatas());
                            }
                        }
                    } else {
                        // A non-"ok" ret shows the server's message; a network error its own toast.
                        AppUtil.showToast("获取文章标题数据失败: " + response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取文章标题失败 ex= " + ex.getMessage());
                AppUtil.showToast("获取文章标题失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fills titleList and fragmentList from the server list, attaches the pager adapter, then
     * builds the tab strip over the same titles and selects displayIndex; it needs the lists from
     * onViewCreated and a non-empty list.
     */
    private void showChannels(int displayIndex, List<ZQArticalTypeResponseEntity.DatasBean> list) {
        for (ZQArticalTypeResponseEntity.DatasBean bean : list) {
            titleList.add(bean.getArt_typename());
        }

        Logger.i(TAG, "获取文章标题 - " + titleList.size());

        // 为每个标题创建一个Fragment
        for (int i = 0; i < titleList.size(); i++) {
            // Id and name are passed as strings through "" concatenation, so a type id of 12
            // becomes "12".
            ZQFragmentContent f = ZQFragmentContent.newInstance("" + list.get(i).getArt_typeid(), "" + list.get(i).getArt_typename());
            fragmentList.add(f);

            // Every child gets its own callback, but all of them write to the single hoverView, so
            // the last child to call onResult decides its text and link.
            f.setTopFloatCallback(new ResultListener() {
                @Override
                public void onStart() {
                    hoverView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStop() {
                    hoverView.setVisibility(View.GONE);
                }

                @Override
                public void onResult(Object result) {
                    // The result must be an ArtListResponseEntity with a non-null top float,
                    // because its income and collapse parts are read without checks.
                    final ArtListResponseEntity response = (ArtListResponseEntity) result;

                    // 收益信息
                    ArtListResponseEntity.IncomeBean income = response.getTopFloat().getIncome();
                    // 文字显示
                    ArtListResponseEntity.CollapseBean collapse = response.getTopFloat().getCollapse();

                    // The click listener is replaced on each result, so tapping the banner opens
                    // the link from the most recent result.
                    hoverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentNavigator.getInstance().openWebView(mActivity, response.getTopFloat().getLinkUrl());
                        }
                    });

                    // 显示在最上层悬浮View
                    TextView incomeText = (TextView) hoverView.findViewById(R.id.tv_context);
                    TextView goText = (TextView) hoverView.findViewById(R.id.tv_jr);
                    TextView todayText = (TextView) hoverView.findViewById(R.id.tv_day);

                    todayText.setText(collapse.getToday().getValue());
                    // The server colour goes straight into a font tag; for example color "#D95955"
                    // and value "Go" render "Go" in that red.
                    goText.setText(Html.fromHtml("<font color='" + collapse.getGo().getColor() + "'>" + collapse.getGo().getValue() + "</font>"));
                    incomeText.setText(Html.fromHtml("<font color='" + collapse.getDesc().getColor() + "'>" + collapse.getDesc().getValue() + "</font>" +
                            "<font color='" + income.getPrice().getColor() + "'>" + income.getPrice().getValue() + "</font>" +
                            "<font color='" + income.getUnit().getColor() + "'>" + income.getUnit().getValue() + "</font>"));
                }
            });
        }

        // Fragments 添加到FragmentPager中
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), fragmentList, list);

        // 将Fragment集合放入ViewPager中
        mViewPager.setAdapter(pagerAdapter);
        // This fragment listens to the pager itself, so onPageSelected below runs on each page
        // change and updates the banner.
        mViewPager.addOnPageChangeListener(this);

        //初始化指示器
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.e(TAG, "mTitleDataList.size = " + titleList.size());
                // Returns 0 while titleList is null, so the navigator builds no tabs in that case.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView customPagerTitleView = new ScaleTransitionPagerTitleView(context);
                customPagerTitleView.setNormalColor(Color.parseColor("#575757"));//未选中颜色
                customPagerTitleView.setSelectedColor(Color.parseColor("#D95955"));//选中颜色
                customPagerTitleView.setText(titleList.get(index));
                customPagerTitleView.setPadding(25, 0, 25, 0);
                customPagerTitleView.setTextSize(18);
                customPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding set up below.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return customPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(5);//指示器线条的高度
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // The binding forwards the pager's scroll and selection events to the indicator so the
        // underline and title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // Example: with displayindex 2 the third category page is shown, and the direct indicator
        // call highlights the third tab at the same moment.
        mViewPager.setCurrentItem(displayIndex);        //设置显示哪一个fragment
        magicIndicator.onPageSelected(displayIndex);    //进行viewPager初始第一个显示位置的文字初始化
    }

    private void showChannelPopup(Context context) {
        // Builds a full-width popup under the tab strip that shows every title in a 4-column grid;
        // choosing one dismisses it and jumps straight to that page.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView popup_list = (RecyclerView) v.findViewById(R.id.rv_pop_listview);
        popup_list.setLayoutManager(new GridLayoutManager(context, 4));

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(v);
        // A focusable popup that has a background drawable is dismissed by an outside tap or the
        // back key, and each dismissal triggers the arrow animation below.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.colorWhite));
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(magicIndicator, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Turns the arrow from 180 back to 0 degrees; this mirrors onClick's 0 to -180
                // turn, since 180 and -180 look the same about the X axis.
                ObjectAnimator oa = ObjectAnimator.ofFloat(channelArrow, "rotationX", 180, 0);
                oa.setDuration(200);
                AnimatorSet s = new AnimatorSet();
                s.play(oa);
                s.start();
            }
        });

        // This check runs after the popup is already shown, so with no titles the empty popup
        // stays open next to the toast and still restores the arrow when dismissed.
        if ((titleList == null) || (titleList.size() <= 0)) {
            AppUtil.showToast("获取文章分类失败");
            return;
        }

        final ChannelAdapter adapter = new ChannelAdapter(context, titleList);
        popup_list.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Dismissing first starts the arrow animation before the page changes.
                popupWindow.dismiss();

                // 点击了下拉列表中的某一项滚动ViewPage
                magicIndicator.onPageScrolled(position, 0, 0);
                magicIndicator.onPageSelected(position);
                mViewPager.setCurrentItem(position, false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A search tap is logged as an analytics event even when hotWordData is still null and
        // nothing opens.
        if (v.getId() == R.id.main_toolbar_search) {
            MobclickAgent.onEvent(mContext, "home_sosuo");
            if (hotWordData != null) {
                IntentNavigator.getInstance().openSearch(mActivity, hotWordData);
            }
        } else if (v.getId() == R.id.image_pop_select_art_channel) {
            // The arrow turns over 200 ms and the popup opens right away, without waiting for the
            // animation to finish.
            ObjectAnimator oa = ObjectAnimator.ofFloat(channelArrow, "rotationX", 0, -180);
            oa.setDuration(200);
            AnimatorSet s = new AnimatorSet();
            s.play(oa);
            s.start();
            showChannelPopup(mContext);
        } else if (v.getId() == R.id.main_toolbar_lmzq) {
            MobclickAgent.onEvent(mContext, "home_huodnog");
            // Opens the stored activity link only when the host activity exists and the URL is
            // non-empty.
            if ((mActivity != null) && (activityUrl != null) && (!"".equals(activityUrl))) {
                IntentNavigator.getInstance().openWebView(mActivity, activityUrl);
            }
        }
    }

    @Subscribe
    public void onUserSign(EmptyEntity entity) {
        // 用户签到
        Logger.i(TAG, "??收到了");
        activityIcon.setImageResource(R.drawable.ico_fxzq_top_rw);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so events stop reaching this
        // instance once it is destroyed.
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 顶部悬浮视图显示/否显示
        if (((ZQFragmentContent)fragmentList.get(position)).topFloatShown) {
            hoverView.setVisibility(View.VISIBLE);
        } else {
            hoverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
