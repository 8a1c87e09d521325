/*
 * Holds the icon, label and button id of one tab, plus a mutable badge count. Sorting a list of
 * these orders tabs by button id.
 */
package com.pribero.ssy.ui.model;

import android.graphics.drawable.Drawable;

/**
 * 一个选项卡：图标、名称、按钮id与角标数；按按钮id排序。
 */
public class TabFaceModel implements Comparable<TabFaceModel> {
	private final Drawable icon;
	private final CharSequence label;
	private final int layoutId;
	/**
	 * Starts at -1 and keeps that value until setNoticeCount is called.
	 */
	private int noticeCount = -1;

	public TabFaceModel(Drawable icon, CharSequence label, int layoutId) {
		this.icon = icon;
		this.label = label;
		this.layoutId = layoutId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public CharSequence getLabel() {
		return label;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public int getNoticeCount() {
		return noticeCount;
	}

	public void setNoticeCount(int noticeCount) {
		this.noticeCount = noticeCount;
	}

	@Override
	public int compareTo(TabFaceModel another) {
		// Compares the ids directly instead of subtracting them, so very large or very negative
		// ids can't overflow. For example, ids 5 and 9 give -1.
		return layoutId < another.layoutId ? -1 : layoutId == another.layoutId ? 0 : 1;
	}
}
