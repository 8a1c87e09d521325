/*
 * Holds the views of a big-picture ad row as public fields, all null until a caller assigns them.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a feed ad row with a big picture.
 */
public class AdBigHolder {
    public LinearLayout parentLayout;
    public TextView title, source, type;
    public ImageView image;
}
