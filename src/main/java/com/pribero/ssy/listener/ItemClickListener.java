/*
 * Callback for a tap on one row of a list, given the tapped view and its position.
 */
package com.pribero.ssy.listener;

import android.view.View;

/**
 * Click on the row at position of a list adapter.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
