/*
 * Holds the article, user and paging values for a comment list request, each set one by one.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 一级/二级评论列表的请求参数 (zqCommentOneAll / zqCommentTwoAll). */
public class CommentListRequest implements Serializable {

    private String articleid;
    private String openid;
    private String page;
    private String pagesize;
    /**
     * An int, unlike the other fields, so it is 0 when never set, while unset strings stay null.
     */
    private int topid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
