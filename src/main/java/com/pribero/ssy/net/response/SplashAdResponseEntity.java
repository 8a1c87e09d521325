/*
 * Gson target for the splash ad setting. apiType selects the ad source, clickUrl is the report
 * address, and sys describes the app's own image with its link and how to open it. All values are
 * strings defaulting to "". apiType is therefore compared as text, such as "-1" or "4", and a
 * missing key matches none of the listed values.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 开屏广告设置 (SCREEN_AD), apiType -1 无, 1 GDT, 4 自有, 5 TT. */
public class SplashAdResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** clickUrl 为点击上报地址. */
    public static class DatasBean implements Serializable {
        @SerializedName("apiType")
        private String apiType = "";
        @SerializedName("clickUrl")
        private String clickUrl = "";
        /**
         * Null when the reply has no sys object, so check it before reading the image fields.
         */
        @SerializedName("sys")
        private SysBean sys;

        public String getApiType() {
            return apiType;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public SysBean getSys() {
            return sys;
        }

        /** 自有开屏图, openType "0" 用浏览器打开 picLink. */
        public static class SysBean implements Serializable {
            @SerializedName("picUrl")
            private String picUrl = "";
            @SerializedName("openType")
            private String openType = "";
            @SerializedName("picLink")
            private String picLink = "";

            public String getPicUrl() {
                return picUrl;
            }

            public String getOpenType() {
                return openType;
            }

            public String getPicLink() {
                return picLink;
            }
        }
    }
}
