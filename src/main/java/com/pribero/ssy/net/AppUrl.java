/*
 * Holds the ad identifiers and the request addresses, which are built from the host strings when
 * the class loads, and checks whether a URL belongs to the app's hosts.
 */
package com.pribero.ssy.net;

import android.net.Uri;

public class AppUrl {

    public static final String APPID = "YOUR_APP_ID";
    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";

    public static String COMDOMAIN = ".newsapp.example";
    public static String DOMAN = "api.newsapp.example";
    /**
     * Computed once from DOMAN at class load, so reassigning DOMAN later leaves this and the two
     * URLs below unchanged; DOMAN must stay declared above it.
     */
    public static String APP_BASE_URL = "http://" + DOMAN + "/ssy/";
    public static String APP_REQUEST_URL = APP_BASE_URL + "minfo/call.action";
    public static String APP_SHAREINFO_URL = APP_BASE_URL + "mobile/call.action";

    /** 地址的主机是否本应用的域名（DOMAN 或 COMDOMAIN 下的主机），JS 桥只给这些网页用 */
    public static boolean isOwnHost(String url) {
        // A null or host-less URL yields a null host, so the method returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && (host.equals(DOMAN) || host.endsWith(COMDOMAIN));
    }

}
