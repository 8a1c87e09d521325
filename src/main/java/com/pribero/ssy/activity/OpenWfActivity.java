/*
 * Opens an existing item in a web view for editing. toActivity, called from a fragment, and
 * notificationToActivity, used for notification taps, both copy BaseID, BaseSchema, TaskID and
 * basename from an item map into the intent. onCreate reads them back, builds the view.action URL
 * with mode MODIFY, and assigns the inherited url before initView. toActivity starts the screen
 * for a result, so the reply goes back to the calling fragment.
 */
package com.pribero.ssy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;

import com.pribero.ssy.common.BaseActivity;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.utils.Contants;

import java.util.Map;

public class OpenWfActivity extends WebViewBaeActivity {
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		baseID = getIntent().getStringExtra("BaseID");
		baseSchema = getIntent().getStringExtra("BaseSchema");
		taskID = getIntent().getStringExtra("TaskID");
		wftype = getIntent().getStringExtra("basename");
		UltraApplication ultraApplication = UltraApplication.getInstance();
		String serverIp = ultraApplication.getConfig().getServerIp();
		String wfwebpath = ultraApplication.getConfig().getWfwebpath();
		StringBuilder webParam = new StringBuilder();
		webParam.append("baseSchema=").append(baseSchema);
		webParam.append("&baseID=").append(baseID);
		webParam.append("&taskID=").append(taskID);
		webParam.append("&bppTokenId=").append(Contants.BppTokenId);
		webParam.append("&modetype=").append("mobile");
		webParam.append("&mode=").append("MODIFY");
		webParam.append("&isRefreshParent=false");
		// The query is baseSchema, baseID, taskID, the shared BppTokenId, modetype=mobile,
		// mode=MODIFY and isRefreshParent=false, in that order.
		url = "http://" + serverIp + "/" + wfwebpath + "/ultrabpp/view.action?"	+ webParam;
		super.initView();
		// The title comes from basename, the same key MainActivity uses as the notification title.
		setTitle(wftype);
	}
	private String baseSchema;
	private String baseID;
	private String taskID;
	private String wftype;
	GestureDetector detector;

	public static void toActivity(BaseFragment fragment, int requestCode, Map<String, String> param,String searchV) {
		Intent intent = new Intent(fragment.getActivity(),OpenWfActivity.class);
		intent.putExtra("BaseID", param.get("BaseID"));
		intent.putExtra("BaseSchema", param.get("BaseSchema"));
		intent.putExtra("TaskID", param.get("TaskID"));
		intent.putExtra("basename", param.get("basename"));
		// search is static, so each call overwrites the value left by the previous one.
		search = searchV;
		fragment.startActivityForResult(intent, requestCode);
	}
	/**
	 * Returns the intent without starting it, so MainActivity can wrap it in a PendingIntent.
	 */
	public static Intent notificationToActivity(BaseActivity  activity, Map<String, String> param) {
		Intent intent = new Intent(activity,OpenWfActivity.class);
		intent.putExtra("BaseID", param.get("BaseID"));
		intent.putExtra("BaseSchema", param.get("BaseSchema"));
		intent.putExtra("TaskID", param.get("TaskID"));
		intent.putExtra("basename", param.get("basename"));
		return intent;
	}

}
