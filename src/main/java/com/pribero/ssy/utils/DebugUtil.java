/*
 * Routes the app's logging. e() and error() write to Logcat under one tag and also queue the text
 * in NativeLog's file logger: e() does so only when nativeLogAble is set, error() always. debug()
 * logs only while the debug flag is true, and sendError() turns an exception into text and
 * broadcasts it with ErrorSendReceiver's action.
 */
package com.pribero.ssy.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pribero.ssy.utils.debug.ErrorSendReceiver;
import com.pribero.ssy.utils.debug.NativeLog;

public class DebugUtil {
	private static final String TAG = "UltraME";
	public static boolean nativeLogAble = false;
	public static final boolean debug = true;
	public final static String D = "D";
	public final static String E = "E";
	public static void e(String msg) {
		Log.e(TAG, msg);
		if (nativeLogAble) {
			NativeLog.getInstence().log(TAG, E, msg);
		}
	}

	public static void e(Exception ex) {
		Log.e(TAG, ex.getMessage(), ex);
		if (nativeLogAble) {
			NativeLog.getInstence().log(TAG, E, ex);
		}
	}

	public static void toast(Context ct, String msg) {
		Toast.makeText(ct, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The stack frames follow the message with no separator, and a null message adds the text
	 * "null" at the front.
	 */
	public static void sendError(Exception ex, Context mContext) {
		StackTraceElement[] stack = ex.getStackTrace();
		String msg = ex.getMessage();
		StringBuffer sb = new StringBuffer();
		sb.append(msg);
		for (int i = 0; i < stack.length; i++) {
			sb.append(stack[i]);
		}
		sendError(sb.toString(), mContext);
	}

	public static void sendError(String error, Context mContext) {
		final Intent intent = new Intent(
				ErrorSendReceiver.ERROR);
		intent.putExtra("error", error);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 調試信息
	 */
	public static void debug(String str) {
		if (debug) {
			Log.d(TAG, str);
		}
	}

	public static void error(String str) {
			Log.e(TAG, str);
			NativeLog.getInstence().log(TAG, E, str);
	}

	public static void error(Exception ex) {
		StackTraceElement[] stack = ex.getStackTrace();

		String msg = ex.getMessage();
		// A null message skips the whole report, stack trace included. A blank message is left
		// out, but the frames are still logged, one per line.
		if (msg != null) {

			StringBuffer sb = new StringBuffer();
			if (msg.trim().length() != 0) {
				sb.append(msg);
				sb.append("\n");
			}
			for (int i = 0; i < stack.length; i++) {
				sb.append(stack[i]);
				sb.append("\n");
			}
			Log.e(TAG, sb.toString());
			NativeLog.getInstence().log(TAG, E, sb.toString());
		}

	}
}
