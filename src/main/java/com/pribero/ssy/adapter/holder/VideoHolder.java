/*
 * Holds the views of a video article row in the article list: play time, type, count and price
 * texts plus the thumbnail.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a video article row in the article list.
 */
public class VideoHolder {
    public LinearLayout parentLayout;
    public TextView title, playTime, playTypeName, playCount, readPrice;
    public ImageView thumb;
}
