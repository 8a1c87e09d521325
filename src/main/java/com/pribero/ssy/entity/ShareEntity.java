/*
 * Gson-mapped share payload with target, video flag, title, image, text and two URLs.
 */
package com.pribero.ssy.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    /**
     * The Java name differs from the JSON key "sharewechat", so rename only with the annotation
     * kept.
     */
    @SerializedName("sharewechat")
    private String shareTarget;
    /**
     * Its accessors are named ArticleVideo, unlike the field.
     */
    @SerializedName("articlevideo")
    private String articlevideo;
    /**
     * Text and URL fields default to ""; shareTarget and articlevideo default to null when their
     * keys are absent.
     */
    @SerializedName("title")
    private String title = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("wxurl")
    private String wxurl = "";

    public String getShareTarget() {
        return shareTarget;
    }

    public void setShareTarget(String shareTarget) {
        this.shareTarget = shareTarget;
    }

    public String getArticleVideo() {
        return articlevideo;
    }

    public void setArticleVideo(String articlevideo) {
        this.articlevideo = articlevideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public void setWxurl(String wxurl) {
        this.wxurl = wxurl;
    }
}
