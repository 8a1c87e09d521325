package com.pribero.ssy.net;

public class AppUrl {

    public static final String APPID = "YOUR_APP_ID";
    public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";

    public static String COMDOMAIN = ".newsapp.example";
    public static String DOMAN = "api.newsapp.example";
    public static String APP_BASE_URL = "http://" + DOMAN + "/ssy/";
    public static String APP_REQUEST_URL = APP_BASE_URL + "minfo/call.action";
    public static String APP_SHAREINFO_URL = APP_BASE_URL + "mobile/call.action";

}
