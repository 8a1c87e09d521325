/*
 * Holds the red packet type and the user id, both fixed at construction.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 打开新手红包/分享红包的请求参数 (OPEN_RED_PACKET), type = xrhb | fxwz. */
public class GuideOpenRedPackageRequest implements Serializable {

    private String type;
    private String openid;

    public GuideOpenRedPackageRequest(String type, String openid) {
        this.type = type;
        this.openid = openid;
    }
}
