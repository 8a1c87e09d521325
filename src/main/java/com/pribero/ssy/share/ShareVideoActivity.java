/*
 * Adapts the video share extras to the keys ShareActivity reads, then hands over to its onCreate.
 * The choice of target, the board, the link rules and the closing on finish are all inherited
 * unchanged.
 */
package com.pribero.ssy.share;

import android.content.Intent;
import android.os.Bundle;

/**
 * Shares a video page like ShareActivity, from its own extras: shareTitle, shareVideoThumbImgUrl,
 * shareContent, shareQQUrl, shareWXUrl, shareTarget.
 */
public class ShareVideoActivity extends ShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The copying has to happen before super.onCreate, because ShareActivity.onCreate reads
        // "title", "image", "text", "url", "wxurl" and "sharewechat" right away.
        Intent intent = getIntent();
        intent.putExtra("title", intent.getStringExtra("shareTitle"))
                .putExtra("image", intent.getStringExtra("shareVideoThumbImgUrl"))
                .putExtra("text", intent.getStringExtra("shareContent"))
                .putExtra("url", intent.getStringExtra("shareQQUrl"))
                .putExtra("wxurl", intent.getStringExtra("shareWXUrl"))
                .putExtra("sharewechat", intent.getStringExtra("shareTarget"));
        super.onCreate(savedInstanceState);
    }
}
