/*
 * Gson maps the first-level comment reply onto these nested classes. The outer object carries the
 * status ret and the message, datas holds the page count and the list, and each list entry is one
 * comment. String fields start as empty strings, so a key missing from the reply reads as ""
 * rather than null. datas and the list have no default and are null when absent.
 * CommentListOneResponse's bean extends the entry class, so a newly added comment can go into the
 * same list.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 文章一级评论列表的返回数据 (zqCommentOneAll). */
public class ArticalCommentOneResponse implements Serializable {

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

    /** total 为本页条数. */
    public static class DatasBean implements Serializable {
        /**
         * An int, so it reads 0 when the key is missing.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("commentOnesArr")
        private List<CommentOnesArrBean> commentOnesArr;

        public int getTotal() {
            return total;
        }

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        /** 一条一级评论, intime 为秒. */
        public static class CommentOnesArrBean implements Serializable {
            @SerializedName("cid")
            private int cid;
            @SerializedName("uname")
            private String uname = "";
            @SerializedName("upic")
            private String upic = "";
            @SerializedName("content")
            private String content = "";
            /**
             * Seconds, so multiply by 1000 before using it as Java epoch milliseconds; for
             * example, 1 becomes 1000.
             */
            @SerializedName("intime")
            private long intime;
            @SerializedName("allup")
            private int allup;
            @SerializedName("allcomment")
            private int allcomment;
            /**
             * isCommentUp, allup and allcomment are plain ints and read 0 when their keys are
             * missing.
             */
            @SerializedName("isCommentUp")
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            /**
             * Setters exist only on entries, so a shown row can be changed in place without
             * parsing a new reply.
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

            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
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
