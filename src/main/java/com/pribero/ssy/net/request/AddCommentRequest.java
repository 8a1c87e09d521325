/*
 * Holds the values sent to add a first- or second-level comment. Each is set through its own
 * setter, and there are no getters, so only reflection-based serialization reads them.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 添加一级/二级评论的请求参数 (addZqCommentOne / addZqCommentTwo). */
public class AddCommentRequest implements Serializable {

    private String articleid;
    private String content;
    private String openid;
    private String topid;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }
}
