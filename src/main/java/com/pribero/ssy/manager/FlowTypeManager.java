/*
 * Fetches the list of flow types from the server with code L006 as a Runnable, on whatever thread
 * runs it. It stores the parsed list in the application config and then reports back through the
 * given Handler. On success it sends message what 1 with the list as obj. Any exception, whether
 * from the network, an empty body or bad JSON, sends empty message 2 instead, and the config is
 * left unchanged.
 */
package com.pribero.ssy.manager;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.model.FlowTypeMode;
import com.pribero.ssy.utils.Contants;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * 从工作流服务器（code L006）取流程类型，保存到本地设置，发消息1（obj为列表），失败发消息2。
 */
public class FlowTypeManager implements Runnable {
	private final Handler handler;
	private final UltraApplication ultraApplication;

	public FlowTypeManager(Handler handler, UltraApplication ultraApplication) {
		this.handler = handler;
		this.ultraApplication = ultraApplication;
	}

	@Override
	public void run() {
		String url = "http://" + ultraApplication.getConfig().getServerIp() + Contants.url_path + "?code=L006";
		try {
			// The delimiter \A matches only at the start of input, so next() returns the whole
			// reply body as one token for Gson.
			List<FlowTypeMode> list = new Gson().fromJson(
					new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next(),
					new TypeToken<List<FlowTypeMode>>() {
					}.getType());
			ultraApplication.getConfig().setWfType(list);
			handler.sendMessage(handler.obtainMessage(1, list));
		} catch (Exception e) {
			handler.sendEmptyMessage(2);
		}
	}
}
