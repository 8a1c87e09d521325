/*
 * Holds the article, the comment, its level and the user for liking a comment. Only setters exist,
 * and any field left unset stays null.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 评论点赞的请求参数 (zqCommentPraise). */
public class DianZanCommentRequest implements Serializable {

    private String articleid;
    private String commentid;
    private String commentlevel;
    private String openid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
