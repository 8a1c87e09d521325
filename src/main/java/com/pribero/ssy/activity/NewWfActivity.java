/*
 * Opens a web form for starting a new item of a chosen type. toActivity copies BaseSchema and
 * wftype from a list row map into the intent. onCreate reads them back, builds a view.action URL
 * from the configured server and web path with mode NEW, and assigns the inherited url before
 * calling initView.
 */
package com.pribero.ssy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.utils.Contants;

import java.util.Map;

public class NewWfActivity extends WebViewBaeActivity {
	
	private String baseSchema;
	private String wftype;

	public static void toActivity(BaseActivity activity, Map<String, String> param) {
		Intent intent = new Intent(activity, NewWfActivity.class);
		intent.putExtra("BaseSchema", param.get("BaseSchema"));
		intent.putExtra("wftype", param.get("wftype"));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		baseSchema = getIntent().getStringExtra("BaseSchema");
		wftype = getIntent().getStringExtra("wftype");
		UltraApplication ultraApplication = UltraApplication.getInstance();
		String serverIp = ultraApplication.getConfig().getServerIp();
		String wfwebpath = ultraApplication.getConfig().getWfwebpath();
		StringBuilder webParam = new StringBuilder();
		webParam.append("baseSchema=").append(baseSchema);
		webParam.append("&bppTokenId=").append(Contants.BppTokenId);
		webParam.append("&modetype=").append("mobile");
		webParam.append("&mode=").append("NEW");
		webParam.append("&isRefreshParent=false");
		// The query is baseSchema, the shared BppTokenId, modetype=mobile, mode=NEW and
		// isRefreshParent=false, in that order.
		url = "http://" + serverIp + "/" + wfwebpath + "/ultrabpp/view.action?"	+ webParam;
		super.initView();
		// The title bar shows the type name passed in as wftype.
		setTitle(wftype);
	}
	
}
