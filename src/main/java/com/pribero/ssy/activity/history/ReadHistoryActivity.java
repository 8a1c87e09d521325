package com.pribero.ssy.activity.history;

import android.os.Bundle;
import android.view.View;

import com.pribero.ssy.R;
import com.pribero.ssy.base.BaseActivity;

/**
 * 阅读历史页面
 */
public class ReadHistoryActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_history);
    }

    /**
     * No view on this page registers a click listener, so there is nothing to handle here.
     */
    @Override
    protected void onClickView(View v) {

    }

}
