/*
 * Each screen adds itself to UltraApplication's shared activities list on create and removes
 * itself on destroy, which lets AppExit finish every open screen. The back button routes through
 * onBack and the exit action through AppExit.
 */
package com.pribero.ssy.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 工作流页面的基类：持有UltraApplication，子类覆盖initView、onBack、onExit等。
 */
public class BaseActivity extends FragmentActivity {
	protected UltraApplication ultraApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manifest's application class must be UltraApplication, or this cast throws.
		ultraApplication = (UltraApplication) getApplication();
		ultraApplication.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		ultraApplication.activities.remove(this);
		super.onDestroy();
	}

	public void initView() {
	}

	/** 本应用没有待办搜索页，标题栏不显示搜索入口 */
	public void showSearch() {
	}

	public void hideSearch() {
	}

	public void hideProgressBar() {
	}

	public void onBackClick(View v) {
		onBack();
	}

	public void onBack() {
		finish();
	}

	public void onExit() {
		ultraApplication.AppExit();
	}
}
