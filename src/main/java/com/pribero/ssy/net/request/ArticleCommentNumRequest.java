/*
 * Names the article and user for a comment-count query; both values come in through the
 * constructor and can be replaced with setters. No defaults exist, so null arguments stay null.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class ArticleCommentNumRequest implements Serializable {

    private String article_id;
    private String openid;

    public ArticleCommentNumRequest(String article_id, String openid) {
        this.article_id = article_id;
        this.openid = openid;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
