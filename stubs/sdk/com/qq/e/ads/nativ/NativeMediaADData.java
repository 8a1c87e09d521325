// Stand-in for the GDT ad SDK (not served): one native ad, a video ad (pattern 2) or three images (pattern 3).
package com.qq.e.ads.nativ;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad number n of a pos id: odd numbers are video ads, even ones three-image ads. A video loads
 * on preLoadVideo(), plays in the bound MediaView for 15 s and reports to the MediaListener;
 * exposure and click go to the NativeMediaADListener. Callbacks on the main looper.
 */
public class NativeMediaADData {

    private static final long VIDEO_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeMediaAD.NativeMediaADListener listener;
    private final String title;
    private final String desc;
    private final List<String> images = new ArrayList<>();
    private final boolean video;
    private boolean videoLoaded;
    private boolean playing;
    private boolean completed;
    private boolean volumeOn;
    private boolean exposed;
    private MediaView mediaView;
    private MediaListener mediaListener;
    private final Runnable complete = () -> {
        playing = false;
        completed = true;
        show();
        if (mediaListener != null) {
            mediaListener.onVideoComplete();
        }
    };

    NativeMediaADData(NativeMediaAD.NativeMediaADListener listener, String appId, String posId, int n) {
        this.listener = listener;
        title = "推广 " + posId + "-" + n;
        desc = "应用 " + appId + " 的推广";
        video = n % 2 == 1;
        for (int i = 1; i <= (video ? 1 : 3); i++) {
            images.add(NativeADDataRef.imageUrl(appId, posId, n, i));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return images.get(0);
    }

    public List<String> getImgList() {
        return images;
    }

    public int getAdPatternType() {
        return video ? 2 : 3;
    }

    /** These ads open a page, they download no app. */
    public boolean isAPP() {
        return false;
    }

    public int getAPPStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            handler.post(() -> listener.onADExposure(this));
        }
    }

    public void onClicked(View view) {
        handler.post(() -> listener.onADClicked(this));
    }

    public boolean isVideoAD() {
        return video;
    }

    public boolean isVideoLoaded() {
        return videoLoaded;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void preLoadVideo() {
        if (video && !videoLoaded) {
            handler.post(() -> {
                videoLoaded = true;
                listener.onADVideoLoaded(this);
            });
        }
    }

    /**
     * useDefaultController is ignored in this stub, so no playback controls appear, while the real
     * SDK adds its own controller when it is true.
     */
    public void bindView(MediaView view, boolean useDefaultController) {
        mediaView = view;
        show();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void play() {
        if (mediaView == null || !videoLoaded || playing) {
            return;
        }
        playing = true;
        completed = false;
        show();
        handler.post(() -> {
            if (mediaListener != null) {
                // The length reported here is always the fixed 15000 ms, while the real SDK
                // reports the video's own duration.
                mediaListener.onVideoReady(VIDEO_MILLIS);
                mediaListener.onVideoStart();
            }
        });
        handler.postDelayed(complete, VIDEO_MILLIS);
    }

    public void setVolumeOn(boolean on) {
        volumeOn = on;
        show();
    }

    /** Plays while the bound view is on screen and pauses when it scrolls away. */
    public void onScroll(int position, View listView) {
        boolean onScreen = mediaView != null && mediaView.isShown() && mediaView.getGlobalVisibleRect(new Rect());
        if (onScreen && !playing) {
            resume();
        } else if (!onScreen && playing) {
            stop();
        }
    }

    public void resume() {
        if (!completed) {
            play();
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(complete);
            show();
            if (mediaListener != null) {
                handler.post(mediaListener::onVideoPause);
            }
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        mediaView = null;
    }

    private void show() {
        if (mediaView != null) {
            mediaView.show(title + (playing ? " 播放中" : completed ? " 已播完" : " 已暂停") + (volumeOn ? "" : " 静音"));
        }
    }
}
