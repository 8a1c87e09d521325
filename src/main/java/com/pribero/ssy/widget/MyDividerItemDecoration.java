/*
 * Draws the theme's list divider between RecyclerView rows. The orientation is
 * DividerItemDecoration.HORIZONTAL or VERTICAL, passed through unchanged.
 */
package com.pribero.ssy.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider line between list rows, in the theme's list divider, vertical or horizontal.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
