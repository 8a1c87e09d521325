/*
 * Shows the locally stored reading history as a two-line list of article title and read date, with
 * an empty-state view when there are no records. Tapping a row reopens that article's detail page.
 * The rows are built once in onCreate from the database list, and that same list is kept and
 * indexed on click, so a row's position and its record's index always match.
 */
package com.pribero.ssy.activity.history;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;
import com.pribero.ssy.db.entity.Tab_Read_History;
import com.pribero.ssy.db.jkd.JkdDBManager;
import com.pribero.ssy.jsbridge.IntentNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读历史页面
 */
public class ReadHistoryActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
        initStatusBar(R.color.colorPrimary);
        //本地保存的阅读记录，最新的在前
        final List<Tab_Read_History> histories = JkdDBManager.getInstance().getReadHistoryListData();
        // Each record becomes a map keyed "title" and "date"; these keys must match the from-array
        // given to SimpleAdapter below, or the cells stay blank.
        List<Map<String, String>> rows = new ArrayList<>();
        for (Tab_Read_History history : histories) {
            Map<String, String> row = new HashMap<>();
            row.put("title", history.getArt_title());
            row.put("date", history.getRead_date());
            rows.add(row);
        }
        ListView listView = (ListView) findViewById(R.id.read_history_listview);
        // With no rows the list hides itself and this empty view shows instead.
        listView.setEmptyView(findViewById(R.id.read_history_empty));
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "date"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index histories directly because rows was built from it in the same
                // order and is never changed afterwards.
                Tab_Read_History history = histories.get(position);
                // Concatenating with "" turns each field into a String, a null one included; the
                // last two arguments are fixed at "0".
                IntentNavigator.getInstance().openWebDetails(ReadHistoryActivity.this, history.getArt_url() + "",
                        history.getArt_id() + "", history.getRead_desc() + "", history.getRead_price() + "",
                        history.getRead_unit() + "", "0", "0");
            }
        });
    }

    /**
     * Left empty: no view on this screen is given this activity as its click listener.
     */
    @Override
    protected void onClickView(View v) {

    }

}
