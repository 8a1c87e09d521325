/*
 * Gson target for the reply to adding a second-level reply. datas wraps the new reply, whose class
 * extends the listed reply entry with isProfit and profitStrnew. Gson therefore fills the
 * inherited fields from the same keys, and the result can be inserted straight into a reply list.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 添加二级评论的返回数据 (addZqCommentTwo). */
public class CommentListTwoResponse implements Serializable {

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

    /** 新添加的回复. */
    public static class DatasBean implements Serializable {
        @SerializedName("commentTwo")
        private CommentTwoBean commentTwo;

        public CommentTwoBean getCommentTwo() {
            return commentTwo;
        }

        /** 新回复的内容, isProfit 1 时 profitStrnew 为打赏文字. */
        public static class CommentTwoBean extends ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean {
            /**
             * An int flag that reads 0 when its key is missing, so the profit text then goes
             * unused.
             */
            @SerializedName("isProfit")
            private int isProfit;
            @SerializedName("profitStrnew")
            private String profitStrnew = "";

            public int getIsProfit() {
                return isProfit;
            }

            public String getProfitStrnew() {
                return profitStrnew;
            }
        }
    }
}
