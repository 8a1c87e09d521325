/*
 * Bundles the values for a login call: wxcode, mobileplus, upopenid, channel and a push token, all
 * taken by the constructor, plus a fixed os value.
 */
package com.pribero.ssy.net.request;

/**
 * Unlike the other request types here, this one does not implement Serializable.
 */
public class LoginWXRequest {

    private String wxcode;
    private String mobileplus;
    private String upopenid;
    private String channel;
    /**
     * umengpushtoken has no getter or setter, so only the constructor can set it.
     */
    private String umengpushtoken;
    /**
     * os is always "android", because nothing assigns it after the initializer.
     */
    private String os = "android";

    public LoginWXRequest(String wxcode, String mobileplus, String upopenid, String channel, String umengpushtoken) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.upopenid = upopenid;
        this.channel = channel;
        this.umengpushtoken = umengpushtoken;
    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobileplus() {
        return mobileplus;
    }

    public void setMobileplus(String mobileplus) {
        this.mobileplus = mobileplus;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


}
