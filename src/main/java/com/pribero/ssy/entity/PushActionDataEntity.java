/*
 * Payload of a custom push message, parsed by Gson from the message body in MyApplication and
 * passed whole to PushEjectActivity as a Serializable extra. Its action_type chooses which screen
 * a notification opens, and the other fields become that screen's extras.
 */
package com.pribero.ssy.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushActionDataEntity implements Serializable {


    /**
     * Read-related fields start at "" or "0". Gson keeps these values when the keys are missing,
     * because the implicit no-arg constructor runs first.
     */
    @SerializedName("read_desc")
    private String read_desc = "";
    @SerializedName("read_price")
    private String read_price = "0";
    @SerializedName("read_unit")
    private String read_unit = "";
    /**
     * Sent as the showTopAd extra for article pushes.
     */
    @SerializedName("video_top_ad")
    private String video_top_ad = "0";

    public String getVideo_top_ad() {
        return video_top_ad;
    }

    public void setVideo_top_ad(String video_top_ad) {
        this.video_top_ad = video_top_ad;
    }

    public String getRead_desc() {
        return read_desc;
    }

    public void setRead_desc(String read_desc) {
        this.read_desc = read_desc;
    }

    public String getRead_price() {
        return read_price;
    }

    public void setRead_price(String read_price) {
        this.read_price = read_price;
    }

    public String getRead_unit() {
        return read_unit;
    }

    public void setRead_unit(String read_unit) {
        this.read_unit = read_unit;
    }

    /**
     * These fields have no initial values, so a missing key leaves them null.
     */
    @SerializedName("msgtilte")
    private String msgtilte;
    @SerializedName("msgid")
    private String msgid;
    /**
     * Compared against "article", "event" and "profit" when a notification is built.
     */
    @SerializedName("action_type")
    private String action_type;
    @SerializedName("articleid")
    private String articleid;
    @SerializedName("articevideo")
    private String articevideo;
    @SerializedName("msgurl")
    private String msgurl;
    @SerializedName("msgcontext")
    private String msgcontext;

    public String getMsgtilte() {
        return msgtilte;
    }

    public void setMsgtilte(String msgtilte) {
        this.msgtilte = msgtilte;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    /**
     * articleid is not read by MyApplication; article pushes pass msgid as loadArtId.
     */
    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getArticevideo() {
        return articevideo;
    }

    public void setArticevideo(String articevideo) {
        this.articevideo = articevideo;
    }

    public String getMsgurl() {
        return msgurl;
    }

    public void setMsgurl(String msgurl) {
        this.msgurl = msgurl;
    }

    public String getMsgcontext() {
        return msgcontext;
    }

    public void setMsgcontext(String msgcontext) {
        this.msgcontext = msgcontext;
    }
}
