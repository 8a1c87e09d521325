/*
 * Gson fills this from the launch response: a ret status string and a datas object that carries
 * the launch image url and the auth switch as an int. Callers read the values only through the
 * getters.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 启动图和审核开关 (APP_LOG). */
public class WelcomeImgResponseEntity implements Serializable {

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

    /** url 启动图, auth 审核开关. */
    public static class DatasBean implements Serializable {
        @SerializedName("auth")
        private int auth;
        @SerializedName("url")
        private String url = "";

        public int getAuth() {
            return auth;
        }

        public String getUrl() {
            return url;
        }
    }
}
