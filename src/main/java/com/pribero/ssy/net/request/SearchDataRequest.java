/*
 * Holds the search text together with the action, the user, the paging values and a start id.
 * Every value is a string set through its own setter.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 搜索文章的请求参数 (ART_SEARCHTEXT). */
public class SearchDataRequest implements Serializable {

    private String opaction;
    private String openid;
    private String page;
    private String pagesize;
    private String searchText;
    /**
     * Not given by any constructor; stays null unless setStart_id is called.
     */
    private String start_id;

    public void setOpaction(String opaction) {
        this.opaction = opaction;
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

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }
}
