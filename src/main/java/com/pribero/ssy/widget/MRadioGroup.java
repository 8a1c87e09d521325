/*
 * A LinearLayout that keeps one RadioButton checked even when buttons sit inside nested layouts.
 * Each button is bound when it is added. When one becomes checked, every other button in the tree
 * is unchecked and the listener gets the checked id.
 */
package com.pribero.ssy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 像RadioGroup一样只让一个单选按钮选中，但按钮可以包在子布局里（带角标的选项卡）。
 */
public class MRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;

	public MRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		bind(child);
	}

	private void bind(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					// The setChecked(false) calls from uncheckOthers also reach this listener, but
					// they are ignored because isChecked is false.
					if (isChecked) {
						// Starts from the group itself, so buttons anywhere in the tree are
						// cleared, not just siblings.
						uncheckOthers(MRadioGroup.this, button);
						if (listener != null) {
							listener.onCheckedChanged(MRadioGroup.this, button.getId());
						}
					}
				}
			});
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				bind(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void uncheckOthers(View view, View checked) {
		if (view instanceof RadioButton && view != checked) {
			((RadioButton) view).setChecked(false);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
			}
		}
	}
}
