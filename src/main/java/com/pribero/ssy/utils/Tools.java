/*
 * Holds small UI helpers; hide_softkey closes the keyboard for the window that the given view
 * belongs to.
 */
package com.pribero.ssy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面小工具。
 */
public class Tools {

	/** 收起软键盘 */
	public static void hide_softkey(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view only supplies a window token, so any view attached to that window works; flags
		// 0 means no hiding conditions.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
