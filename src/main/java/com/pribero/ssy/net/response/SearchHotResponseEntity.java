/*
 * Gson target for the hot words. datas holds a list of one-field beans, and each word is "" when
 * its key is missing. The list is null when absent and may also be empty, so taking the first word
 * needs both checks.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 搜索热词 (HOT_WORD), DatasBean 作为 "hotwordBean" 传给搜索页. */
public class SearchHotResponseEntity implements Serializable {

    @SerializedName("ret")
    private String ret = "";
    @SerializedName("datas")
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** 热词列表, 第一个作为搜索提示. */
    public static class DatasBean implements Serializable {
        @SerializedName("hotword")
        private List<HotwordBean> hotword;

        public List<HotwordBean> getHotword() {
            return hotword;
        }

        /** 一个热词. */
        public static class HotwordBean implements Serializable {
            @SerializedName("hot_word")
            private String hot_word = "";

            public String getHot_word() {
                return hot_word;
            }
        }
    }
}
