/*
 * Searches articles by text. Before a search it shows hot words passed in through the hotwordBean
 * extra and past queries from the local database. A search saves the query, switches to the result
 * list and posts a twice-encoded JSON request with opttype ART_SEARCHTEXT. Results are appended to
 * resultList, which the list adapter shares, and the page and startId fields carry the paging
 * cursor between calls, so pulling up at the bottom fetches the next page of the same query. The
 * button label also holds state: "搜索" starts a search and "取消" clears back to the hot word and
 * history panels.
 */
package com.pribero.ssy.activity.search;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.pribero.ssy.R;
import com.pribero.ssy.adapter.SearchHistoryAdapter;
import com.pribero.ssy.adapter.HotWordAdapter;
import com.pribero.ssy.adapter.ArticleListAdapter;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.base.BaseRequestEntity;
import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.listener.ItemClickListener;
import com.pribero.ssy.jsbridge.HttpHelper;
import com.pribero.ssy.jsbridge.IntentNavigator;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.jsbridge.PrefsUtil;
import com.pribero.ssy.db.entity.Tab_Search_History;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.net.AppUrl;
import com.pribero.ssy.net.request.SearchDataRequest;
import com.pribero.ssy.net.response.ArtListResponseEntity;
import com.pribero.ssy.net.response.SearchHotResponseEntity;
import com.pribero.ssy.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SpringView.OnFreshListener, ItemClickListener, ClearEditText.OnRightDrawavleClickListener {


    private LinearLayout backLayout;
    private ClearEditText searchEdit;
    private TextView searchButton;
    private LinearLayout hotLayout;
    private RecyclerView hotRecycler;
    private LinearLayout historyLayout;
    private RecyclerView historyRecycler;
    private TextView clearHistoryButton;
    private LinearLayout resultLayout;
    private SpringView springView;
    private ListView resultListView;
    private LinearLayout emptyLayout;
    private final String TAG = "SearchActivity";

    /**
     * Shared by reference with resultAdapter, so it is only cleared and appended in place and is
     * never reassigned after initViews.
     */
    private List<Object> resultList = null; //搜索结果
    /**
     * Read once in initViews from the key the log-in screens write; the empty string when nothing
     * was saved.
     */
    private String userOpenId; //用户的openid
    /**
     * Null when the activity starts without the extra; then no hint is set and the hot word grid
     * gets no adapter.
     */
    private SearchHotResponseEntity.DatasBean hotwordBean = null;   //热门搜索的词
    /**
     * Also shared with historyAdapter and refilled from the database on each onStart.
     */
    private List<String> historyList = null; //历史搜索数据
    private HotWordAdapter hotAdapter = null;   //热门搜索的适配器
    private SearchHistoryAdapter historyAdapter = null; //历史搜索的适配器
    private ArticleListAdapter resultAdapter = null;   //搜索结果的适配器
    /**
     * This paging cursor is replaced by the server's next values after each successful search, or
     * moves one page on when a reply carries none. Every new search (keyboard, button, history
     * and hot word) resets it to "1" and "0".
     */
    private String page = "1";   //搜索接口的页号  1开始
    private String startId = "0";   //搜索接口返回的start_id   0开始
    /**
     * Holds the hot word and history panels; it is hidden while results show and shown again by
     * onDeleteInputTextClick.
     */
    private NestedScrollView searchScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from an article page refreshes the history panel
        // with any queries saved meanwhile.
        loadSearchHistory();    //加载搜索历史
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Sent as openid with every search request.
        userOpenId = PrefsUtil.getString(MyApplication.getAppContext(), "sp_login_user_name", "");

        historyList = new ArrayList<>();
        resultList = new ArrayList<>();
        hotwordBean = (SearchHotResponseEntity.DatasBean) getIntent().getSerializableExtra("hotwordBean");

        searchScrollView = (NestedScrollView) findViewById(R.id.nsv_search_layout);
        backLayout = (LinearLayout) findViewById(R.id.ll_tool_bar_menu1_layout);
        searchEdit = (ClearEditText) findViewById(R.id.et_search_ak);   //搜索editText
        searchButton = (TextView) findViewById(R.id.tv_search_btn); //搜索按钮文本
        hotLayout = (LinearLayout) findViewById(R.id.ll_search_hot_layout); //热门搜索的布局
        hotRecycler = (RecyclerView) findViewById(R.id.rv_search_hot);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history_layout); //历史搜索的布局
        historyRecycler = (RecyclerView) findViewById(R.id.rv_search_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_search_clear_history_data);    //清除历史记录按钮
        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result_layout);   //搜索结果的布局
        springView = (SpringView) findViewById(R.id.sv_search_result_refreash);
        resultListView = (ListView) findViewById(R.id.search_result_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_search_empty_data_layout);  //空的布局

        // Only the bottom edge pulls, which triggers onLoadmore; onRefresh is never reached in
        // practice and is left empty.
        springView.setFooter(new DefaultFooter(this)); //底部脚View
        springView.setType(SpringView.Type.FOLLOW);
        springView.setGive(SpringView.Give.BOTTOM);  //下边
        springView.setListener(this);   //spring view listener

        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);

        searchEdit.setOnRightDrawavleClickListener(this);
        // Only the keyboard's search action starts a search; returning false lets the editor also
        // run its default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Same reset as the button path: the cursor goes back to page 1 and start_id
                    // 0, and results are cleared before search() redraws the list.
                    startId = "0";
                    page = "1";
                    searchButton.setText("取消");    //搜索按钮
                    resultList.clear(); //清空搜索结果
                    search("" + searchEdit.getText().toString());   //进行搜索

                }
                return false;
            }
        });

        /**
         * 注意：第一个参数是 Context 不多说，第二个也是最重要的是第二个参数就是，每行有几个数据。
         * 2个 view 当然是横向排列啊~~~所以我们直接就置成2,但是稍微尝试一下你就知道了，他会充满全屏的，每个view都会一样宽
         */
        hotRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        historyRecycler.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        historyAdapter.setItemClickListener(this);
        historyRecycler.setAdapter(historyAdapter);   // 设置适配器。

        resultAdapter = new ArticleListAdapter(this, resultList); //搜索结果适配器
        resultListView.setAdapter(resultAdapter);   //搜索结果listView绑定适配器
        resultListView.setOnItemClickListener(this);

        // The first hot word becomes the hint, which later serves as the fallback query when the
        // box is empty, e.g. hot words [a, b] make "a" the search text for an empty box.
        if (hotwordBean != null) {
            //热门推荐的第一个设置为输入框的提示
            if (hotwordBean.getHotword() != null && hotwordBean.getHotword().size() > 0) {
                String firstHotwordStr = hotwordBean.getHotword().get(0).getHot_word().toString();
                searchEdit.setHint("" + firstHotwordStr);    //第一个提示空字
            }
            hotAdapter = new HotWordAdapter(this, hotwordBean.getHotword());
            hotAdapter.setItemClickListener(SearchActivity.this);  //绑定点击监听器
            hotRecycler.setAdapter(hotAdapter);   // 设置适配器。
        }
    }

    /**
     * 加载搜索历史记录
     */
    private void loadSearchHistory() {
        // The list is replaced only when the table exists and returns rows; otherwise the
        // in-memory list keeps what it had, and the label below reflects that list.
        if (JkdDBManager.getInstance().isTabExist(Tab_Search_History.class)) {
            List<String> historySearchData = JkdDBManager.getInstance().getHistorySearchData();
            if (historySearchData != null && historySearchData.size() > 0) {
                historyList.clear();
                historyList.addAll(historySearchData);
                if (historyAdapter != null)
                    historyAdapter.notifyDataSetChanged();
            }
        }

        // The clear button's text doubles as the message shown when there is no history.
        if (historyList.size() > 0) {
            clearHistoryButton.setText("清空历史记录");
        } else {
            clearHistoryButton.setText("暂无历史搜索记录");
        }
    }


    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.ll_tool_bar_menu1_layout: //返回键
                finish();
                break;
            case R.id.tv_search_btn:    //搜索按钮
                String searchStr = searchEdit.getText().toString(); //搜索的内容
                // An empty box falls back to the hint, which is the first hot word when hot words
                // were passed in.
                if (searchStr.equals("")) {
                    searchStr = "" + searchEdit.getHint().toString();
                }

                // The label picks the action: "搜索" resets the cursor, clears results and searches,
                // while "取消" empties the box and returns to the panels through the same path as
                // the clear icon.
                if (searchButton.getText().toString().equals("搜索")) {
                    startId = "0";
                    page = "1";
                    searchButton.setText("取消");    //搜索按钮
                    resultList.clear(); //清空搜索结果
                    //执行搜索
                    search(searchStr);
                } else if (searchButton.getText().toString().equals("取消")) {
                    searchButton.setText("搜索");    //搜索按钮
                    searchEdit.setText("");
                    onDeleteInputTextClick();   //实现图标点击回调
                }
                break;
            case R.id.tv_search_clear_history_data: //清除历史记录
                // The in-memory list is cleared only if it has rows, but the database delete below
                // runs either way.
                if (historyList.size() > 0) {
                    historyList.clear();
                    historyAdapter.notifyDataSetChanged();
                    clearHistoryButton.setText("暂无历史搜索记录");
                }
                JkdDBManager.getInstance().deleteHistorySearchData(null);   //删除历史搜索所有的数据
                break;
            default:
                break;
        }
    }


    /**
     * 进行搜索
     */
    private void search(String searchStr) {
        // Set here as well, so every route into search, load-more included, ends with the cancel
        // label.
        searchButton.setText("取消");
        //将搜索文本保存
        JkdDBManager.getInstance().saveHistorySearchData(searchStr);
        searchScrollView.setVisibility(View.GONE);  //隐藏滑动的搜索列表
        emptyLayout.setVisibility(View.GONE);   //隐藏空的View
        resultLayout.setVisibility(View.VISIBLE);   //显示搜索结果View
        springView.setVisibility(View.VISIBLE); //显示springView
        // Redraws at once so a cleared resultList shows empty while the request runs; for
        // load-more it only redraws the rows already there.
        resultAdapter.notifyDataSetChanged();   //新搜索已清空结果,先刷新列表

        SearchDataRequest searchDataRequest = new SearchDataRequest();
        // page and startId are sent as they stand at call time: a new search has reset them to "1"
        // and "0", and load-more uses what the last reply left.
        searchDataRequest.setOpaction("down");
        searchDataRequest.setOpenid(userOpenId);
        searchDataRequest.setPage(page);
        // Ten results are asked for per page.
        searchDataRequest.setPagesize("10");
        searchDataRequest.setSearchText(searchStr);
        searchDataRequest.setStart_id(startId);

        BaseRequestEntity<SearchDataRequest> searchDataRequestEntity = new BaseRequestEntity<SearchDataRequest>();
        searchDataRequestEntity.setVersion(AppUtil.getVersionName());
        searchDataRequestEntity.setPars(searchDataRequest);
        Logger.d(TAG, "搜索的内容 = " + searchStr);
        String requestConent = new Gson().toJson(searchDataRequestEntity);
        Logger.d(TAG, "对象 = " + requestConent);
        //两次编码
        String encodedSearchDataRequestEntity = StringUtil.encode(StringUtil.encode(requestConent));
        RequestParams params = new RequestParams(AppUrl.APP_REQUEST_URL);
        params.setHeader("appsign", "xzwlsign");
        params.addBodyParameter("opttype", "ART_SEARCHTEXT");
        params.addBodyParameter("jdata", encodedSearchDataRequestEntity);
        Logger.i(TAG, "搜索 url = " + AppUrl.APP_REQUEST_URL + "?opttype=ART_SEARCHTEXT&jdata=" + encodedSearchDataRequestEntity);

        HttpHelper.getInstance().postRequest(params, new HttpHelper.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "搜索的结果 result = " + result);
                ArtListResponseEntity entity = new Gson().fromJson(result, new TypeToken<ArtListResponseEntity>() {
                }.getType());

                if (entity != null) {
                    if (entity.getRet().equals("ok")) { //请求接口返回成功
                        if (entity.getNext() != null) {
                            // When next is absent, the page moves one on and start_id stays, so
                            // the following load-more asks for the next page.
                            page = entity.getNext().getPage();
                            startId = entity.getNext().getStart_id();
                        } else {
                            // Worked case: page "3" with no next in the reply makes the following
                            // load-more ask for page "4" with the same start_id.
                            page = "" + (Integer.parseInt(page) + 1);
                        }
                        // An ok reply with null or empty datas leaves the list unchanged, so the
                        // rows already loaded stay on screen.
                        showResults(entity.getDatas());
                    } else { //请求后台接口失败，显示空页面
                        // A non-ok reply swaps the results for the empty page but leaves page and
                        // startId untouched.
                        searchScrollView.setVisibility(View.GONE);  //关闭ScrollView显示
                        springView.setVisibility(View.GONE);    //关闭springView显示
                        emptyLayout.setVisibility(View.VISIBLE);    //空页面显示
                    }
                }
                // Reached on ok replies, failed replies and replies that parse to null alike, so
                // the footer stops its loading state in each of these cases.
                springView.onFinishFreshAndLoad();    //springView关闭
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) { //请求接口失败，空页面
                Logger.i(TAG, "搜索失败 ex = " + ex.getMessage());
                // A failed request hides the results and shows the empty page, just as a non-ok
                // reply does.
                searchScrollView.setVisibility(View.GONE);  //关闭ScrollView显示
                springView.setVisibility(View.GONE);    //关闭springView显示
                emptyLayout.setVisibility(View.VISIBLE);    //空页面显示
                springView.onFinishFreshAndLoad();    //springView关闭
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求的正确结果
     *
     * @param dataList
     */
    private void showResults(List<ArtListResponseEntity.DatasBean> dataList) {
        // Appends and never replaces: a new search needs the caller to clear resultList before
        // search(), and load-more needs it left as is.
        if (dataList != null && dataList.size() > 0) {
            resultList.addAll(dataList);
            if (resultAdapter != null) {
                resultAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * 显示热门搜索和搜索历史点击
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Both adapters report here, and the clicked view's id tells a history row, its delete
        // icon and a hot word apart.
        switch (view.getId()) {
            case R.id.item_ll_search_history_layout:    //搜索历史点击
                // Guards against a position that no longer exists after the list has changed.
                if (historyList.size() > position) {
                    String historyStr = historyList.get(position);
                    searchEdit.setText(historyStr); //获取历史搜索词
                    startId = "0";
                    page = "1";
                    searchButton.setText("取消");    //搜索按钮
                    resultList.clear(); //清空搜索结果
                    //执行搜索
                    search(historyList.get(position));
                }
                break;
            case R.id.item_search_history_delete_image: //删除当前历史搜索词
                if (historyList.size() > position) {
                    // Removed from the database by its text first, then from the list at that
                    // position, so both stay in step.
                    JkdDBManager.getInstance().deleteHistorySearchData(historyList.get(position));  //删除数据库中的单个历史记录
                    historyList.remove(position);   //删除历史搜索记录
                    historyAdapter.notifyDataSetChanged();
                }

                if (historyList.size() == 0) {
                    clearHistoryButton.setText("暂无历史搜索记录");
                }
                break;
            case R.id.item_search_hot_text: //热门搜索的文字点击
                // search() itself sets the button label to "取消".
                if (hotwordBean != null && hotwordBean.getHotword() != null && hotwordBean.getHotword().size() > 0) {
                    // position indexes the hot word list directly because HotWordAdapter was built
                    // on that same list.
                    String hotStr = hotwordBean.getHotword().get(position).getHot_word();
                    searchEdit.setText(hotStr);
                    startId = "0";
                    page = "1";
                    resultList.clear(); //清空搜索结果
                    search(hotStr); //搜索结果
                }
            default:
                break;
        }
    }

    /**
     * 点击搜索删除框的图片的回调
     */
    @Override
    public void onDeleteInputTextClick() {
        // Reached from the clear icon and from the cancel button; it returns to the hot word and
        // history panels, drops all results, and reloads history so queries saved by recent
        // searches appear.
        Logger.d(TAG, "可以关闭搜索列表页面了");
        searchButton.setText("搜索");    //搜索按钮
        searchScrollView.setVisibility(View.VISIBLE);  //开启ScrollView显示
        resultLayout.setVisibility(View.GONE);    //关闭resultLayout显示
        emptyLayout.setVisibility(View.GONE);    //空的布局关闭显示
        resultList.clear(); //清除搜索列表所有的数据
        if (resultAdapter != null)
            resultAdapter.notifyDataSetChanged();   //刷新列表


        loadSearchHistory();    //刷新数据
    }


    /**
     * 点击搜索列表回调
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips positions past the end and any item in resultList that is not an article bean.
        if (position < resultList.size() && resultList.get(position) instanceof ArtListResponseEntity.DatasBean) {
            int allowcomment = ((ArtListResponseEntity.DatasBean) resultList.get(position)).getAllowcomment();
            String artId = "" + ((ArtListResponseEntity.DatasBean) resultList.get(position)).getArt_id();
            String artUrl = "" + ((ArtListResponseEntity.DatasBean) resultList.get(position)).getArt_url();
            String readDesc = "" + ((ArtListResponseEntity.DatasBean) resultList.get(position)).getRead_desc();
            String readPrice = "" + ((ArtListResponseEntity.DatasBean) resultList.get(position)).getRead_price();
            String readUnit = "" + ((ArtListResponseEntity.DatasBean) resultList.get(position)).getRead_unit();
            // The detail page also receives the read price, unit and the two video fields, while
            // the web view gets only the article URL, e.g. allowcomment 1 opens just artUrl.
            if (allowcomment == 0) {    //0进入详情,其他用webview打开
                //进入详情
                IntentNavigator.getInstance().openWebDetails(SearchActivity.this, "" + artUrl, "" + artId, readDesc,
                        readPrice, readUnit,
                        "" +((ArtListResponseEntity.DatasBean) resultList.get(position)).getArticlevideo(),
                        "" +((ArtListResponseEntity.DatasBean) resultList.get(position)).getVideo_top_ad());
            } else {
                //进入webview
                IntentNavigator.getInstance().openWebView(SearchActivity.this, artUrl);
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadmore() {  //加载更多,继续请求后台
        // Reuses the box text, or the hint when the box is empty, together with the page and
        // startId left by the previous reply, so the request fetches the next page rather than
        // starting over.
        String searchStr = searchEdit.getText().toString(); //搜索的内容
        if (searchStr.equals("")) {
            searchStr = "" + searchEdit.getHint().toString();
        }

        //执行搜索
        search(searchStr);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

}
