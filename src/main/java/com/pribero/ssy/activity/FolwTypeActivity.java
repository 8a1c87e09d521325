/*
 * Lists flow types and returns the one the user picks. initView binds an empty list and starts
 * FlowTypeManager on another thread with mHandler. Message 1 carries the loaded list, which
 * replaces both the list and the adapter and hides the loading views, and message 2 shows an error
 * dialog. Tapping an item returns its wftype and wfvalue and closes the screen.
 */
package com.pribero.ssy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.adapter.FolwTypeListViewAdapter;
import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.manager.FlowTypeManager;
import com.pribero.ssy.model.FlowTypeMode;
import com.pribero.ssy.widget.UltraDialog;

import java.util.ArrayList;
import java.util.List;

public class FolwTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public FolwTypeListViewAdapter dAdapter;
    public ListView listview;
    private ProgressBar progressBar1;
    private TextView loadid;
    private RelativeLayout show_view;
    public List<FlowTypeMode> list = new ArrayList<FlowTypeMode>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folwtype);
        initView();
    }

    @Override
    public void initView(){
        listview = (ListView) findViewById(R.id.list);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        show_view = (RelativeLayout) findViewById(R.id.show_view);
        dAdapter = new FolwTypeListViewAdapter(this, list);
        loadid = (TextView) findViewById(R.id.loadid);
        listview.setAdapter(dAdapter);
        listview.setOnItemClickListener(this);
        // The progress bar and loading text stay visible until message 1 arrives.
        ultraApplication.runOnOtherThread(new FlowTypeManager(mHandler,
                ultraApplication));
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // The field is replaced as well, so onItemClick indexes the same list that the
                    // adapter shows.
                    list = (List<FlowTypeMode>) msg.obj;
                    dAdapter = new FolwTypeListViewAdapter(FolwTypeActivity.this,
                            list);
                    listview.setAdapter(dAdapter);
                    hideProgressBar();
                    break;
                case 2:
                    // On failure the loading views are not hidden.
                    new UltraDialog.AlertDialog(FolwTypeActivity.this, "获取工单类型失败").show();
                    break;
            }
        }

    };

    @Override
    public void hideProgressBar(){
        progressBar1.setVisibility(View.GONE);
        loadid.setVisibility(View.GONE);
        show_view.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        FlowTypeMode mode = list.get(position);
        // Items whose wftype is "工单类型" cannot be chosen, and tapping them does nothing.
        if (!"工单类型".equals(mode.getWftype())) {
            Intent intent = new Intent();
            intent.putExtra("wftype", mode.getWftype());
            intent.putExtra("wfvalue", mode.getWfvalue());
            // The result code 0 has the same value as RESULT_CANCELED, so the caller has to read
            // the returned data rather than test for RESULT_OK.
            setResult(0, intent);
            finish();
        }
    }
}
