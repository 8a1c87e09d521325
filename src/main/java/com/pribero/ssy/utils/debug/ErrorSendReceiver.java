/*
 * Receives error broadcasts and mails the error text together with the app version, phone number,
 * device model, OS details and server address. onReceive collects each of these values on the
 * calling thread, then starts a new thread that logs the error through DebugUtil.error and sends
 * the mail, which keeps the network send off onReceive's thread. A failed send is only printed.
 */
package com.pribero.ssy.utils.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pribero.ssy.jsbridge.AppUtil;
import com.pribero.ssy.properties.Config;
import com.pribero.ssy.utils.Contants;
import com.pribero.ssy.utils.DebugUtil;
import com.pribero.ssy.utils.DeviceUtils;
import com.pribero.ssy.jsbridge.StringUtil;

public class ErrorSendReceiver extends BroadcastReceiver {
	public static final String ERROR = "com.dalritra.ErrorSendReceiver.ERROR";
	private GMailSender sender = new GMailSender(
			"debug@mail.example", "YOUR_MAIL_PASSWORD");

	private Config config;

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (config == null) {
			config = new Config(context);
		}
		final String serverIp = Contants.serverIp + ":"
				+ Contants.httpServerPort;
		final String error = intent.getStringExtra("error");
		final int versionCode = AppUtil.getVersionCode();
		final String versionName = AppUtil.getVersionName();
		final String phoneNumber = DeviceUtils.getPhoneNumber(context);
		final String username = null;
		// The sender may name its package in the "pkg" extra, and that name heads the mail
		// subject. If StringUtil.isBlank reports it blank, the receiver's own package is used
		// instead. DebugUtil.sendError sets no "pkg" extra, so its reports always take this
		// fallback.
		String gpkg = intent.getStringExtra("pkg");
		if (StringUtil.isBlank(gpkg)) {
			gpkg = context.getPackageName();
		}
		final String pkg = gpkg;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DebugUtil.error(error);
					sender.sendMail(
							pkg + "程序bug",
							getError(versionCode, versionName, phoneNumber,
									username, serverIp, error),
							"debug@mail.example",
							"debug@mail.example");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds the mail body as one "label:value" line per field and ends it with the error text. A
	 * null value appears as "null".
	 */
	private String getError(int versionCode, String versionName,
			String phoneNumber, final String username, final String serverIp,
			String error) {
		StringBuffer sb = new StringBuffer();
		sb.append("软件版本号:").append(versionCode).append("\n").append("软件版本名称:")
				.append(versionName).append("\n").append("SIM卡号:")
				.append(phoneNumber).append("\n").append("登录帐号:")
				.append(username).append("\n").append("手机型号:")
				.append(Build.MODEL).append("\n").append("手机厂商:")
				.append(Build.MANUFACTURER).append("\n").append("SDK版本:")
				.append(Build.VERSION.SDK).append("\n").append("系统版本:")
				.append(Build.VERSION.RELEASE).append("\n").append("服务器地址:")
				.append(serverIp).append("\n").append(error);
		return sb.toString();
	}
}
