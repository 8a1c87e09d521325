/*
 * Shows FlowTypeMode items in simple_list_item_1 rows, replacing the default text with getWftype.
 */
package com.pribero.ssy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribero.ssy.model.FlowTypeMode;

import java.util.List;

/**
 * 流程类型列表：每行显示类型名称。
 */
public class FolwTypeListViewAdapter extends ArrayAdapter<FlowTypeMode> {

	public FolwTypeListViewAdapter(Context context, List<FlowTypeMode> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super.getView inflates or reuses the row; its root is a TextView, and setText then
		// overwrites the toString text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getWftype());
		return view;
	}
}
