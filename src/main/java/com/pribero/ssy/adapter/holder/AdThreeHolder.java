/*
 * Holds the views of a three-picture ad row, one ImageView per picture, as public fields left null
 * until assigned.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a feed ad row with three pictures.
 */
public class AdThreeHolder {
    public LinearLayout parentLayout;
    public TextView title, source, type;
    public ImageView image1, image2, image3;
}
