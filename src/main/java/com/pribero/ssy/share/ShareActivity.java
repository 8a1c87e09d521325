/*
 * Reads the share fields from its intent and builds a share action in the share SDK. The action
 * goes straight to a platform when the "sharewechat" extra names one, or opens a four-platform
 * board when it doesn't. The activity is its own share callback, and each outcome shows a toast
 * and finishes the activity. WeChat targets get the wxurl link and the others get url.
 */
package com.pribero.ssy.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pribero.ssy.jsbridge.AppUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Shares a page through the share SDK: straight to the target in "sharewechat" (weixin,
 * weixintmline, qq, qzone), else from the share board. Extras: url, image, text, title, wxurl,
 * sharewechat. It closes when the share ends.
 */
public class ShareActivity extends Activity implements UMShareListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras arrive as null; a null target opens the board, and a null image is
        // skipped below.
        share(intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getStringExtra("image"),
                intent.getStringExtra("url"), intent.getStringExtra("wxurl"), intent.getStringExtra("sharewechat"));
    }

    /** WeChat targets share wxUrl, the others url; on the board, the target picked there. */
    protected void share(String title, String text, String image, final String url, final String wxUrl, String target) {
        // Null for any tag other than the four below, which is the signal to show the board.
        SHARE_MEDIA platform = platformOf(target);
        final ShareAction action = new ShareAction(this).withTitle(title).withText(text).setCallback(this);
        // An image is attached only when the string is non-empty, so a text-and-link share works
        // without one.
        if (image != null && image.length() > 0) {
            action.withMedia(new UMImage(this, image));
        }
        // The board limits the choice to the same four platforms that platformOf knows, so every
        // pick goes through shareTo.
        if (platform == null) {
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA picked) {
                            // url and wxUrl are final so this board callback can use them after
                            // share() has returned.
                            shareTo(action, picked, url, wxUrl);
                        }
                    }).open();
        } else {
            shareTo(action, platform, url, wxUrl);
        }
    }

    private void shareTo(ShareAction action, SHARE_MEDIA platform, String url, String wxUrl) {
        // Only the two WeChat media take wxUrl. For example, a pick of QZONE shares url.
        boolean weChat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
        action.setPlatform(platform).withTargetUrl(weChat ? wxUrl : url).share();
    }

    private SHARE_MEDIA platformOf(String target) {
        // Calling equals on the literal means a null target falls through every check to null
        // instead of throwing.
        if ("weixin".equals(target)) return SHARE_MEDIA.WEIXIN;
        if ("weixintmline".equals(target)) return SHARE_MEDIA.WEIXIN_CIRCLE;
        if ("qq".equals(target)) return SHARE_MEDIA.QQ;
        if ("qzone".equals(target)) return SHARE_MEDIA.QZONE;
        return null;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        AppUtil.showToast("分享成功啦");
        // Each of the three outcomes finishes the activity, so it never stays open after a share
        // ends.
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        AppUtil.showToast("分享失败啦");
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AppUtil.showToast("分享取消了");
        finish();
    }
}
