/*
 * Presents a single-field editor that is started for a result. initView reads the title, text,
 * row, flag, length and inputType extras and sets up the EditText from them. The OK button hides
 * the keyboard, captures the text and calls onEditClick only when flag is R.id.btn_serverIp.
 * onEditClick splits "host:port" into Contants.serverIp and Contants.httpServerPort, or uses port
 * 8081 when no colon is given, then returns the flag and text with RESULT_OK.
 */
package com.pribero.ssy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pribero.ssy.R;
import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.utils.DebugUtil;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.utils.Tools;

public class ActivityInputEdit extends BaseActivity {
    public static final int ACTIVITY_INPUT_EDIT = 10000;
    public static final String INPUT_TYPE_EMAIL = "email";
    public static final String INPUT_TYPE_NUMBER = "number";
    public static final String INPUT_TYPE_PHONENUMBER = "phone";

    private String title;
    private String text;
    private String textString;
    private String inputType;
    private String UserSipId;

    private EditText et_input;
    private Button button;

    private int row = 1;
    private int flag = -1;
    private int length = -1;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_edit);
        initView();

    }
    public static final int INSERT_NOTE_TOKEN = 1;


    @Override
    public void initView() {
        super.initView();

        setTitle(getString(R.string.btn_serverIp));

        et_input = (EditText) findViewById(R.id.et_input);

        button = (Button) findViewById(R.id.btn_ok);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.hide_softkey(ActivityInputEdit.this, et_input);
                textString = et_input.getText().toString();
                DebugUtil.e("onEditClick "+textString);
                if (flag == R.id.btn_serverIp) {
                   onEditClick(); // 修改服务器IP
                }
            }
        });

        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        // A value above 1 turns the field into a multi-line box with that many lines.
        row = getIntent().getIntExtra("row", 1);
        flag = getIntent().getIntExtra("flag", -1);
        // The default -1 means no length filter is applied.
        length = getIntent().getIntExtra("length", -1);
        inputType = getIntent().getStringExtra("inputType");
        UserSipId = getIntent().getStringExtra("UserSipId");

        if (row > 1) {
            et_input.setSingleLine(false);
            et_input.setLines(row);
        } else {
            et_input.setSingleLine(true);
        }

        if (length > 0) {
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

        StringUtil.isBlank(title);
        if (!StringUtil.isBlank(text)) {
            et_input.setText(text);
            if (text.length() <= length) {
                et_input.setSelection(text.length());
            }
        }
        if (!StringUtil.isBlank(inputType)) {
            setInputType(inputType);
        }
    }

    private void setInputType(String inputType) {
        if (inputType.equals(INPUT_TYPE_PHONENUMBER)) {
            et_input.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType.equals(INPUT_TYPE_EMAIL)) {
            et_input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType.equals(INPUT_TYPE_NUMBER)) {
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
    protected void onEditClick() {
        if ("".equals(textString)) {
            Toast.makeText(this, "服务器IP不能为空", Toast.LENGTH_SHORT).show();
        }else{
            // finish() does not stop this method, so an unchanged value still goes through the
            // parsing below and is returned as the result.
            if (textString.equals(text)) {
                finish();
            }
            if(textString.contains(":")){
                Contants.serverIp = textString.substring(0, textString.indexOf(":"));
                try {
                    Contants.httpServerPort=Integer.parseInt(textString.substring(textString.indexOf(":")+1, textString.length()));
                } catch (NumberFormatException e) {
                    // The host has already been stored at this point, and the screen stays open so
                    // the input can be corrected.
                    Toast.makeText(this, "服务器端口不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else{
                Contants.serverIp = textString;
                // Without a colon, the whole text is the host and the port becomes 8081.
                Contants.httpServerPort=8081;
            }
            Intent data = new Intent();
            data.putExtra("flag", flag);
            // The caller receives the full text, including any ":port".
            data.putExtra("text", textString);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onBackClick(View v) {
        // No result is set, so the caller receives RESULT_CANCELED with null data.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
