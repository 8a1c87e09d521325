/*
 * Gson target for the like reply, holding only the status ret and the message, each "" when its
 * key is absent.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 评论点赞的返回数据 (zqCommentPraise). */
public class DianZanCommentResponseEntity implements Serializable {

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
