/*
 * Serves two separate uses through two constructors. The pager constructor fills pages and titles
 * for FragmentPagerAdapter. The tab constructor fills the tab fields, shows tab 0 at once, then
 * listens to the radio group. Each form touches only its own fields, and the pager methods read
 * pages, which the tab constructor leaves null, so a tab-form instance cannot serve a ViewPager.
 */
package com.pribero.ssy.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.pribero.ssy.base.BaseFragment;
import com.pribero.ssy.widget.MRadioGroup;

import java.util.List;

/**
 * Pager form (ranking tab): one titled ViewPager page per fragment.
 * Tab form (workflow home): the i-th tab of an MRadioGroup shows the i-th fragment in the container
 * and hides the others. tabLayoutRes is the tabs' layout; the host adds the tabs (TabFaceLayout).
 */
public class FragmentTabAdapter extends FragmentPagerAdapter implements MRadioGroup.OnCheckedChangeListener {

	// ---- pager form ----
	private List<Fragment> pages;
	private List<String> titles;

	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
		super(fm);
		this.pages = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	// ---- tab form ----
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(MRadioGroup radioGroup, int checkedId, int index);
	}

	private List<BaseFragment> tabFragments;
	private FragmentManager tabFragmentManager;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(Activity activity, List<BaseFragment> fragments, int fragmentContentId,
			MRadioGroup radioGroup, int tabLayoutRes) {
		// The activity must be a FragmentActivity, or this cast throws ClassCastException.
		super(((FragmentActivity) activity).getSupportFragmentManager());
		this.tabFragments = fragments;
		this.tabFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
		this.fragmentContentId = fragmentContentId;
		// Tab 0 is shown before the listener is registered, so the first fragment appears without
		// a check event.
		showTab(0);
		radioGroup.setOnCheckedChangeListener(this);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	@Override
	public void onCheckedChanged(MRadioGroup group, int checkedId) {
		// findViewById on a child also searches its descendants, so a radio button wrapped in a
		// layout still maps to its wrapper's index; for example, an id inside child 2 calls
		// showTab(2).
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).findViewById(checkedId) != null) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(group, checkedId, i);
				}
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = tabFragmentManager.beginTransaction();
		for (int i = 0; i < tabFragments.size(); i++) {
			BaseFragment fragment = tabFragments.get(i);
			// A fragment is added the first time it is selected and only shown or hidden after
			// that, so each tab keeps its state.
			if (i != index) {
				ft.hide(fragment);
			} else if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(fragmentContentId, fragment);
			}
		}
		// commit is asynchronous, so the switch takes effect on a later pass of the main thread.
		ft.commit();
	}
	// ---- end of tab form ----
}
