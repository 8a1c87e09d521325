/*
 * Shows map rows in simple_list_item_1, with each row's text taken from the "wftype" key.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 流程类型弹出框的列表：每行显示类型名称（wftype）。
 */
public class LifeWindowListViewAdapter extends ArrayAdapter<Map<String, String>> {

	public LifeWindowListViewAdapter(Context context, List<Map<String, String>> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// A map without "wftype" gives null, and the TextView then shows empty text.
		view.setText(getItem(position).get("wftype"));
		return view;
	}
}
