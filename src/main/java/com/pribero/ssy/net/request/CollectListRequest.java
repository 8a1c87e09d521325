/*
 * Holds the user id and paging values for the collected-articles list, all as strings and fixed at
 * construction.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 收藏文章列表的请求参数 (STORE_LIST). */
public class CollectListRequest implements Serializable {

    private String openid;
    private String page;
    private String pagesize;

    public CollectListRequest(String openid, String page, String pagesize) {
        this.openid = openid;
        this.page = page;
        this.pagesize = pagesize;
    }
}
