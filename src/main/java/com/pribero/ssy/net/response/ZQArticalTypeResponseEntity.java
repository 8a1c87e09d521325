/*
 * Gson maps the channel-list response onto these fields: a ret status, a return_msg text, the
 * displayindex of the channel to select first, and a list of channels, each with an id and a
 * display name. Callers take the channel list and the starting index together to build their tab
 * strip.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 文章/视频/榜单频道列表 (ART_TYPE / ART_TYPE_TOP), displayindex 为默认选中的频道. */
public class ZQArticalTypeResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("return_msg")
    private String return_msg = "";
    @SerializedName("displayindex")
    private int displayindex;
    @SerializedName("datas")
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getDisplayindex() {
        return displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 一个频道. */
    public static class DatasBean implements Serializable {
        @SerializedName("art_typeid")
        private String art_typeid = "";
        @SerializedName("art_typename")
        private String art_typename = "";

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }
    }
}
