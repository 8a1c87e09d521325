/*
 * Holds the views of a video row in the video list, with fields named differently from
 * VideoHolder's (parent, playNum, playPrice), so the two are not interchangeable.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a video row in the video list.
 */
public class VideoViewHolder {
    public LinearLayout parent;
    public ImageView thumb;
    public TextView title, playNum, playTime, playTypeName, playPrice;
}
