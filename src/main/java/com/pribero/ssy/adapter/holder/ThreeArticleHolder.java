/*
 * Holds the views of a three-picture article row: the single-picture article fields, with image
 * split into image1 to image3.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of an article row with three pictures.
 */
public class ThreeArticleHolder {
    public LinearLayout parentLayout;
    public TextView title, hot, readCount, source, artTime, readPrice;
    public ImageView image1, image2, image3, adIcon;
}
