/*
 * The user id is fixed at construction, while video is set separately and stays null when not set.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 文章/视频/榜单频道的请求参数 (ART_TYPE / ART_TYPE_TOP), video = "video" 取视频频道. */
public class ZQArticalTypeRequest implements Serializable {

    private String openid;
    private String video;

    public ZQArticalTypeRequest(String openid) {
        this.openid = openid;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
