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

        /** isProfit 1 时 profitStrnew 为打赏文字. */
        public static class CommentTwoBean implements Serializable {
            @SerializedName("cid")
            private int cid;
            @SerializedName("uname")
            private String uname = "";
            @SerializedName("upic")
            private String upic = "";
            @SerializedName("content")
            private String content = "";
            @SerializedName("intime")
            private long intime;
            @SerializedName("allup")
            private int allup;
            @SerializedName("isCommentUp")
            private int isCommentUp;
            @SerializedName("isProfit")
            private int isProfit;
            @SerializedName("profitStrnew")
            private String profitStrnew = "";

            public int getCid() {
                return cid;
            }

            public String getUname() {
                return uname;
            }

            public String getUpic() {
                return upic;
            }

            public String getContent() {
                return content;
            }

            public long getIntime() {
                return intime;
            }

            public int getAllup() {
                return allup;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public int getIsProfit() {
                return isProfit;
            }

            public String getProfitStrnew() {
                return profitStrnew;
            }
        }
    }
}
