/*
 * Gson target for the article detail counts. datas carries the share title, the comment count and
 * the collection flag. All three are kept as strings that default to "" when missing, so the count
 * must be parsed before any arithmetic.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 文章详情的评论数、收藏状态和分享标题 (INF_ART_COMMENTS). */
public class ArticalDetailCommentNumResponse implements Serializable {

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

    /** coments 评论数, collection "0"/"1". */
    public static class DatasBean implements Serializable {
        @SerializedName("sharetitle")
        private String sharetitle = "";
        @SerializedName("coments")
        private String coments = "";
        /**
         * Compared as text, "1" against "0"; a missing key gives "", which matches neither.
         */
        @SerializedName("collection")
        private String collection = "";

        public String getSharetitle() {
            return sharetitle;
        }

        public String getComents() {
            return coments;
        }

        public String getCollection() {
            return collection;
        }
    }
}
