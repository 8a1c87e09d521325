/*
 * Carries an article id, an openid and a sharewechat value for a share-data call; the constructor
 * takes all three.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class ShareArticleDataRequest implements Serializable {

    private String article_id;
    private String openid;
    public String getSharewechat() {
        return sharewechat;
    }

    public void setSharewechat(String sharewechat) {
        this.sharewechat = sharewechat;
    }

    /**
     * It is declared after its accessors, which Java allows; the constructor still assigns it.
     */
    private String sharewechat;

    /**
     * No defaults exist, so null arguments are stored as null.
     */
    public ShareArticleDataRequest(String article_id, String openid,String sharewechat) {
        this.article_id = article_id;
        this.openid = openid;
        this.sharewechat=sharewechat;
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
