/*
 * Shows an article's comments in two levels: a paged list of top-level comments, and a sliding
 * drawer with the replies under whichever top-level comment was tapped. Every server call (list
 * comments, list replies, add a comment or reply, like) builds a request bean and wraps it in
 * BaseRequestEntity with the app version. The wrapper is serialized with Gson and posted through
 * HttpHelper to one endpoint, as a jdata field next to an opttype that names the operation.
 * Successful responses change the in-memory lists behind the two adapters and notify them, and
 * failed page loads step the page counter back. The fields currentOneId, selectedOnePos and
 * replyToName are set when the drawer opens and reset when it closes, so replies and drawer-header
 * likes depend on showTwoComments having run first. A new comment can also play a sound and show a
 * short-lived reward dialog, which a sticky RewardEvent can trigger too.
 */
package com.pribero.ssy.activity.comment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.CommentOneAdapter;
import com.pribero.ssy.adapter.CommentTwoAdapter;
import com.pribero.ssy.entity.RewardEvent;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.NetworkUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.AddCommentRequest;
import com.pribero.ssy.net.request.CommentListRequest;
import com.pribero.ssy.net.request.DianZanCommentRequest;
import com.pribero.ssy.net.response.ArticalCommentOneResponse;
import com.pribero.ssy.net.response.ArticalCommentTwoResponse;
import com.pribero.ssy.net.response.CommentListOneResponse;
import com.pribero.ssy.net.response.CommentListTwoResponse;
import com.pribero.ssy.net.response.DianZanCommentResponseEntity;
import com.pribero.ssy.widget.CommentDialog;
import com.pribero.ssy.widget.MyDividerItemDecoration;
import com.pribero.ssy.widget.ReadRewardDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;

/**
 * Both comment adapters report row taps back through onItemClick. The ids handled in onClickView
 * are the ones registered with setOnClickListener(this) in initViews.
 */
public class CommentActivity extends BaseActivity implements ItemClickListener {

    /**
     * Log tag used by every Logger call in this class.
     */
    private final String TAG = "CommentActivity";

    /**
     * Read once from the "artId" intent extra in initViews and sent as the article id in every
     * request; it is null if the extra is absent.
     */
    private String artId;

    // 标题栏
    private LinearLayout llBackBar;
    private TextView txtTitle;

    // 一级评论列表
    private SpringView springOne;
    private RecyclerView rvOneComments;
    private LinearLayout llOneEmpty, llWrite;
    private SlidingDrawer drawer;

    // 抽屉内容
    private ImageView imgTwoClose; // 关闭抽屉
    private SpringView springTwo; // 二级评论刷新控件
    private ImageView imgTwoUserHeader; // 头像
    private TextView txtTwoUserNick, txtTwoUserContent, txtTwoReplyTime; // 昵称,内容,回复时间
    private ImageView imgTwoLike; // 点赞图标
    private TextView txtTwoLikeNum; // 点赞数量
    private RecyclerView rvTwoComments; // 二级评论列表
    private LinearLayout llTwoEmpty, llTwoList,llTwoWrite;

    // 当前点击的一级评论ID
    private int currentOneId = 0;
    /**
     * Nickname of the top-level comment now shown in the drawer, used as the reply dialog's hint.
     * It is set in showTwoComments and cleared to "" when the drawer closes, as currentOneId is
     * reset to 0.
     */
    private String replyToName = ""; // 当前回复人昵称
    /**
     * Index in oneComments of the comment whose replies are open. After a reply it picks the row
     * whose reply count is bumped, and it is the position a drawer-header like updates; it goes
     * back to 0 on close.
     */
    private int selectedOnePos = 0;

    // 评论等级one
    private final int levelOne = 1;
    // 评论等级two
    private final int levelTwo = 2;

    // 评论列表
    private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> oneComments = null;
    /**
     * Built in initViews over oneComments; every change to that list here is followed by a notify
     * call on this adapter.
     */
    private CommentOneAdapter oneAdapter = null;

    // 二级评论相关属性定义
    private List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> twoComments = null;
    /**
     * Built in initViews over twoComments and notified after each append, insert, clear or like on
     * that list.
     */
    private CommentTwoAdapter twoAdapter = null;


    // 一级评论页数
    private int onePage = 1;
    // 二级评论页数
    private int twoPage = 1;

    //打赏相关功能
    private MediaPlayer mediaPlayer = null;//音乐播放器

    /**
     * The layout must be set before initViews looks up views, and initViews also fires the first
     * page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initStatusBar(R.color.colorWhite);
        initViews();
    }

    /**
     * Wires every view and listener first and only then requests page 1 of top-level comments, so
     * no response can arrive before the adapters exist.
     */
    private void initViews() {
        // Both lists are created before the adapters are built over them below, so adapters and
        // network callbacks never see a null list.
        oneComments = new ArrayList<>();
        twoComments = new ArrayList<>();

        // Every later request reads artId, so it must be set before loadOneComments runs at the
        // end of this method.
        artId = getIntent().getStringExtra("artId");
        // 标题栏
        llBackBar = findViewById(R.id.tool_bar_back_w_layout);
        txtTitle = findViewById(R.id.tool_bar_title_w);
        // 一级评论列表
        springOne = findViewById(R.id.comment_one_springview);
        rvOneComments = findViewById(R.id.comment_one_listview);
        llOneEmpty = findViewById(R.id.ll_comment_list_data_empty);
        // 写一级评论
        llWrite = findViewById(R.id.web_art_detail_write);

        // 侧滑抽屉
        drawer = findViewById(R.id.sliding_drawer_comment_list);
        // 抽屉内容
        imgTwoClose = findViewById(R.id.comment_two_top_close_dialog);
        springTwo = findViewById(R.id.comment_two_user_refreash_layout);
        imgTwoUserHeader = findViewById(R.id.comment_two_user_header);
        txtTwoUserNick = findViewById(R.id.comment_two_user_nick);
        txtTwoUserContent = findViewById(R.id.comment_two_user_content);
        txtTwoReplyTime = findViewById(R.id.comment_two_user_comment_replay_time);
        imgTwoLike = findViewById(R.id.comment_two_user_comment_dianzan_img);
        txtTwoLikeNum = findViewById(R.id.comment_two_user_comment_dianzan_num);
        rvTwoComments = findViewById(R.id.comment_two_user_comment_listview);
        llTwoEmpty = findViewById(R.id.ll_comment_two_list_data_empty);
        llTwoList = findViewById(R.id.comment_two_user_comment_list_layout);
        llTwoWrite = findViewById(R.id.web_art_detail_write_two);

        // 设置标题栏
        txtTitle.setText("评论列表");
        llBackBar.setVisibility(View.VISIBLE);
        // The back bar, both write buttons and the drawer's like icon and count all route to
        // onClickView by view id.
        llBackBar.setOnClickListener(this);
        // 写评论
        llWrite.setOnClickListener(this);//底部一级评论
        llTwoWrite.setOnClickListener(this);//底部二级评论
        // 点赞主要评论
        imgTwoLike.setOnClickListener(this);
        // The icon and the count share one handler, so tapping either likes the top-level comment
        // shown in the drawer header.
        txtTwoLikeNum.setOnClickListener(this);

        // 配置
        rvOneComments.setLayoutManager(new LinearLayoutManager(this));
        rvOneComments.addItemDecoration(new MyDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        // Row clicks come back to onItemClick with the adapter position, which indexes oneComments
        // directly.
        oneAdapter = new CommentOneAdapter(this, oneComments);
        oneAdapter.setOnItemClickListener(this);
        rvOneComments.setAdapter(oneAdapter);
        // 刷新控制
        springOne.setGive(SpringView.Give.BOTTOM);
        springOne.setType(SpringView.Type.FOLLOW);
        springOne.setFooter(new com.liaoinstan.springview.container.DefaultFooter(this));
        springOne.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadmore() {
                // 加载更多评论
                if (NetworkUtil.isNetworkAvailable()) {
                    // The page is advanced before the request because loadOneComments reads
                    // onePage. Its callbacks step it back on an empty or failed result: if page 3
                    // comes back empty, onePage returns to 2 and the next pull asks for 3 again.
                    onePage++;
                    loadOneComments();
                } else {
                    AppUtil.showNetworkError();
                }
            }
        });

        // 二级评论列表展示相关配置
        rvTwoComments.setLayoutManager(new LinearLayoutManager(this));
        rvTwoComments.addItemDecoration(new MyDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        // Reply rows report likes through the same onItemClick, told apart from top-level rows by
        // view id.
        twoAdapter = new CommentTwoAdapter(this, twoComments);
        twoAdapter.setOnItemClickListener(this);
        rvTwoComments.setAdapter(twoAdapter);
        // 刷新控制
        springTwo.setGive(SpringView.Give.BOTTOM);
        // Same load-more-only setup as the top-level list, but for the reply list inside the
        // drawer.
        springTwo.setType(SpringView.Type.FOLLOW);
        springTwo.setFooter(new com.liaoinstan.springview.container.DefaultFooter(this));
        springTwo.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadmore() {
                // 加载更多评论
                if (NetworkUtil.isNetworkAvailable()) {
                    // Uses currentOneId, which showTwoComments sets when the drawer opens, so the
                    // next page belongs to the same parent comment.
                    twoPage++;
                    loadTwoComments(currentOneId);
                } else {
                    AppUtil.showNetworkError();
                }
            }
        });

        // The drawer is made visible and opened in showTwoComments; here it is unlocked and given
        // a half-black backdrop once fully open.
        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                drawer.unlock();
                drawer.setVisibility(View.VISIBLE);
                drawer.setBackgroundColor(getResources().getColor(R.color.half_black));
            }
        });

        // Closing locks and hides the drawer again, so it cannot be dragged open without a row tap
        // selecting a comment.
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Locking on close pairs with the unlock on open, so the user only reaches the
                // drawer through showTwoComments.
                drawer.lock();
                drawer.setVisibility(View.GONE);
                // 清空评论,恢复默认页数
                twoComments.clear();
                twoAdapter.notifyDataSetChanged();

                // Resetting the selection and twoPage means the next showTwoComments starts again
                // from page 1 of the new comment's replies.
                currentOneId = 0;
                twoPage = 1;
                selectedOnePos = 0;
                replyToName = "";
            }
        });

        // First request for page 1; later pages come only from the footer's load-more.
        loadOneComments();
    }

    /**
     * Opens a level-one CommentDialog; on send, addComment posts the text as a new top-level
     * comment with no parent id.
     */
    private void showCommentDialog() {
        CommentDialog dialog = new CommentDialog(levelOne,
                "优质的评论将会优先被展示", new CommentDialog
                .SendListener() {

            @Override
            public void sendComment(int level, String content) {
                // 通知后台
                addComment("" + artId, level, "" + content, "");
            }
        });

        // The fragment is added only while the activity is not finishing. commitAllowingStateLoss
        // lets the commit go through after state has been saved, where commit() would throw
        // IllegalStateException.
        if (!this.isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "commentDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 新增一级/二级评论
     *
     * @param artId        文章ID
     * @param level        评论级别
     * @param content      评论内容
     * @param replyContent 回复的评论ID
     */
    private void addComment(String artId, final int level,
                            String content,
                            String replyContent) {
        // The user's openid comes from shared preferences and defaults to "" when no login name is
        // stored.
        String openId = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        // 组装数据
        AddCommentRequest request = new AddCommentRequest();
        // 文章ID
        request.setArticleid("" + artId);
        // 评论内容
        request.setContent("" + content);
        // 用户openID
        request.setOpenid(openId);
        // 文章topid
        if (level == levelTwo) {
            // Only replies carry a topid; showReplyDialog passes currentOneId as a string, so the
            // reply is attached to the comment open in the drawer.
            request.setTopid(replyContent);
        }
        // 提交请求
        BaseRequestEntity baseRequest = new BaseRequestEntity<AddCommentRequest>();
        // BaseRequestEntity wraps the request bean with the app version name, and Gson turns the
        // wrapper into the JSON string below.
        baseRequest.setVersion(AppUtil.getVersionName());
        baseRequest.setPars(request);
        Gson gson = new Gson();
        String data = gson.toJson(baseRequest);
        // 加密
        String secretStr = StringUtil.encode(data);
        // The JSON is passed through StringUtil.encode twice, and only this twice-encoded string
        // is sent as jdata. The list and like requests send their JSON unencoded.
        String secretData = StringUtil.encode(secretStr);
        // 调用接口
        if (level == levelOne) {
            // The log shows the plain JSON rather than the encoded body that is actually posted.
            Logger.i(TAG, "增加1级评论URL = " + AppUrl.APP_REQUEST_URL + "?opttype=addZqCommentOne&jdata=" + data);
        } else {
            Logger.i(TAG, "增加2级评论URL = " + AppUrl.APP_REQUEST_URL + "?opttype=addZqCommentTwo&jdata=" + data);
        }
        // All comment operations post to the same URL; the opttype body field picks add-top-level
        // or add-reply from level.
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        if (level == levelOne) {
            params.addBodyParameter("opttype", "addZqCommentOne");
        } else {
            params.addBodyParameter("opttype", "addZqCommentTwo");
        }
        params.addBodyParameter("jdata", secretData);

        // level is final so the callback can tell which response type to parse and which list to
        // update.
        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "添加" + level + "级评论成功 result = " + result);

                // A top-level add returns the new comment as a different bean type. Its fields are
                // copied one by one into a list item and inserted at index 0, so it appears at the
                // top without reloading.
                if (level == levelOne) {
                    CommentListOneResponse entity = new Gson().fromJson(result, new TypeToken<CommentListOneResponse>() {
                    }.getType());
                    if (entity != null) {
                        // Any ret other than "ok" only shows the server's return_msg in a toast;
                        // the list is left untouched.
                        if (entity.getRet().equals("ok")) {
                            // Hides the empty placeholder because the list is about to hold at
                            // least this new comment.
                            llOneEmpty.setVisibility(View.GONE);
                            springOne.setVisibility(View.VISIBLE);
                            if (entity.getDatas() != null && entity.getDatas().getCommentOne() != null) {
                                // isProfit equal to 1 means the response carries a reward, whose
                                // text is shown through showReward with its sound and dialog.
                                if(entity.getDatas().getCommentOne().getIsProfit()==1){
                                    // 显示打赏文字
                                    showReward(entity.getDatas().getCommentOne().getProfitStrnew()+"");
                                }

                                // 组装数据
                                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment =
                                        new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();
                                comment.setIsCommentUp(entity.getDatas().getCommentOne().getIsCommentUp());
                                comment.setAllup(entity.getDatas().getCommentOne().getAllup());
                                comment.setUname(entity.getDatas().getCommentOne().getUname());
                                comment.setUpic(entity.getDatas().getCommentOne().getUpic());
                                comment.setCid(entity.getDatas().getCommentOne().getCid());
                                comment.setContent(entity.getDatas().getCommentOne().getContent());
                                comment.setIntime(entity.getDatas().getCommentOne().getIntime());
                                comment.setAllcomment(entity.getDatas().getCommentOne().getAllcomment());

                                // Logs the list size before and after the insert, so each
                                // successful add should show the count growing by exactly one.
                                Logger.e(TAG, " 插入之前size = " + oneComments.size());
                                // 添加到顶部
                                oneComments.add(0, comment);
                                Logger.e(TAG, " 插入之后size = " + oneComments.size());
                                if (oneAdapter != null) {
                                    oneAdapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            AppUtil.showToast("添加评论失败: " + entity.getReturn_msg());
                        }
                    }
                } else if (level == levelTwo) {
                    // A reply response is parsed as CommentListTwoResponse and its commentTwo bean
                    // becomes a row in the drawer's reply list.
                    CommentListTwoResponse entity = new Gson().fromJson(result, new TypeToken<CommentListTwoResponse>() {
                    }.getType());

                    if (entity != null) {
                        if (entity.getRet().equals("ok")) {
                            // 展示列表
                            llTwoEmpty.setVisibility(View.GONE);
                            // The empty-replies placeholder is swapped for the list, since the
                            // reply list now has at least one row.
                            llTwoList.setVisibility(View.VISIBLE);
                            // The reward check repeats the null checks because it runs before the
                            // block that builds the new reply row.
                            if(entity.getDatas() != null && entity.getDatas().getCommentTwo() != null
                                    && entity.getDatas().getCommentTwo().getIsProfit()==1){
                                // 显示打赏文字
                                showReward(entity.getDatas().getCommentTwo().getProfitStrnew()+"");
                            }
                            // Fields are copied into the reply list's own bean type, which is what
                            // twoAdapter renders.
                            if (entity.getDatas() != null && entity.getDatas().getCommentTwo() != null) {
                                // 数据组装,插入列表
                                ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean replyComment =
                                        new ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean();
                                replyComment.setContent(entity.getDatas().getCommentTwo().getContent());
                                replyComment.setAllup(entity.getDatas().getCommentTwo().getAllup());
                                replyComment.setCid(entity.getDatas().getCommentTwo().getCid());
                                replyComment.setIntime(entity.getDatas().getCommentTwo().getIntime());
                                replyComment.setUname(entity.getDatas().getCommentTwo().getUname());
                                replyComment.setIsCommentUp(entity.getDatas().getCommentTwo().getIsCommentUp());
                                replyComment.setUpic(entity.getDatas().getCommentTwo().getUpic());

                                // New replies go to the top of the drawer list, matching how new
                                // top-level comments are placed.
                                twoComments.add(0, replyComment);
                                if (twoAdapter != null) {
                                    twoAdapter.notifyDataSetChanged();
                                }
                                // 修改二级评论数量
                                if (selectedOnePos < oneComments.size()) {
                                    // Raises the reply count shown on the parent row, e.g. 4
                                    // becomes 5. The bounds check guards selectedOnePos against a
                                    // list that has changed, and notifyItemChanged redraws only
                                    // that row.
                                    int oldNum = oneComments.get(selectedOnePos).getAllcomment();
                                    oneComments.get(selectedOnePos).setAllcomment(oldNum + 1);

                                    Logger.i(TAG, "old = " + oldNum + ",new = " + oneComments.get(selectedOnePos).getAllcomment());
                                    if (oneAdapter != null) {
                                        oneAdapter.notifyItemChanged(selectedOnePos);
                                    }
                                }
                            }
                        } else {
                            AppUtil.showToast("回复评论失败: " + entity.getReturn_msg());
                        }
                    }
                }
            }

            // A transport failure shows the exception message in a toast; no list or page state is
            // changed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "添加" + level + "级评论失败 ex = " + ex.getMessage());
                AppUtil.showToast("添加" + level + "级评论失败 ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 根据文章ID获取评论列表
     */
    private void loadOneComments() {
        // Requests one page of top-level comments for artId, sending page and pagesize as strings
        // with a fixed page size of 10.
        String openId = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        // 组装数据
        CommentListRequest request = new CommentListRequest();
        request.setArticleid("" + artId);
        request.setOpenid(openId);
        request.setPage("" + onePage);
        request.setPagesize("10");

        // 提交请求
        BaseRequestEntity baseRequest = new BaseRequestEntity<CommentListRequest>();
        baseRequest.setPars(request);
        baseRequest.setVersion(AppUtil.getVersionName());
        Gson gson = new Gson();
        String data = gson.toJson(baseRequest);
        // 调用接口
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        // The list request sends its JSON in jdata without the encoding used by addComment.
        params.addBodyParameter("opttype", "zqCommentOneAll");
        params.addBodyParameter("jdata", data);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取1级评论列表成功 result = " + result);
                // The footer animation is finished first, so it stops whatever the response holds.
                springOne.onFinishFreshAndLoad();
                ArticalCommentOneResponse entity = new Gson().fromJson(result, new TypeToken<ArticalCommentOneResponse>() {
                }.getType());
                if (entity != null) {
                    if (entity.getRet().equals("ok")) {
                        // A total of 0 means no rows came back. If rows are already shown this is
                        // the end of the list and the server message is toasted; otherwise the
                        // empty placeholder replaces the list.
                        if (entity.getDatas().getTotal() != 0) {
                            llOneEmpty.setVisibility(View.GONE);
                            springOne.setVisibility(View.VISIBLE);

                            appendOneComments(entity.getDatas().getCommentOnesArr());
                        } else {
                            if (oneComments.size() != 0) {
                                AppUtil.showToast("" + entity.getReturn_msg());
                            } else {
                                springOne.setVisibility(View.GONE);
                                llOneEmpty.setVisibility(View.VISIBLE);
                            }
                            // The page is stepped back so the next pull asks for the same page
                            // again. At page 1 it stays 1, so the counter never drops below 1.
                            if (onePage > 1) {
                                onePage--;
                            } else {
                                onePage = 1;
                            }

                        }
                    } else if (onePage > 1) {
                        // A non-"ok" reply also undoes the increment made in onLoadmore, leaving
                        // onePage at the last page that loaded.
                        onePage--;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取1级评论列表失败 ex = " + ex.getMessage());
                AppUtil.showToast("获取1级评论列表失败 ex = " + ex.getMessage());

                // Network errors stop the footer and roll back the page the same way as an empty
                // result.
                springOne.onFinishFreshAndLoad();
                if (onePage > 1) {
                    onePage--;
                } else {
                    onePage = 1;
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Appends one page to the end of the list; a null or empty page changes nothing and skips the
     * notify.
     */
    private void appendOneComments(List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        oneComments.addAll(data);
        if (oneAdapter != null) {
            oneAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 展开二级评论列表 动画效果
     */
    private void showTwoComments(int pos) {
        // Opens the drawer for the top-level comment at pos. An out-of-range pos does nothing, so
        // the drawer stays closed.
        if (pos < oneComments.size()) {
            // Remembered so a later reply or drawer like updates this same row.
            selectedOnePos = pos;
            ArticalCommentOneResponse.DatasBean.CommentOnesArrBean oneBean =
                    oneComments.get(pos);
            if (oneBean != null) {
                // currentOneId is the parent id for loading replies, for posting replies and for
                // the drawer-header like.
                currentOneId = oneBean.getCid();

                // Replies are fetched only when the comment reports at least one; otherwise the
                // empty placeholder is shown and no request is made.
                if (oneBean.getAllcomment() > 0) {
                    llTwoEmpty.setVisibility(View.GONE);
                    llTwoList.setVisibility(View.VISIBLE);
                    Logger.i(TAG, "该ID:" + oneBean.getCid() + "的评论有二级回复....");
                    loadTwoComments(currentOneId);
                } else {
                    Logger.i(TAG, "该ID:" + oneBean.getCid() + "的评论没有二级回复....");
                    llTwoEmpty.setVisibility(View.VISIBLE);
                    llTwoList.setVisibility(View.GONE);
                }

                // 填充基础内容
                // 用户头像
                Glide.with(this).load(oneBean.getUpic())
                        .asBitmap()
                        .placeholder(R.drawable.ico_user_header_default)
                        .error(R.drawable.ico_user_header_default)
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imgTwoUserHeader) {
                            // Glide hands over the decoded bitmap here, and it is wrapped in a
                            // circular RoundedBitmapDrawable so the avatar shows as a circle.
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(),
                                        resource);
                                drawable.setCircular(true);
                                imgTwoUserHeader.setImageDrawable(drawable);
                            }
                        });

                // Stored as well as shown because showReplyDialog uses it for the reply hint.
                replyToName = "" + oneBean.getUname();
                txtTwoUserNick.setText(replyToName);
                String comment = "" + oneBean.getContent();
                txtTwoUserContent.setText(comment);

                // 日期字符串转换,提交时间格式化
                Date replyDate = null;
                try {
                    // intime is in seconds and Date needs milliseconds, e.g. 1,500,000,000 s
                    // becomes 1,500,000,000,000 ms. The long literal makes the product long, so a
                    // large int seconds value does not overflow. Any exception falls back to the
                    // current time.
                    replyDate = new Date(oneBean.getIntime() * 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                    replyDate = new Date();
                }
                String replyTime = StringUtil.formatTime(replyDate);
                txtTwoReplyTime.setText(replyTime);
                // 点赞数目
                txtTwoLikeNum.setText(oneBean.getAllup() + "");
                // 点赞状态
                if (oneBean.getIsCommentUp() == 0) {
                    imgTwoLike.setImageResource(R.drawable.ico_default_dianzan);
                    txtTwoLikeNum.setTextColor(Color.parseColor("#949494"));
                } else if (oneBean.getIsCommentUp() == 1) {
                    imgTwoLike.setImageResource(R.drawable.ico_dianzan);
                    txtTwoLikeNum.setTextColor(Color.parseColor("#DC4B29"));
                }
            }
            // The close listener set the drawer GONE, so it is made visible first. The open
            // animation is then posted 100 ms later on a Handler created on this (main) thread.
            drawer.setVisibility(View.VISIBLE);
            // 延时展开抽屉
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawer.animateOpen();
                }
            }, 100);
        }
    }

    /**
     * 从服务器拉取二级评论列表
     */
    private void loadTwoComments(int id) {
        // 拉取二级评论
        String openId = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        // 组装数据
        CommentListRequest request = new CommentListRequest();
        // Asks for page twoPage of the replies under parent id topid, 10 per page, with the same
        // plain-JSON body as the top-level list.
        request.setArticleid(artId);
        request.setPage("" + twoPage);
        request.setPagesize("10");
        request.setTopid(id);
        request.setOpenid(openId);

        // 提交请求
        BaseRequestEntity baseRequest = new BaseRequestEntity<CommentListRequest>();
        baseRequest.setVersion(AppUtil.getVersionName());
        baseRequest.setPars(request);
        Gson gson = new Gson();
        String data = gson.toJson(baseRequest);
        // 调用接口
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        // Reply list opttype; the response is parsed as ArticalCommentTwoResponse.
        params.addBodyParameter("opttype", "zqCommentTwoAll");
        params.addBodyParameter("jdata", data);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "获取二级评论成功 result = " + result);
                ArticalCommentTwoResponse entity = new Gson().fromJson(result, new TypeToken<ArticalCommentTwoResponse>() {
                }.getType());
                // On "ok" the page is appended to the reply list. Otherwise the server message is
                // toasted and twoPage is stepped back so the next pull retries it.
                if (entity != null) {
                    if (entity.getRet().equals("ok")) {
                        // 展示列表
                        appendTwoComments(entity.getDatas().getCommentTwosArr());
                    } else {
                        AppUtil.showToast("回复二级评论失败: " + entity.getReturn_msg());
                        // At page 1 the counter stays 1, so it never drops below the first page.
                        if (twoPage > 1) {
                            twoPage--;
                        } else {
                            twoPage = 1;
                        }
                    }
                }
                // The reply footer is finished after the response is handled, not before as in
                // loadOneComments.
                springTwo.onFinishFreshAndLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.i(TAG, "获取二级评论失败 ex = " + ex.getMessage());
                AppUtil.showToast("获取二级评论失败 ex = " + ex.getMessage());

                // A transport error rolls back twoPage like a refused response, then stops the
                // footer.
                if (twoPage > 1) {
                    twoPage--;
                } else {
                    twoPage = 1;
                }
                springTwo.onFinishFreshAndLoad();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Appends a page of replies to the end of the drawer list; a null or empty page is ignored.
     */
    private void appendTwoComments(List<ArticalCommentTwoResponse.DatasBean
            .CommentTwosArrBean> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        twoComments.addAll(data);
        if (twoAdapter != null) {
            twoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 添加二级评论回复对话框
     */
    private void showReplyDialog() {
        // Opens a level-two dialog whose hint names replyToName. On send the text is posted with
        // currentOneId as its parent, so this only makes sense while the drawer shows a comment.
        CommentDialog dialog = new CommentDialog(levelTwo,
                "回复:" + replyToName, new CommentDialog
                .SendListener() {

            @Override
            public void sendComment(int level, String content) {
                // 通知后台
                addComment("" + artId, level, "" + content, "" + currentOneId);
            }
        });

        if (!this.isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "commentDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 一级/二级评论点赞
     *
     * @param level   点赞级别
     * @param cid     评论ID
     * @param pos     点赞位置
     */
    private void praiseComment(final int level, String cid, final int pos) {
        // Likes one comment. cid is the comment id as a string, level is sent as a string, and pos
        // is the row in the list for that level that gets updated on success.
        String openId = PrefsUtil.getString(MyApplication.getAppContext(),
                "sp_login_user_name", "");
        // 组装数据
        DianZanCommentRequest request = new DianZanCommentRequest();
        request.setArticleid(artId);
        request.setCommentid(cid);
        request.setCommentlevel("" + level);
        request.setOpenid(openId);
        // 提交请求
        BaseRequestEntity baseRequest = new BaseRequestEntity<DianZanCommentRequest>();
        baseRequest.setPars(request);
        baseRequest.setVersion(AppUtil.getVersionName());
        Gson gson = new Gson();
        String data = gson.toJson(baseRequest);
        // 调用接口
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        // Like opttype; level tells the server whether cid is a top-level comment or a reply.
        params.addBodyParameter("opttype", "zqCommentPraise");
        params.addBodyParameter("jdata", data);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "点赞级别:" + level + " 结果 result = " + result);

                DianZanCommentResponseEntity entity = new Gson().fromJson(result, new TypeToken<DianZanCommentResponseEntity>() {
                }.getType());

                if (entity != null) {
                    // The local like state is changed only after the server answers "ok":
                    // isCommentUp becomes 1 and allup grows by one.
                    if (entity.getRet().equals("ok")) {
                        // 更新界面列表
                        if (level == levelOne) {
                            // 更新一级评论列表
                            oneComments.get(pos).setIsCommentUp(1);
                            // E.g. allup 7 becomes 8. The same count is written to the row and to
                            // the drawer header text below.
                            int newUp = oneComments.get(pos).getAllup() + 1;
                            oneComments.get(pos).setAllup(newUp);

                            if (oneAdapter != null) {
                                oneAdapter.notifyItemChanged(pos);
                            }
                            // The drawer header is updated for every level-one like, even one made
                            // from the list with the drawer closed. showTwoComments rewrites these
                            // views from the list data when the drawer next opens.
                            imgTwoLike.setImageResource(R.drawable
                                    .ico_dianzan);
                            txtTwoLikeNum.setTextColor(Color.parseColor("#DC4B29"));
                            txtTwoLikeNum.setText(newUp + "");
                        } else if (level == levelTwo) {
                            // 更新二级评论列表
                            twoComments.get(pos).setIsCommentUp(1);
                            // Reply likes update only the reply row; the drawer header shows the
                            // parent comment and is left alone.
                            int newUp = twoComments.get(pos).getAllup() + 1;
                            twoComments.get(pos).setAllup(newUp);
                            if (twoAdapter != null) {
                                twoAdapter.notifyItemChanged(pos);
                            }
                        }
                    } else {
                        // A refused like shows the server's message and leaves the counts
                        // unchanged.
                        AppUtil.showToast(entity.getReturn_msg() + "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Like failures are only logged; the user sees no message and the counts stay as
                // they were.
                Logger.i(TAG, "点赞级别:" + level + " 结果失败:ex = " + ex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onClickView(View v) {
        // Dispatches on view id for the views registered with setOnClickListener(this) in
        // initViews.
        switch (v.getId()) {
            case R.id.web_art_detail_write:
                // 显示添加评论对话框
                showCommentDialog();
                break;
            case R.id.tool_bar_back_w_layout:
                // The back bar closes the activity directly, even with the drawer open, unlike the
                // back key below.
                finish();
                break;
            case R.id.comment_two_user_comment_dianzan_img:
            case R.id.comment_two_user_comment_dianzan_num:
                // 此时视图中显示的都是二级回复中主要评论,所以此时的点赞级别为
                // levelOne.
                praiseComment(levelOne, "" + currentOneId, selectedOnePos);
                break;
            case R.id.web_art_detail_write_two:
                // 二级回复对话框
                showReplyDialog();
                break;
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Rows from both adapters arrive here, told apart by the id of the tapped view. Each like
        // case checks pos against the list it indexes before reading it.
        switch (v.getId()) {
            case R.id.ll_item_user_comment_dianzan:
                // 一级评论的点赞
                if (pos < oneComments.size()) {
                    // Likes a top-level comment from the list by its cid.
                    praiseComment(levelOne, "" + oneComments.get(pos).getCid(), pos);
                }
                break;
            case R.id.item_user_comment_parent:
                // 展开二级回复列表
                showTwoComments(pos);
                break;
            case R.id.item_two_comment_user_comment_dianzan_layout:
                // 二级评论的点赞
                if (pos < twoComments.size()) {
                    // Likes a reply; pos indexes twoComments, the drawer's reply list.
                    praiseComment(levelTwo, "" + twoComments.get(pos).getCid(), pos);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open drawer and finishes the activity only when the drawer is
        // already closed. Returning true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isOpened()) {
                drawer.animateClose();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //打赏方法
    public void showReward(final String rewardTxt) {
        //播放声音
        try {
            // The player is created lazily and then reused, so repeated rewards replay the same
            // sound. Any failure is only logged, so the dialog below still shows.
            if (mediaPlayer == null) {
                Logger.e("Media", "重新创建");
                mediaPlayer = MediaPlayer.create(this, R.raw.diaoluo_da);//初始化播放器MediaPlayer
            } else {
                Logger.e("Media", "不需要重新创建");
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "获取音效失败 == " + e.getMessage());
        }
        //显示打赏流程
        try {
            // The reward text and a showType of 2 are passed to ReadRewardDialog as fragment
            // arguments.
            final ReadRewardDialog rewardDialog = new ReadRewardDialog();
            Bundle rewardBundle = new Bundle();
            rewardBundle.putString("rewardTxt", rewardTxt);
            rewardBundle.putInt("showType", 2);
            rewardDialog.setArguments(rewardBundle);
            // The dialog is added only while the activity is not finishing, with a
            // state-loss-tolerant commit as in the comment dialogs.
            if (!this.isFinishing()) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(rewardDialog, "readRewardDialog");
                ft.commitAllowingStateLoss();
                //延时一段时间后关闭
                final Handler rewardHandler = new Handler();
                // The dialog is dismissed after 2000 ms unless it is hidden, using
                // dismissAllowingStateLoss so it also works after state has been saved.
                rewardHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!rewardDialog.isHidden()) {
                            rewardDialog.dismissAllowingStateLoss();
                        }
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pauses a sound still playing when the activity leaves the foreground.
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        // Stops any sound still playing once the activity is no longer visible.
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and nulls the field, so a later showReward would create a new one.
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();//释放资源
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isRegEventBus() {
        // Opts this activity in to EventBus registration, which the sticky RewardEvent subscriber
        // below relies on.
        return true;
    }

    /**
     * Being sticky, this subscriber also receives a RewardEvent posted before the activity
     * registered. It shows a reward only when the event's showTag equals "CommentActivity", the
     * class's simple name.
     */
    @Subscribe(sticky = true)
    public void showRewardDialogEvent(RewardEvent event) {
        Logger.i(TAG, "收到了显示奖励到动画消息");
        if (event.getShowTag().equals(CommentActivity.class.getSimpleName())) {
            showReward(event.getShowText() + "");
        }
    }

}
