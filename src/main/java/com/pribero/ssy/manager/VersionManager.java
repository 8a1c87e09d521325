/*
 * Checks for a newer app version. isUpdate reads the latest version from the server with code
 * L007, saves it to the config and compares it with the installed version code. download then
 * builds the package URL from the server address that isUpdate recorded.
 */
package com.pribero.ssy.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.servier.VersionService;
import com.pribero.ssy.utils.Contants;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * 向工作流服务器（code L007）查询最新版本，比本机版本号新则需要升级，并记下新版本号；网络错误时抛出异常。
 */
public class VersionManager implements VersionService {
	/**
	 * Set only in isUpdate, and download reads it, so isUpdate must run before download.
	 */
	private String serverIp;

	@Override
	public boolean isUpdate(UltraApplication application) {
		serverIp = application.getConfig().getServerIp();
		try {
			JsonObject reply = new Gson().fromJson(new Scanner(new URL("http://" + serverIp + Contants.url_path
					+ "?code=L007").openStream(), "UTF-8").useDelimiter("\\A").next(), JsonObject.class);
			String version = reply.get("version").getAsString();
			application.getConfig().setVersionId(version);
			// For example, a server "12" against installed 11 gives true, and an equal value gives
			// false. A non-numeric version throws NumberFormatException, which propagates to the
			// caller.
			return Integer.parseInt(version) > AppUtil.getVersionCode();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 新版本安装包的地址 */
	@Override
	public String download() {
		return "http://" + serverIp + Contants.URL_NEW_APP;
	}
}
