/*
 * Process-wide state: onCreate publishes the instance, copies the server address from Config into
 * Contants and creates the log folder under the main path. BaseActivity fills the activities list,
 * and AppExit finishes each screen in it.
 */
package com.pribero.ssy.common;

import android.app.Activity;
import android.app.Application;

import com.pribero.ssy.properties.Config;
import com.pribero.ssy.utils.Contants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作流应用的Application：设置、后台线程、退出。
 */
public class UltraApplication extends Application {
	private static UltraApplication instance;
	private Config config;
	/** 打开着的工作流页面，AppExit时全部关闭 */
	final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Returns null until onCreate has run.
	 */
	public static UltraApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Contants.serverIp = getConfig().getServerIp();
		Contants.SD_CACHE_URL = Config.getMainPath(this) + "/log/";
		new File(Contants.SD_CACHE_URL).mkdirs();
	}

	public Config getConfig() {
		if (config == null) {
			config = new Config(this);
		}
		return config;
	}

	public void runOnOtherThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	public void AppExit() {
		// Iterates a copy because finishing a screen can lead to BaseActivity.onDestroy removing
		// it from activities, which would break iteration over the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
