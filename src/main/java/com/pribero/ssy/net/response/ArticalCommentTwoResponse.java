/*
 * Same shape as the first-level reply, but for the replies under one comment. ret and return_msg
 * sit at the top, datas holds only the list, and each entry is one reply. Unlike the first-level
 * entry, it has no allcomment count and no total. String fields default to "" for missing keys,
 * while datas and the list are null when absent. CommentListTwoResponse's bean extends the entry
 * class.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 一级评论下的二级回复列表的返回数据 (zqCommentTwoAll). */
public class ArticalCommentTwoResponse implements Serializable {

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

    /** 回复列表. */
    public static class DatasBean implements Serializable {
        /**
         * Null when the reply has no commentTwosArr, so check it before iterating.
         */
        @SerializedName("commentTwosArr")
        private List<CommentTwosArrBean> commentTwosArr;

        public List<CommentTwosArrBean> getCommentTwosArr() {
            return commentTwosArr;
        }

        /** 一条二级回复, intime 为秒. */
        public static class CommentTwosArrBean implements Serializable {
            @SerializedName("cid")
            private int cid;
            @SerializedName("uname")
            private String uname = "";
            @SerializedName("upic")
            private String upic = "";
            @SerializedName("content")
            private String content = "";
            /**
             * Seconds, like the first-level intime; multiply by 1000 for epoch milliseconds.
             */
            @SerializedName("intime")
            private long intime;
            @SerializedName("allup")
            private int allup;
            /**
             * allup and isCommentUp are ints and read 0 when their keys are missing.
             */
            @SerializedName("isCommentUp")
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            /**
             * The setters let a parsed row be changed in place.
             */
            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getAllup() {
                return allup;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
