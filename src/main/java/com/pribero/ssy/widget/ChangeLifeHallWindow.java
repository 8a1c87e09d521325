/*
 * Shows a popup window whose whole content is a white ListView, filled by the caller's adapter.
 * Item taps go straight to the caller's listener. The caller decides where to show it and when to
 * dismiss it.
 */
package com.pribero.ssy.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pribero.ssy.R;

/**
 * 流程类型弹出框：一个列表，点中一项交给调用者处理。
 */
public class ChangeLifeHallWindow extends PopupWindow {

	public ChangeLifeHallWindow(Activity activity, AdapterView.OnItemClickListener listener, ListAdapter adapter) {
		super(activity);
		ListView listView = new ListView(activity);
		listView.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		setContentView(listView);
		// WRAP_CONTENT in both directions sizes the popup to the list.
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable gives the list focus while the popup shows; outside-touchable lets touches
		// outside the popup be delivered to it.
		setFocusable(true);
		setOutsideTouchable(true);
	}
}
