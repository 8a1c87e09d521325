// Stand-in for the GDT ad SDK (not served): loads native ads that may carry a video.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {

    public interface NativeMediaADListener {
        void onADLoaded(List<NativeMediaADData> adList);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeMediaADData ad);

        void onADError(NativeMediaADData ad, AdError error);

        void onADVideoLoaded(NativeMediaADData ad);

        void onADExposure(NativeMediaADData ad);

        void onADClicked(NativeMediaADData ad);
    }

    private final String appId;
    private final String posId;
    private final NativeMediaADListener listener;
    private int loaded;

    public NativeMediaAD(Context context, String appId, String posId, NativeMediaADListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /** Hands count new ads to onADLoaded on the main looper (onNoAD when an id is missing). */
    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(4001, "appId 或 posId 为空"));
                return;
            }
            List<NativeMediaADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeMediaADData(listener, appId, posId, ++loaded));
            }
            listener.onADLoaded(ads);
        });
    }
}
