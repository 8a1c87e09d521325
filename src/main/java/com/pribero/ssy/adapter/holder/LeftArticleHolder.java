/*
 * Holds the views of an article row with the picture on the left; its fields match the other
 * single-picture article holders.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of an article row with the picture on the left.
 */
public class LeftArticleHolder {
    public LinearLayout parentLayout;
    public TextView title, hot, readCount, source, artTime, readPrice;
    public ImageView image, adIcon;
}
