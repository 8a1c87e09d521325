/*
 * Gson target shared by both login replies. ret and return_msg report the result, and datas holds
 * the user's openid, usercode and share id. Being Serializable, the nested DatasBean can be put
 * into an Intent extra. String fields default to "" for missing keys, and datas is null when
 * absent.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 登录的返回数据 (LOGIN_MB, LOGIN_WX); 微信登录的 DatasBean 作为 "wxDataBean" 传给登录页. */
public class LoginWXResponseEntity implements Serializable {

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

    /** 登录用户. */
    public static class DatasBean implements Serializable {
        @SerializedName("openid")
        private String openid = "";
        @SerializedName("usercode")
        private String usercode = "";
        @SerializedName("umengShareId")
        private String umengShareId = "";

        public String getOpenid() {
            return openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }
    }
}
