/*
 * Sends an openid and mobileinfo together with a fixed code and platform and the app's version
 * code.
 */
package com.pribero.ssy.net.request;

import com.pribero.ssy.jsbridge.AppUtil;

import java.io.Serializable;

public class SharePackageInfoRequest implements Serializable {

    private String code = "C007";
    private String ce = "android";
    private String openid;
    private String mobileinfo;
    /**
     * vercode is read from AppUtil.getVersionCode() once per instance, at construction. It and
     * mobileinfo have no accessors, so neither can be read or changed afterward.
     */
    private int vercode = AppUtil.getVersionCode();

    public SharePackageInfoRequest(String openid, String mobileinfo) {
        this.openid = openid;
        this.mobileinfo = mobileinfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
