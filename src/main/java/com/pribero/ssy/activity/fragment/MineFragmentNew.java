/*
 * Shows the signed-in user's profile page inside MainActivity. The page has a header with avatar,
 * nickname, invite code and account amounts, a four-column grid of center menu items and a
 * vertical list of bottom menu items. loadUserInfo posts a form request when the view is created
 * and again each time the fragment is shown after being hidden. A successful reply goes through
 * updateViews, which fills the header and, on the first reply only, the two menu lists that the
 * adapters share with this class. Menu clicks reach onItemClick, which routes each item by its
 * opentype string, while header and amount clicks open links taken from the cached userInfo.
 */
package com.pribero.ssy.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.BottomMenuAdapter;
import com.pribero.ssy.adapter.CenterMenuAdapter;
import com.pribero.ssy.activity.main.MainActivity;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.DownloadHelper;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.MineInfoRequest;
import com.pribero.ssy.net.response.MineInfoResponseEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

/**
 * 我的
 */

public class MineFragmentNew extends BaseFragment implements View.OnClickListener, ItemClickListener {
    /**
     * Log tag is the fully qualified class name.
     */
    public static final String TAG = MineFragmentNew.class.getName();

    private MainActivity mActivity;
    private Context mContext;

    /**
     * Sent with every profile request; stays empty when no value is stored under
     * "sp_login_user_name".
     */
    private String loginUserName = "";

    //顶部--头像昵称等布局
    private LinearLayout userInfoParent;
    private ImageView userHeader;
    private TextView userNick;
    private TextView todayReadTimes;
    private LinearLayout inviteFriendLayout;
    private TextView inviteCode;
    private LinearLayout goldLayout;
    private TextView goldText;
    private TextView balanceText;

    /**
     * Cached from the last successful reply and read by onClick; while it is null, header and
     * amount clicks do nothing.
     */
    private MineInfoResponseEntity.DatasBean.UserInfoBean userInfo = null;//用户信息 用于数据传递

    //中间--菜单项布局
    private TextView centerMenuBottomLine;
    private RecyclerView centerMenuList;
    private CenterMenuAdapter centerMenuAdapter = null;
    /**
     * The same list instance is handed to centerMenuAdapter, so updateViews fills it in place and
     * then only needs to notify the adapter.
     */
    private List<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean> centerMenus = null;

    //底部--菜单项布局
    private RecyclerView bottomMenuList;
    private List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> bottomMenus = null;
    /**
     * Wraps bottomMenus the same way centerMenuAdapter wraps centerMenus.
     */
    private BottomMenuAdapter bottomMenuAdapter = null;

    //今天日期
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast lets only MainActivity host this fragment; any other activity throws
        // ClassCastException at attach time.
        mActivity = (MainActivity) context;
    }

    @Override
    protected void initPrepare() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment creation, so a later change of login name only takes effect when
        // the fragment is recreated.
        loginUserName = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lists are created before the adapters below, so each adapter wraps the very list
        // that updateViews later fills.
        centerMenus = new ArrayList<>();
        bottomMenus = new ArrayList<>();

        userInfoParent = (LinearLayout) view.findViewById(R.id.mine_user_info_parent);
        userHeader = (ImageView) view.findViewById(R.id.mine_user_header);
        userNick = (TextView) view.findViewById(R.id.mine_user_nick);
        todayReadTimes = (TextView) view.findViewById(R.id.mine_user_today_read_times);
        inviteFriendLayout = (LinearLayout) view.findViewById(R.id.ll_user_info_inv_friend_layout);
        inviteCode = (TextView) view.findViewById(R.id.mine_user_invite_code);
        goldText = (TextView) view.findViewById(R.id.mine_user_jinbi);
        balanceText = (TextView) view.findViewById(R.id.mine_user_lingqian);
        goldLayout = (LinearLayout) view.findViewById(R.id.ll_mine_info_gold_layout);

        centerMenuBottomLine = (TextView) view.findViewById(R.id.mine_center_menu_bottom_line);
        centerMenuList = (RecyclerView) view.findViewById(R.id.mine_center_menu_listview);
        bottomMenuList = (RecyclerView) view.findViewById(R.id.mine_bottom_menu_listview);

        // Four columns: six center items, for example, give one full row and a second row with
        // two.
        centerMenuList.setLayoutManager(new GridLayoutManager(mContext, 4));
        centerMenuAdapter = new CenterMenuAdapter(mContext, centerMenus);
        centerMenuAdapter.setItemClickListener(this);
        centerMenuList.setAdapter(centerMenuAdapter);

        bottomMenuList.setLayoutManager(new LinearLayoutManager(mContext));
        bottomMenuAdapter = new BottomMenuAdapter(mContext, bottomMenus);
        bottomMenuAdapter.setItemClickListener(this);
        bottomMenuList.setAdapter(bottomMenuAdapter);
        // With nested scrolling off, the bottom list does not handle scroll gestures itself and
        // leaves them to the enclosing scroll container of the layout.
        bottomMenuList.setNestedScrollingEnabled(false);

        goldLayout.setOnClickListener(this);
        // Both the header and the gold area send clicks to onClick, which tells them apart by view
        // id.
        userInfoParent.setOnClickListener(this);

        // Gold area visibility is decided once per view creation, from StringUtil.shouldHideGold.
        if (StringUtil.shouldHideGold()) {//隐藏金币布局
            goldLayout.setVisibility(View.GONE);
        } else {
            goldLayout.setVisibility(View.VISIBLE);
        }

        // First fetch; later fetches come from onHiddenChanged.
        loadUserInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged: " + hidden);
        // Only the change back to visible refetches, so every show through the fragment manager
        // refreshes the header and amounts.
        if (!hidden) {
            loadUserInfo();
        }
    }

    @Override
    protected void onInvisible() {

    }

    //请求用户相关信息
    private void loadUserInfo() {
        // The body is a MineInfoRequest wrapped in BaseRequestEntity with the app version name,
        // serialized to JSON and sent as form field "jdata" next to operation type "INF_ME".
        MineInfoRequest request = new MineInfoRequest(loginUserName);
        BaseRequestEntity requestEntity = new BaseRequestEntity();
        requestEntity.setPars(request);
        requestEntity.setVersion(AppUtil.getVersionName());

        Gson converter = new Gson();
        String json = converter.toJson(requestEntity);
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "INF_ME");
        params.addBodyParameter("jdata", json);

        // The callback runs after the request returns, so onSuccess can arrive after the fragment
        // has left its activity.
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取个人数据成功 result = " + result);
                // The screen was left before the reply: a detached fragment loads no image.
                if (!isAdded()) {
                    return;
                }
                Gson converter = new Gson();
                MineInfoResponseEntity responseEntity = converter.fromJson(result, new TypeToken<MineInfoResponseEntity>() {
                }.getType());
                // The reply is used only when ret is "ok" and datas is present; any other reply
                // leaves the screen as it was.
                if (responseEntity != null && responseEntity.getRet().equals("ok")) {
                    if (responseEntity.getDatas() != null) {
                        // Cached before updateViews, so the click handlers use the same user data
                        // that the header shows.
                        userInfo = responseEntity.getDatas().getUserInfo();
                        updateViews(responseEntity.getDatas());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; the views keep whatever the last successful reply put
                // there.
                Logger.i(TAG, "获取个人数据失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //更新页面数据
    private void updateViews(MineInfoResponseEntity.DatasBean datas) {
        // Today's reading time comes from the local database, keyed by today's date in yyyy-MM-dd
        // form, not from the server reply; StringUtil.formatReadTime turns it into display text.
        long todayReadTime = JkdDBManager.getInstance().getToadyReadTime(dateFormat.format(new Date()));
        todayReadTimes.setText(StringUtil.formatReadTime(todayReadTime) + "");
        if (datas.getUserInfo() != null) {
            // Appending "" turns a null head URL into the text "null", so a string is always
            // passed; a failed load shows the default avatar drawable.
            Glide.with(mContext)
                    .load(datas.getUserInfo().getHeadurl() + "")
                    .asBitmap()
                    .placeholder(R.drawable.ico_user_header_default)
                    .error(R.drawable.ico_user_header_default)
                    .into(new BitmapImageViewTarget(userHeader) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // setResource is overridden so the loaded bitmap is drawn as a circle
                            // instead of being set as the plain square bitmap.
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            userHeader.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            userNick.setText(datas.getUserInfo().getUsername() + "");

            inviteCode.setText(datas.getUserInfo().getUsercode() + "");

            if (datas.getUserInfo().getAccount() != null) {
                // Income goes into goldText and the account value into balanceText, each with the
                // 元 suffix; an income of 1.5 shows as "1.5元". Without an account object, both keep
                // their previous text.
                goldText.setText(datas.getUserInfo().getAccount().getIncome() + "元");
                balanceText.setText(datas.getUserInfo().getAccount().getAccount() + "元");
            }
        }

        if (datas.getMenu().getCenter() != null) {
            centerMenuList.setVisibility(View.VISIBLE);
            centerMenuBottomLine.setVisibility(View.VISIBLE);

            // Menus are filled only while the list is still empty, so the first successful reply
            // fixes the center menu for the life of the view and later replies do not replace it;
            // clear() acts on an already empty list here.
            if (null != centerMenus && centerMenus.size() == 0) {
                centerMenus.clear();
                centerMenus.addAll(datas.getMenu().getCenter());

                if (null != centerMenuAdapter) {
                    centerMenuAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A reply with no center menu hides the grid and its divider line, even if items were
            // loaded earlier.
            centerMenuList.setVisibility(View.GONE);
            centerMenuBottomLine.setVisibility(View.GONE);
        }

        // The bottom list follows the same fill-once rule but is never hidden.
        if (datas.getMenu().getBottom() != null) {
            if (null != bottomMenus && bottomMenus.size() == 0) {
                bottomMenus.clear();
                bottomMenus.addAll(datas.getMenu().getBottom());
                if (null != bottomMenuAdapter) {
                    bottomMenuAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked view's id tells which list the position indexes: the center grid item layout
        // indexes centerMenus, and both bottom row layouts index bottomMenus.
        switch (view.getId()) {
            case R.id.item_mine_menu_layout://中间菜单点击
                // Each branch compares opentype with a fixed string; a value that matches none
                // falls through to the last branch, which opens linkUrl in the in-app web view.
                if (centerMenus.get(position).getOpentype().equals("store")) {//我的收藏
                    IntentNavigator.getInstance().openCollectList(mActivity);
                } else if (centerMenus.get(position).getOpentype().equals("readhistory")) {//历史记录
                    IntentNavigator.getInstance().openReadHistory(mActivity);
                } else if (centerMenus.get(position).getOpentype().equals("download")) {
                    //打开下载
                    new DownloadHelper(mContext).download(centerMenus.get(position).getLinkUrl() + "", "tg");
                } else if (centerMenus.get(position).getOpentype().equals("taobao")) {
                    //开启淘宝
                    IntentNavigator.getInstance().openTaobao(mActivity, null, centerMenus.get(position).getLinkUrl() + "");
                } else if (centerMenus.get(position).getOpentype().equals("zhifubao")) {
                    //开启支付宝
                    IntentNavigator.getInstance().copyAndOpenAlipay(mActivity, centerMenus.get(position).getLinkUrl() + "");
                } else if (centerMenus.get(position).getOpentype().equals("qq")) {
                    // For this type, the link URL is passed as a group key to a confirmation
                    // dialog instead of being opened directly.
                    showQqGroupDialog(centerMenus.get(position).getLinkUrl() + "");
                } else {//普通链接 在webview中打开
                    IntentNavigator.getInstance().openWebView(mActivity, centerMenus.get(position).getLinkUrl() + "");

                }
                break;
            // Same routing as the center grid, applied to bottomMenus.
            case R.id.item_mine_menu_parent://底部列表点击
                if (bottomMenus.get(position).getOpentype().equals("store")) {//我的收藏
                    IntentNavigator.getInstance().openCollectList(mActivity);
                } else if (bottomMenus.get(position).getOpentype().equals("readhistory")) {//历史记录
                    IntentNavigator.getInstance().openReadHistory(mActivity);
                } else if (bottomMenus.get(position).getOpentype().equals("download")) {
                    //打开下载
                    new DownloadHelper(mContext).download(bottomMenus.get(position).getLinkUrl() + "", "tg");
                } else if (bottomMenus.get(position).getOpentype().equals("taobao")) {
                    //开启淘宝
                    IntentNavigator.getInstance().openTaobao(mActivity, null, bottomMenus.get(position).getLinkUrl() + "");
                } else if (bottomMenus.get(position).getOpentype().equals("zhifubao")) {
                    //开启支付宝
                    IntentNavigator.getInstance().copyAndOpenAlipay(mActivity, bottomMenus.get(position).getLinkUrl() + "");
                } else if (bottomMenus.get(position).getOpentype().equals("qq")) {
                    showQqGroupDialog(bottomMenus.get(position).getLinkUrl() + "");
                } else {//普通链接 在webview中打开
                    IntentNavigator.getInstance().openWebView(mActivity, bottomMenus.get(position).getLinkUrl() + "");

                }
                break;
            // Second bottom row layout id; it routes exactly like item_mine_menu_parent.
            case R.id.item_mine_menu_type3_parent:
                if (bottomMenus.get(position).getOpentype().equals("store")) {//我的收藏
                    IntentNavigator.getInstance().openCollectList(mActivity);
                } else if (bottomMenus.get(position).getOpentype().equals("readhistory")) {//历史记录
                    IntentNavigator.getInstance().openReadHistory(mActivity);
                } else if (bottomMenus.get(position).getOpentype().equals("download")) {
                    //打开下载
                    new DownloadHelper(mContext).download(bottomMenus.get(position).getLinkUrl() + "", "tg");
                } else if (bottomMenus.get(position).getOpentype().equals("taobao")) {
                    //开启淘宝
                    IntentNavigator.getInstance().openTaobao(mActivity, null, bottomMenus.get(position).getLinkUrl() + "");
                } else if (bottomMenus.get(position).getOpentype().equals("zhifubao")) {
                    //开启支付宝
                    IntentNavigator.getInstance().copyAndOpenAlipay(mActivity, bottomMenus.get(position).getLinkUrl() + "");
                } else if (bottomMenus.get(position).getOpentype().equals("qq")) {
                    showQqGroupDialog(bottomMenus.get(position).getLinkUrl() + "");
                } else {//普通链接 在webview中打开
                    IntentNavigator.getInstance().openWebView(mActivity, bottomMenus.get(position).getLinkUrl() + "");

                }
                break;
        }
    }

    /**
     * Builds a yes/no dialog; only the positive button passes qqKey to AppUtil.joinQqGroup, and
     * both buttons dismiss it.
     */
    private void showQqGroupDialog(String qqKey) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否加入客服QQ群?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.joinQqGroup(mActivity, qqKey);
                dialog.dismiss();
            }
        });
        // A dialog cannot attach its window to a finishing or absent activity, so in that case it
        // is not shown.
        if (mActivity != null && !mActivity.isFinishing()) {
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_user_info_parent://点击头像 昵称等布局
                if (userInfo != null) {
                    // A null link becomes "", and an empty link opens nothing.
                    String url = userInfo.getUserLinkUrl() == null ? "" : userInfo.getUserLinkUrl() + "";
                    if (!url.equals("")) {
                        IntentNavigator.getInstance().openWebView(mActivity, url);
                    }
                }
                break;
            case R.id.ll_mine_info_gold_layout://金币布局
                if (userInfo != null) {
                    if (userInfo.getAccount() != null) {
                        // The account link follows the same null-or-empty rule; without an account
                        // object, the click does nothing.
                        String url = userInfo.getAccount().getLinkUrl() == null ? "" : userInfo.getAccount().getLinkUrl() + "";
                        if (!url.equals("")) {
                            IntentNavigator.getInstance().openWebView(mActivity, url);
                        }
                    }
                }
                break;
        }
    }
}
