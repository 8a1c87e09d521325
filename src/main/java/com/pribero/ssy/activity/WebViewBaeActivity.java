/*
 * Shows a title bar with a back button over a WebView. onCreate wires the back button to
 * onBackClick, and initView loads whatever url holds at that moment with JavaScript enabled.
 */
package com.pribero.ssy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.common.BaseActivity;

/**
 * 工作流网页的基类：标题栏加网页，子类设好url后调用initView载入。
 */
public class WebViewBaeActivity extends BaseActivity {
	protected String url;
	/** 从列表打开表单时的搜索词 */
	protected static String search;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wf_web);
		title = (TextView) findViewById(R.id.wf_title);
		findViewById(R.id.wf_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}

	@Override
	public void initView() {
		WebView webView = (WebView) findViewById(R.id.wf_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient opens links inside this WebView instead of handing them to an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	public void setTitle(String text) {
		// This works only after onCreate has run, because title is null before then.
		title.setText(text);
	}
}
