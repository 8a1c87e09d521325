/*
 * Holds only the user id for the personal center request.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 个人中心数据的请求参数 (INF_ME). */
public class MineInfoRequest implements Serializable {

    private String openid;

    public MineInfoRequest(String openid) {
        this.openid = openid;
    }
}
