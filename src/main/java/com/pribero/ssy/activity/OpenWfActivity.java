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
		url = "http://" + serverIp + "/" + wfwebpath + "/ultrabpp/view.action?"	+ webParam;
		super.initView();
		setTitle(wftype);
	}
	private static String baseSchema;
	private static String baseID;
	private static String taskID;
	private static String wftype;
	GestureDetector detector;

	public static void toActivity(BaseFragment fragment, int requestCode, Map<String, String> param,String searchV) {
		Intent intent = new Intent(fragment.getActivity(),OpenWfActivity.class);
		baseID = param.get("BaseID");
		baseSchema = param.get("BaseSchema");
		taskID = param.get("TaskID");
		wftype = param.get("basename");
		search = searchV;
		fragment.startActivityForResult(intent, requestCode);
	}
	public static Intent notificationToActivity(BaseActivity  activity, Map<String, String> param) {
		Intent intent = new Intent(activity,OpenWfActivity.class);
		baseID = param.get("BaseID");
		baseSchema = param.get("BaseSchema");
		taskID = param.get("TaskID");
		wftype = param.get("basename");
		return intent;
	}

}
