/*
 * Shows video channels as swipeable tabs. onViewCreated finds the views and calls loadTypes, which
 * posts an ART_TYPE request tagged "video" with the stored login name and app version; a
 * successful reply passes its categories to bindTabs. bindTabs fills typeTitles and typeFragments
 * in reply order, makes one VideoFragmentContent page per category, and binds a MagicIndicator tab
 * strip to the ViewPager. The "more" button flips its icon and opens showTypePopup, a grid of the
 * same titles in which a tap jumps both pager and indicator to that position. The lists stay empty
 * until the reply arrives, so until then the popup only shows a toast.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.ChannelAdapter;
import com.pribero.ssy.adapter.ChannelPagerAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.ZQArticalTypeRequest;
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

import org.xutils.http.RequestParams;

/**
 * 视频页面
 */

public class VideoFragment extends BaseFragment {
    /**
     * TAG
     */
    public static final String TAG = VideoFragment.class.getName();
    /**
     * 宿主activity
     */
    private MainActivity mActivity;
    /**
     * context对象
     */
    private Context mContext;
    /**
     * 标签
     */
    private MagicIndicator magicIndicator;
    /**
     * 更多分类按钮
     */
    private ImageView moreTypeImage;
    /**
     * view pager
     */
    private ViewPager mViewPager;
    /**
     * 标题列表
     */
    private List<String> typeTitles = null;
    /**
     * type fragments
     */
    private List<Fragment> typeFragments = null;
    /**
     * pager adapter
     */
    private ChannelPagerAdapter pagerAdapter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast ties this fragment to MainActivity as its host; attaching it anywhere else
        // throws a ClassCastException.
        mActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists are recreated for each new view. bindTabs only appends, so this stops titles
        // from an earlier view from piling up. They must exist before the click listener or the
        // request reply can touch them.
        typeTitles = new ArrayList<>();
        typeFragments = new ArrayList<>();
        moreTypeImage = view.findViewById(R.id.video_more_type_image);
        magicIndicator = view.findViewById(R.id.magic_indicator_video);
        mViewPager = view.findViewById(R.id.view_pager_video);
        moreTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the icon around its horizontal axis over 200 ms while the popup opens; the
                // dismiss listener plays the reverse flip.
                ObjectAnimator moreImageAnim = ObjectAnimator.ofFloat(moreTypeImage, "rotationX",
                        0.0f, -180f);
                moreImageAnim.setDuration(200);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(moreImageAnim);
                animSet.start();
                showTypePopup(mContext);
            }
        });

        loadTypes();
    }

    /**
     * 频道更多 悬浮
     *
     * @param cxt 上下文
     */
    private void showTypePopup(Context cxt) {
        View contentView = LayoutInflater.from(cxt).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView listview = contentView.findViewById(R.id.rv_pop_listview);
        //频道按每行4列的网格排列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(cxt, 4);
        listview.setLayoutManager(gridLayoutManager);
        final PopupWindow popupWindow = new PopupWindow(cxt);
        popupWindow.setContentView(contentView);
        //使其获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(cxt.getResources().getDrawable(R.color.colorWhite));
        //设置宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup drops down directly under the tab strip, across the full width.
        popupWindow.showAsDropDown(magicIndicator, 0, 0);
        //窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator moreImageAnim = ObjectAnimator.ofFloat(moreTypeImage, "rotationX",
                        180.0f, 0f);
                moreImageAnim.setDuration(200);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(moreImageAnim);
                animSet.start();
            }
        });
        //设置适配器
        if (typeTitles != null && typeTitles.size() > 0) {
            ChannelAdapter channelAdapter = new ChannelAdapter(cxt, typeTitles);
            listview.setAdapter(channelAdapter);
            channelAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    popupWindow.dismiss();
                    // Moves the indicator straight to the chosen tab with no offset, then switches
                    // the pager without smooth scrolling. Tapping item 3 selects tab 3 and page 3,
                    // because titles and fragments share the same order.
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, false);
                }
            });
        } else {
            AppUtil.showToast("获取文章分类失败");
        }
    }

    /**
     * 请求分类
     */
    private void loadTypes() {
        String userName = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        ZQArticalTypeRequest request = new ZQArticalTypeRequest(userName);
        // Marks the request as one for video categories, not article categories.
        request.setVideo("video");
        BaseRequestEntity<ZQArticalTypeRequest> baseRequest = new BaseRequestEntity<>();
        baseRequest.setVersion(AppUtil.getVersionName());
        baseRequest.setPars(request);
        Gson converter = new Gson();
        String params = converter.toJson(baseRequest);

        // The body carries opttype ART_TYPE and jdata, the Gson JSON of a BaseRequestEntity that
        // holds the app version and the request.
        RequestParams requestParams = new RequestParams(AppUrl.APP_REQUEST_URL);
        requestParams.setHeader("appsign", "xzwlsign");
        requestParams.addBodyParameter("opttype", "ART_TYPE");
        requestParams.addBodyParameter("jdata", params);
        HttpHelper.getInstance().postRequest(requestParams, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取视频标题 - result = " + result);
                // The screen was left before the reply: no tabs for a detached fragment.
                if (!isAdded()) {
                    return;
                }
                // The check above matters here because bindTabs calls getChildFragmentManager,
                // which needs the fragment to be attached.
                ZQArticalTypeResponseEntity response = new Gson().fromJson(result,
                        new com.google.gson.reflect.TypeToken<ZQArticalTypeResponseEntity>() {}.getType());
                if (response != null) {
                    // When ret is "ok" but there are no categories, nothing is bound and no
                    // message is shown; any other ret shows the server's return_msg.
                    if (response.getRet().equals("ok")) {
                        if (response.getDatas() != null && response.getDatas().size() > 0) {
                            bindTabs(response.getDisplayindex(), response.getDatas());
                        }
                    } else {
                        AppUtil.showToast("获取文章标题数据失败: " + response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failed request the tab strip and pager stay empty; there is no retry.
                Logger.i(TAG, "获取视频标题失败 ex=" + ex.getMessage());
                AppUtil.showToast("获取视频标题失败");
            }
        });
    }

    /**
     * 赋值title标题和fragment
     *
     * @param index 默认选中的位置
     * @param datas 类目列表
     */
    private void bindTabs(int index, List<ZQArticalTypeResponseEntity.DatasBean> datas) {
        // Titles are appended, so the lists are expected to be empty on entry; onViewCreated
        // ensures this for each new view.
        for (ZQArticalTypeResponseEntity.DatasBean type : datas) {
            typeTitles.add(type.getArt_typename());
        }
        Logger.i(TAG, "获取文章标题 - " + typeTitles.size());
        for (int i = 0; i < typeTitles.size(); i++) {
            // Page i gets the id and name of category i, each turned into a String by
            // concatenation, so page order matches title order.
            VideoFragmentContent videoFragmentContent = VideoFragmentContent.newInstance("" + datas.get(i).getArt_typeid(), "" + datas.get(i).getArt_typename());
            typeFragments.add(videoFragmentContent);
        }
        //实例化page view 且更新
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager(), typeFragments, datas);
        mViewPager.setAdapter(pagerAdapter);
        //数据准备完毕 启用适配器
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.e(TAG, "mTitleDataList.size = " + typeTitles.size());
                // The tab count follows typeTitles, which matches the pager's page count because
                // both come from the same loop.
                return typeTitles != null ? typeTitles.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //自定义和赋值界面
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#FDCECC"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setText(typeTitles.get(index));
                simplePagerTitleView.setPadding(25, 0, 25, 0);
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            // A 5 px line in a single colour marks the selected tab.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                //指示器 (横线)
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(5);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // After binding, pager scrolls and selections drive the indicator, so swiping and tab taps
        // stay in step.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // displayindex chooses the starting tab; for example, 2 with five categories opens the
        // third. The explicit onPageSelected keeps the highlight right even when no change event
        // fires, as when index is 0 and the pager already sits on page 0.
        mViewPager.setCurrentItem(index);
        magicIndicator.onPageSelected(index);
    }

    /**
     * 预加载
     */
    @Override
    protected void initPrepare() {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onInvisible() {

    }
}
