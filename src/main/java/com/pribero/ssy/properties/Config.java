/*
 * Wraps one private SharedPreferences file that holds the server address, the workflow web path,
 * the latest version id, the device token and the list of workflow types. Setters write with
 * apply(), so the write to disk happens in the background, but later getters on the same
 * preferences already see the new value. The workflow types are stored as a Gson JSON array of
 * FlowTypeMode. They are turned back into maps only when read.
 */
package com.pribero.ssy.properties;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribero.ssy.model.FlowTypeMode;
import com.pribero.ssy.utils.Contants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作流应用的设置：服务器地址、流程页面路径、新版本号、设备号、本地保存的流程类型。
 */
public class Config {
	private final SharedPreferences sp;

	public Config(Context context) {
		// All Config instances open the same file by name, so a value set through one instance is
		// visible through any other.
		sp = context.getSharedPreferences(Contants.PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** 应用在存储卡上的目录 */
	public static String getMainPath(Context context) {
		return Environment.getExternalStorageDirectory().getPath() + Contants.PATH_MAIN;
	}

	/** 服务器地址（主机[:端口]） */
	public String getServerIp() {
		return sp.getString(Contants.PREFERENCE_SERVER_IP, Contants.serverIp);
	}

	public void setServerIp(String serverIp) {
		sp.edit().putString(Contants.PREFERENCE_SERVER_IP, serverIp).apply();
	}

	/** 服务器上的最新版本号 */
	public String getVersionId() {
		return sp.getString(Contants.PREFERENCE_VERSION, "");
	}

	public void setVersionId(String versionId) {
		sp.edit().putString(Contants.PREFERENCE_VERSION, versionId).apply();
	}

	public String getWfwebpath() {
		// Falls back to "workflow" when no path has been stored.
		return sp.getString(Contants.PREFERENCE_WFWEBPATH, "workflow");
	}

	/** 可新建的流程类型，每项有wftype（名称）与BaseSchema */
	public List<Map<String, String>> getWfType() {
		// The "[]" default makes a missing key decode to an empty list, so the loop below runs
		// zero times instead of failing on null.
		List<FlowTypeMode> modes = new Gson().fromJson(sp.getString(Contants.PREFERENCE_WFTYPE, "[]"),
				new TypeToken<List<FlowTypeMode>>() {
				}.getType());
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (FlowTypeMode mode : modes) {
			// Types with a null or empty wfvalue are dropped on read. For example, stored
			// [{a,"x"},{b,""}] gives one map {wftype=a, BaseSchema=x}.
			if (mode.getWfvalue() != null && mode.getWfvalue().length() > 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("wftype", mode.getWftype());
				map.put("BaseSchema", mode.getWfvalue());
				list.add(map);
			}
		}
		return list;
	}

	public void setWfType(List<FlowTypeMode> modes) {
		// Stores every mode as given, including ones without wfvalue; the filtering happens only
		// in getWfType.
		sp.edit().putString(Contants.PREFERENCE_WFTYPE, new Gson().toJson(modes)).apply();
	}

	public String getDeviceToken() {
		return sp.getString(Contants.DEVICETOKEN, "");
	}

	public void setDeviceToken(String deviceToken) {
		sp.edit().putString(Contants.DEVICETOKEN, deviceToken).apply();
	}
}
