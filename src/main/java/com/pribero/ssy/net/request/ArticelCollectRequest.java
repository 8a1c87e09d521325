/*
 * Pairs an openid with an article id for a collect call; the constructor sets both values.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class ArticelCollectRequest implements Serializable {

    private String openid = "";
    private String articleid = "";

    /**
     * The empty-string initializers run first and are then overwritten, so passing null stores
     * null rather than "".
     */
    public ArticelCollectRequest(String openid, String articleid) {

        this.openid = openid;
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }
}
