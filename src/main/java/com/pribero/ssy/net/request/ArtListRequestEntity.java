/*
 * Collects the query for fetching a list of articles: ordering, article and video type, paging
 * cursor, page size, time window, user and touch action. All of these are held as strings and set
 * one by one before sending.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class ArtListRequestEntity implements Serializable {

    private String orderby;
    private String art_type;
    private String video_type;
    /**
     * start_id, page and last_time share names with the fields of ArtListResponseEntity.NextBean,
     * so the previous reply's next values can be copied here to ask for the following batch.
     */
    private String start_id;
    private String openid;
    private String before_hour;
    /**
     * pagesize and page are strings, so callers convert numbers themselves, e.g.
     * String.valueOf(20) gives "20".
     */
    private String pagesize;
    private String page;
    private String last_time;
    private String touch_action;
    /**
     * host_top is the only field with a default, "0"; every other field stays null until its
     * setter runs.
     */
    private String host_top = "0";

    public String getHost_top() {
        return host_top;
    }

    public void setHost_top(String host_top) {
        this.host_top = host_top;
    }

    public String getTouch_action() {
        return touch_action;
    }

    public void setTouch_action(String touch_action) {
        this.touch_action = touch_action;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
