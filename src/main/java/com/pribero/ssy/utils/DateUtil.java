/*
 * Formats the current time with a pattern such as NOW_TIME or NOW_DATE.
 */
package com.pribero.ssy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间按给定格式输出。
 */
public class DateUtil {
	public static final String NOW_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String NOW_DATE = "yyyy-MM-dd";

	public static String getDateString(String pattern) {
		// A new formatter on every call, so concurrent callers never share one SimpleDateFormat.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}
}
