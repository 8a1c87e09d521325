/*
 * Holds the views of a video-list ad row; unlike the feed ad holders it has no type label.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a feed ad row in the video list.
 */
public class AdViewHolder {
    public LinearLayout parent;
    public TextView title, source;
    public ImageView thumb;
}
