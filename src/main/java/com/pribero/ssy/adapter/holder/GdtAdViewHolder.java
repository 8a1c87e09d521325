/*
 * Holds the views of a GDT native ad row: the SDK's MediaView for video, plus poster, icons, texts
 * and a play button, all null until assigned.
 */
package com.pribero.ssy.adapter.holder;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;

/**
 * Views of a GDT native (video) ad row.
 */
public class GdtAdViewHolder {
    public MediaView mediaView;
    public RelativeLayout adInfo;
    public ImageView loadIcon, poster, gdtIcon;
    public TextView titleText, descText, downloadButton;
    public Button playButton;
}
