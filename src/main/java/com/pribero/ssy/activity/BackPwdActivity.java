/*
 * Opens a page on the configured server inside WebViewBaeActivity with the title bar hidden. A
 * first, non-repeated press of the back key closes the screen, and every other key goes to the
 * base class.
 */
package com.pribero.ssy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pribero.ssy.R;
import com.pribero.ssy.utils.Contants;

public class BackPwdActivity extends WebViewBaeActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from Contants at creation, so an address changed later applies only when the screen
        // is opened again.
        url = "http://" + Contants.serverIp + "/" + Contants.back_path;
        super.initView();
        LinearLayout title_line = (LinearLayout) findViewById(R.id.title_line);
        title_line.setVisibility(View.GONE);
        setTitle(getString(R.string.wx_name));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getRepeatCount() == 0)) {
            finish();
            result = true;
        }else{
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
