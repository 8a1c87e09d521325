/*
 * Wraps the shared xUtils DbManager from JkdDBConfig with the app's local storage operations: one
 * blocked-title keyword, a per-day reading-time counter, the search history and the reading
 * history. Each method catches DbException, and saveReadHistoryList catches every Throwable. The
 * exception is printed and a neutral value is returned, such as false, 0, -1, null or an empty
 * list, so callers cannot tell a failure from absent data. Reads mostly go through raw SQL
 * returned as DbModel rows, while inserts go through entity objects and dbManager.save.
 */
package com.pribero.ssy.db.jkd;

import android.util.Log;

import com.pribero.ssy.db.JkdDBConfig;
import com.pribero.ssy.db.entity.Tab_AdTitleKey;
import com.pribero.ssy.db.entity.Tab_Read_History;
import com.pribero.ssy.db.entity.Tab_Search_History;
import com.pribero.ssy.db.entity.Tab_ToadyReadTime;
import com.pribero.ssy.jsbridge.Logger;
import com.pribero.ssy.net.response.ArtListResponseEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

public class JkdDBManager {
    /**
     * Static, but assigned only in the private constructor. It is null until getInstance has run
     * once.
     */
    private static DbManager dbManager = null;
    private static JkdDBManager instance = null;
    private final String TAG = "JkdDBManager";

    private JkdDBManager() {
        dbManager = JkdDBConfig.getInstance().getmDbManager();
    }

    /**
     * 获取JkdDBManager 实例对象
     *
     * @return
     */
    public static JkdDBManager getInstance() {
        // The first call builds the instance, which fetches the DbManager from JkdDBConfig. Later
        // calls return the same object.
        if (instance == null)
            instance = new JkdDBManager();
        return instance;
    }

    /**
     * 未实现，始终返回 false
     *
     * @return
     */
    public boolean createToadyReadTimeDate(String todayDate) {
        return false;
    }

    /**
     * 判断表是否存在
     * 公用方法
     *
     * @param tabName
     * @return
     */
    public Boolean isTabExist(Class tabName) {
        // Returns false both when the table is absent and when getTable or tableIsExist throws, so
        // false does not prove the table is missing.
        Boolean isExist = false;
        try {
            if (dbManager.getTable(tabName).tableIsExist()) {
                isExist = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isExist;
    }

    public void saveDownloadAdTitle(String adTitle) {
        // Before the table exists, a new row is saved. Once it exists, the stored keyword is
        // overwritten in place instead of adding rows.
        Boolean isData = isTabExist(Tab_AdTitleKey.class);
        if (!isData) {
            try {
                Tab_AdTitleKey adTitleKey = new Tab_AdTitleKey();
                adTitleKey.setTitle_key(adTitle);
                dbManager.save(adTitleKey);
                Log.i(TAG, "保存 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The update has no where clause, so it rewrites title_key in every row.
                // String.valueOf turns a null adTitle into the text "null".
                String sql = "update tab_ad_title_key set title_key = ?";
                SqlInfo sqlInfo = new SqlInfo(sql);
                sqlInfo.addBindArg(new KeyValue("title_key", String.valueOf(adTitle)));
                dbManager.executeUpdateDelete(sqlInfo);
                Log.i(TAG, "更新 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取屏蔽关键词数据
     */
    public Tab_AdTitleKey getDownloadADTitleData() {
        Tab_AdTitleKey data = null;
        try {
            // findFirst returns the first row, or null when the table has none. null is also
            // returned after an exception.
            data = dbManager.findFirst(Tab_AdTitleKey.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 查询今日阅读时间，没有记录时新建一条
     *
     * @param todayDate 必须传入当前的日期
     * @return
     */
    public long getToadyReadTime(String todayDate) {

        // Two paths. With the table present, it looks up the date and saves a zero row only if
        // none matches. Without the table, it saves a zero row directly.
        if (isTabExist(Tab_ToadyReadTime.class)) {
//            根据日期查询今日阅读时长
            String sql = "select todayReadingTime from tab_today_read_time where todayDate = ?";
            try {
                SqlInfo sqlInfo = new SqlInfo(sql);
                sqlInfo.addBindArg(new KeyValue("todayDate", String.valueOf(todayDate)));
                List<DbModel> dbModelList = dbManager.findDbModelAll(sqlInfo);
                // Only the first matching row counts. For a date whose row stores 1500, the call
                // returns 1500 and inserts nothing.
                if (dbModelList != null && dbModelList.size() > 0) {
                    return dbModelList.get(0).getLong("todayReadingTime");
                }

                // No row exists for this date yet, so one is saved with time 0.
                // updateToadyReadTimes only updates, so it depends on this row existing.
                Tab_ToadyReadTime readTime = new Tab_ToadyReadTime();
                readTime.setTodayDate(todayDate);
                readTime.setTodayReadingTime(0);
                try {
                    dbManager.save(readTime);
                    return 0;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Reached after a failed query or a failed save. 0 is returned as if the day were new.
            return 0;
        }

//        创建今日阅读时间记录
        Tab_ToadyReadTime readTime = new Tab_ToadyReadTime();
        readTime.setTodayDate(todayDate);
        readTime.setTodayReadingTime(0);
        try {
            dbManager.save(readTime);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 更新时长
     *
     * @param todayDate
     * @param todayTime
     */
    public void updateToadyReadTimes(String todayDate, long todayTime) {
        // todayTime is concatenated into the SQL as a quoted literal, while the date is bound as
        // an argument. Rows for other dates are untouched, and nothing is inserted when no row
        // matches, so getToadyReadTime must have run for that date first.
        String sql = "update tab_today_read_time set todayReadingTime = '" + todayTime + "' where todayDate = ?";
        try {
            SqlInfo sqlInfo = new SqlInfo(sql);
            sqlInfo.addBindArg(new KeyValue("todayDate", String.valueOf(todayDate)));
            dbManager.executeUpdateDelete(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询搜索历史记录
     *
     * @return
     */
    public List<String> getHistorySearchData() {
        List<String> list = new ArrayList<>();
        try {
            // Returns the newest ten rows by id: limit 0,10 means offset 0 and at most 10 rows.
            // Only the searchText values are collected, in that order.
            List<DbModel> dbModelList = dbManager.findDbModelAll(new SqlInfo("select * from tab_search_history order by id desc limit 0,10"));
            if (dbModelList != null) {
                for (DbModel dbModel : dbModelList) {
                    list.add(dbModel.getString("searchText"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据关键字搜索历史记录
     *
     * @return
     */
    public List<String> getHistorySearchData(String keywords) {
        List<String> list = new ArrayList<>();
        // The same query filtered by exact text, so every entry in the result equals keywords. The
        // list's size is the number of duplicate rows, capped at 10.
        String sql = "select * from tab_search_history where searchText = ? order by id desc limit 0,10";
        try {
            SqlInfo sqlInfo = new SqlInfo(sql);
            // String.valueOf turns a null keywords into the text "null", and the query then
            // matches that text.
            sqlInfo.addBindArg(new KeyValue("searchText", String.valueOf(keywords)));
            List<DbModel> dbModelList = dbManager.findDbModelAll(sqlInfo);
            if (dbModelList != null) {
                Logger.d(TAG, "dbModelList = " + dbModelList.size());
                for (DbModel dbModel : dbModelList) {
                    list.add(dbModel.getString("searchText"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存搜索历史数据
     *
     * @param keywords
     * @return
     */
    public boolean saveHistorySearchData(String keywords) {
        Tab_Search_History searchHistory = new Tab_Search_History();
        // Removes earlier rows with the same text, so each search term is stored once. The new
        // save then gets the highest id, which puts it first in getHistorySearchData.
        List<String> list = getHistorySearchData(keywords);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Logger.d(TAG, "删除--" + list.get(i));
                // Each call deletes every row with that text, so the first iteration removes them
                // all and later iterations delete 0 rows.
                deleteHistorySearchData(list.get(i));
            }
        }
        Logger.d(TAG, "保存");
        searchHistory.setSearchText(keywords);
        searchHistory.setSearchTime(System.currentTimeMillis());
        try {
            dbManager.save(searchHistory);
            // Returns true only when the save succeeds. A DbException falls through to the false
            // below.
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 删除搜索历史数据，keywords 为 null 时删除全部
     */
    public int deleteHistorySearchData(String keywords) {
        try {
            // A null keywords clears the whole table and returns 1 regardless of how many rows
            // were removed. Otherwise the return is the number of rows deleted, 0 when none
            // matched. A DbException gives -1.
            if (keywords == null) {
                dbManager.delete(Tab_Search_History.class);
                return 1;
            } else {
                //WhereBuilder：条件 and or
                WhereBuilder whereBuilder = WhereBuilder.b("searchText", "=", keywords);
                return dbManager.delete(Tab_Search_History.class, whereBuilder);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 保存阅读历史数据
     *
     * @param
     */
    public void saveReadHistoryList(ArtListResponseEntity.DatasBean readHistory) {
        // Produces day-level text in the pattern yyyy年MM月dd日 for read_date. A new formatter is
        // created on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        try {
            // All three branches build the same row from readHistory, save it, then apply the
            // 105-row cap. They differ only in what runs first: deleting an existing art_id,
            // nothing at all, or creating the table.
            if (dbManager.getTable(Tab_Read_History.class).tableIsExist()) {
                String sql = "select * from tab_read_history where art_id = ?";
                SqlInfo selectInfo = new SqlInfo(sql);
                // Concatenating with the empty string turns whatever getArt_id returns into a
                // String. That is the same text form setArt_id stores below, so the lookup
                // compares like with like.
                selectInfo.addBindArg(new KeyValue("art_id", "" + readHistory.getArt_id()));
                List<DbModel> dbModelList = dbManager.findDbModelAll(selectInfo);
                //如果存在这条数据，则先删除，然后再保存
                if (dbModelList != null && dbModelList.size() > 0) {
                    //delete database:
                    String deleteSql = "delete from tab_read_history where art_id = ?";
                    SqlInfo deleteInfo = new SqlInfo(deleteSql);
                    deleteInfo.addBindArg(new KeyValue("art_id", "" + readHistory.getArt_id()));
                    // Deleting and saving anew, rather than updating, gives the article a new and
                    // highest id. It then moves to the top of getReadHistoryListData.
                    dbManager.executeUpdateDelete(deleteInfo);

                    Tab_Read_History historyRow = new Tab_Read_History();
                    historyRow.setArt_id("" + readHistory.getArt_id());
                    historyRow.setArt_typeid(readHistory.getArt_typeid());
                    historyRow.setArt_pic(readHistory.getArt_pic());
                    historyRow.setArt_picmode(readHistory.getArt_picmode());
                    historyRow.setArt_url(readHistory.getArt_url());
                    historyRow.setArt_title(readHistory.getArt_title());
                    historyRow.setArt_typename(readHistory.getArt_typename());
                    historyRow.setRead_date(sdf.format(new Date()));
                    historyRow.setRead_desc(readHistory.getRead_desc());
                    historyRow.setRead_price(readHistory.getRead_price());
                    historyRow.setRead_unit(readHistory.getRead_unit());
                    dbManager.save(historyRow);

                    //判断表中是否大于 105条，如果大于则删除以前的数据
                    String selectCount = "select count(*) from tab_read_history";
                    List<DbModel> countDBModels = dbManager.findDbModelAll(new SqlInfo(selectCount));
                    if (countDBModels != null && countDBModels.size() > 0) {
                        final int count = countDBModels.get(0).getInt("count(*)");
                        Logger.d(TAG, "查询历史文章总数量 = " + count);

                        int num = 105;
                        // The cap runs after every single save, so the excess is usually 1. It
                        // deletes the first count minus 105 ids the subquery yields: count 106
                        // gives limit 0,1 and removes one row, and count 108 gives limit 0,3 and
                        // removes three.
                        if (count > num) {
                            Logger.d(TAG, "删除 > " + num + "的记录");
                            deleteSql = "delete from tab_read_history where id in (select id from tab_read_history limit 0," + (count - num) + ")";
                            int result = dbManager.executeUpdateDelete(deleteSql);
                            Logger.d(TAG, "删除结果 = " + result);
                        }
                    }

                } else {
                    //如果不存在，直接保存
                    Tab_Read_History historyRow = new Tab_Read_History();
                    historyRow.setArt_id("" + readHistory.getArt_id());
                    historyRow.setArt_typeid(readHistory.getArt_typeid());
                    historyRow.setArt_pic(readHistory.getArt_pic());
                    historyRow.setArt_picmode(readHistory.getArt_picmode());
                    historyRow.setArt_url(readHistory.getArt_url());
                    historyRow.setArt_title(readHistory.getArt_title());
                    historyRow.setArt_typename(readHistory.getArt_typename());
                    historyRow.setRead_date(sdf.format(new Date()));
                    historyRow.setRead_desc(readHistory.getRead_desc());
                    historyRow.setRead_price(readHistory.getRead_price());
                    historyRow.setRead_unit(readHistory.getRead_unit());
                    dbManager.save(historyRow);

                    //判断表中是否大于 105条，如果大于则删除以前的数据
                    String selectCount = "select count(*) from tab_read_history";
                    List<DbModel> countDBModels = dbManager.findDbModelAll(new SqlInfo(selectCount));
                    if (countDBModels != null && countDBModels.size() > 0) {
                        final int count = countDBModels.get(0).getInt("count(*)");
                        Logger.d(TAG, "查询历史文章总数量 = " + count);
                        int num = 105;
                        if (count > num) {
                            Logger.d(TAG, "删除 > " + num + "的记录");
                            String deleteSql = "delete from tab_read_history where id in (select id from tab_read_history limit 0," + (count - num) + ")";
                            int result = dbManager.executeUpdateDelete(deleteSql);
                            Logger.d(TAG, "删除结果 = " + result);
                        }
                    }
                }
            } else {
                Logger.d(TAG, "创建阅读历史表");
                // createEntity creates the table from the Tab_Read_History annotations, so the
                // save below has a table to write into.
                dbManager.getTable(Tab_Read_History.class).createEntity();

                Tab_Read_History historyRow = new Tab_Read_History();
                historyRow.setArt_id("" + readHistory.getArt_id());
                historyRow.setArt_typeid(readHistory.getArt_typeid());
                historyRow.setArt_pic(readHistory.getArt_pic());
                historyRow.setArt_picmode(readHistory.getArt_picmode());
                historyRow.setArt_url(readHistory.getArt_url());
                historyRow.setArt_title(readHistory.getArt_title());
                historyRow.setArt_typename(readHistory.getArt_typename());
                historyRow.setRead_date(sdf.format(new Date()));
                historyRow.setRead_desc(readHistory.getRead_desc());
                historyRow.setRead_price(readHistory.getRead_price());
                historyRow.setRead_unit(readHistory.getRead_unit());
                dbManager.save(historyRow);

                //判断表中是否大于 105条，如果大于则删除以前的数据
                String selectCount = "select count(*) from tab_read_history";
                List<DbModel> countDBModels = dbManager.findDbModelAll(new SqlInfo(selectCount));
                if (countDBModels != null && countDBModels.size() > 0) {
                    final int count = countDBModels.get(0).getInt("count(*)");
                    Logger.d(TAG, "查询历史文章总数量 = " + count);
                    int num = 105;
                    if (count > num) {
                        Logger.d(TAG, "删除 > " + num + "的记录");
                        String deleteSql = "delete from tab_read_history where id in (select id from tab_read_history limit 0," + (count - num) + ")";
                        int result = dbManager.executeUpdateDelete(deleteSql);
                        Logger.d(TAG, "删除结果 = " + result);
                    }
                }
            }
        } catch (Exception e) {
            // Both catch clauses only print. Any failure, including a null readHistory, ends the
            // save silently with nothing returned to the caller.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回阅读历史数据集合
     *
     * @return
     */
    public List<Tab_Read_History> getReadHistoryListData() {
        List<Tab_Read_History> readHistoryList = new ArrayList<>();
        // Sorted newest first by id. Because saveReadHistoryList re-saves a revisited article
        // under a new id, this lists the most recently read article first.
        SqlInfo sqlInfo = new SqlInfo("select * from tab_read_history order by id desc");
        try {
            List<DbModel> readHistoryModelList = dbManager.findDbModelAll(sqlInfo);
            if (readHistoryModelList != null && readHistoryModelList.size() > 0) {
                for (DbModel model : readHistoryModelList) {
                    // Every column except id is copied, so the returned objects report id 0.
                    Tab_Read_History readHistory = new Tab_Read_History();
                    readHistory.setArt_id(model.getString("art_id"));
                    readHistory.setArt_typeid(model.getString("art_typeid"));
                    readHistory.setArt_typename(model.getString("art_typename"));
                    readHistory.setArt_title(model.getString("art_title"));
                    readHistory.setArt_pic(model.getString("art_pic"));
                    readHistory.setArt_picmode(model.getString("art_picmode"));
                    readHistory.setArt_url(model.getString("art_url"));
                    readHistory.setRead_date(model.getString("read_date"));
                    readHistory.setArt_type(model.getString("art_type"));
                    readHistory.setRead_desc(model.getString("read_desc"));
                    readHistory.setRead_price(model.getString("read_price"));
                    readHistory.setRead_unit(model.getString("read_unit"));

                    readHistoryList.add(readHistory);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never null: the list is empty when the table has no rows or the query throws.
        return readHistoryList;
    }

}
