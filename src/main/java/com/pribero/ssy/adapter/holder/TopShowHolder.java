/*
 * Holds the views of the pinned income row; unlike the article holders it has no parent layout
 * field.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the pinned income row at the top of the article list.
 */
public class TopShowHolder {
    public ImageView face;
    public TextView smallTitle, time, title;
}
