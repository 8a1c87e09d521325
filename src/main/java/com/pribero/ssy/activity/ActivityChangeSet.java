/*
 * Shows the configured server address and lets the user change it through ActivityInputEdit. A tap
 * opens the editor for a result, passing flag R.id.btn_serverIp and the current text.
 * onActivityResult sends the returned flag and text to onInputEdit, which stores the address in
 * the config and in Contants.serverIp and then redisplays it.
 */
package com.pribero.ssy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.jsbridge.StringUtil;

public class ActivityChangeSet extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it blocks a second editor across instances until some result arrives.
     */
    private static boolean canOpenEdit = true;
    private View btn_serverIp;
    private TextView serverIp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeset);
        initView();
        showData();
    }

    @Override
    public void initView() {
        super.initView();
        btn_serverIp = findViewById(R.id.btn_serverIp);
        btn_serverIp.setOnClickListener(this);
        serverIp=(TextView)findViewById(R.id.serverIp);
        setTitle(getString(R.string.activnty_changeset));
    }

    private void showData() {
      String ip= ultraApplication.getConfig().getServerIp();
        serverIp.setText(ip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_serverIp:
                if (canOpenEdit) {
                    canOpenEdit = false;
                    // Row 1 makes the editor single-line, and the flag is sent back unchanged to
                    // pick the field to update.
                    openEditActivity(R.string.btn_serverIp, R.id.serverIp,1,R.id.btn_serverIp, null);
                }
                break;
            default :break;
        }
    }

    private void onInputEdit(int flag, String text) {
        // Blank input is ignored and leaves the stored address unchanged.
        if (!StringUtil.isBlank(text)) {
            switch (flag) {
                case R.id.btn_serverIp:
                    ultraApplication.getConfig().setServerIp(text);
                    Contants.serverIp = text;
                    showData();
                    break;
            }
        }
    }

    private void openEditActivity(int titleResId, int textResId, int row, int flag, String inputType) {
        Intent intent = new Intent(this, ActivityInputEdit.class);

        String title = getResources().getString(titleResId);
        intent.putExtra("title", title);
        intent.putExtra("flag", flag);
        intent.putExtra("row", row);
        if (!StringUtil.isBlank(inputType)) {
            intent.putExtra("inputType", inputType);
        }
        // When textResId is not found in this layout, no "text" extra is sent and the editor opens
        // empty.
        TextView et = (TextView) findViewById(textResId);
        if (et != null) {
            String text = et.getText().toString();
            intent.putExtra("text", text);
        }
        startActivityForResult(intent, com.pribero.ssy.activity.ActivityInputEdit.ACTIVITY_INPUT_EDIT);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset before the switch, so a cancelled editor, which returns null data, also allows the
        // next open.
        canOpenEdit = true;
        switch (requestCode) {
            case com.pribero.ssy.activity.ActivityInputEdit.ACTIVITY_INPUT_EDIT:
                if (data != null) {
                    // The default -1 means no flag was returned, and nothing is applied in that
                    // case.
                    int flag = data.getIntExtra("flag", -1);
                    String text = data.getStringExtra("text");
                    if (flag != -1) {
                        onInputEdit(flag, text);
                    }
                }
                break;
        }
    }

}
