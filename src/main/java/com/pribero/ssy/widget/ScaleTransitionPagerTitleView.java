/*
 * A pager title that keeps the inherited color transition and adds a linear scale between 0.75 and
 * 1. The scale follows the enter and leave progress that the indicator reports.
 */
package com.pribero.ssy.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Channel title that grows to full size as its page is selected and shrinks as it is left.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows from 0.75 to 1 as enterPercent goes from 0 to 1; at 0.5 it is 0.875.
        setScaleX(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
        setScaleY(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0 keeps 1, 1 gives 0.75, and 0.4 gives 0.9.
        setScaleX(1 - (1 - MIN_SCALE) * leavePercent);
        setScaleY(1 - (1 - MIN_SCALE) * leavePercent);
    }
}
