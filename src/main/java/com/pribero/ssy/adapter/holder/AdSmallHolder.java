/*
 * Holds the views of a small-picture ad row as public fields, null until a caller assigns them.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a feed ad row with a small picture.
 */
public class AdSmallHolder {
    public LinearLayout parentLayout;
    public TextView title, source, type;
    public ImageView image;
}
