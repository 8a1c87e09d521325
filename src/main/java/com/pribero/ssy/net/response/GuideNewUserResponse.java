/*
 * Gson target for opening a red packet. ret gives the status, and datas gives the amount as a
 * string, "" when missing. datas is null when the reply has none, so check it before reading the
 * amount.
 */
package com.pribero.ssy.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** 打开红包的返回数据 (OPEN_RED_PACKET). */
public class GuideNewUserResponse implements Serializable {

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

    /** profit 为红包金额. */
    public static class DatasBean implements Serializable {
        @SerializedName("profit")
        private String profit = "";

        public String getProfit() {
            return profit;
        }
    }
}
