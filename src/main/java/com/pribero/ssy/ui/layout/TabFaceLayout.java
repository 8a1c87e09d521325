/*
 * Builds one tab's view from a TabFaceModel. The constructor inflates the given layout, places the
 * model's icon above the radio button's label and hides the notice badge. setNoticeCount and
 * changeNoticeCount both store the count in the model and then redraw the badge, and tabs are
 * sorted by comparing their models.
 */
package com.pribero.ssy.ui.layout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pribero.ssy.R;
import com.pribero.ssy.ui.model.TabFaceModel;

public class TabFaceLayout implements Comparable<TabFaceLayout>{
	private View container;
	private RadioButton  radioButton;
	private TextView newnotice;
	private TabFaceModel model;
	/**
	 * Because attachToRoot is false, parent only supplies layout parameters, so the caller must
	 * add getContainer() to a view group itself.
	 */
	public TabFaceLayout(TabFaceModel model,ViewGroup parent,Activity activity,int resource,int iconSize){
		this.model=model;
		container = LayoutInflater.from(activity).inflate(
				resource, parent,false);
		radioButton = (RadioButton) container.findViewById(R.id.radio_button);
		if (model.getIcon() != null) {
			// setCompoundDrawables uses these bounds as they are, so the icon is drawn as an
			// iconSize-by-iconSize square.
			model.getIcon().setBounds(0, 0, iconSize, iconSize);
			radioButton.setCompoundDrawables(null, model.getIcon(), null, null);
		}
		radioButton.setText(model.getLabel());
		// The button takes the model's layout id in place of the id it had in the resource, so
		// later lookups of this button must use the model's id.
		radioButton.setId(model.getLayoutId());
		newnotice = (TextView) container
				.findViewById(R.id.newnotice);
		newnotice.setVisibility(View.GONE);
	}
	public void setNoticeCount(int noticeCount) {
		model.setNoticeCount(noticeCount);
		checkNotice();
	}

	/**
	 * A negative count hides the badge. Zero shows it with whatever text it already has. 1 to 99
	 * shows the number, and above 99 shows "99+", so 150 gives "99+".
	 */
	private void checkNotice() {
		if (model.getNoticeCount() < 0) {
			newnotice.setVisibility(View.GONE);
		} else if (model.getNoticeCount() == 0) {
			newnotice.setVisibility(View.VISIBLE);
		} else {
			if (model.getNoticeCount() > 99) {
				newnotice.setText("99+");
			} else {
				newnotice.setText(String.valueOf(model.getNoticeCount()));
			}
			newnotice.setVisibility(View.VISIBLE);
		}
	}

	public void changeNoticeCount(int newCount) {
		model.setNoticeCount(newCount);
		checkNotice();
	}
	public View getContainer(){
		return container;
	}
	@Override
	public int compareTo(TabFaceLayout another) {
		return model.compareTo(another.getModel());
	}
	public TabFaceModel getModel(){
		return model;
	}
}
