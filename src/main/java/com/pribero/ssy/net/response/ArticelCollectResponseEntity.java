/*
 * Gson target for the collect toggle reply, with just the status and the message, both "" when
 * their keys are absent.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 收藏/取消收藏文章的返回数据 (zqArticleStore), return_msg 为 "收藏成功" 或 "取消收藏". */
public class ArticelCollectResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("return_msg")
    private String return_msg = "";

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
