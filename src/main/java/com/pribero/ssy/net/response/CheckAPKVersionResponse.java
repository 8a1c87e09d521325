/*
 * Gson target for the update check. ret and return_msg describe the call. datas gives the latest
 * version, a message, the package path and the force value, all as strings defaulting to "". datas
 * itself is null when missing.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 检测新版本的返回数据 (APP_UPDATE). */
public class CheckAPKVersionResponse implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** version 为最新的 versionCode. */
    public static class DatasBean implements Serializable {
        @SerializedName("version")
        private String version = "";
        @SerializedName("message")
        private String message = "";
        @SerializedName("newapkpath")
        private String newapkpath = "";
        @SerializedName("force")
        private String force = "";

        public String getVersion() {
            return version;
        }

        public String getMessage() {
            return message;
        }

        public String getNewapkpath() {
            return newapkpath;
        }

        public String getForce() {
            return force;
        }
    }
}
