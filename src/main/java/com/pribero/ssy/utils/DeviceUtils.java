/*
 * Reads the device's own phone number from the telephony service.
 */
package com.pribero.ssy.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息。
 */
public class DeviceUtils {

	/** 本机号码；没有读取电话状态的权限时为空 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// A missing phone-state permission throws SecurityException, which is turned into ""
			// below.
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return "";
		}
	}
}
