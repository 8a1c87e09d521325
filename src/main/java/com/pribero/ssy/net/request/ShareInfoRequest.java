/*
 * Holds a share-info query whose code, ce and simNum start from fixed defaults, while sharepackage
 * has to be set before use.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

public class ShareInfoRequest implements Serializable {

    private String code = "C003";
    private String sharepackage;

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

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    /**
     * ce and simNum are declared after their accessors but are still set when the object is built;
     * only sharepackage stays null until its setter runs.
     */
    private String ce = "android";
    private String simNum = "12345";

    public String getSharepackage() {
        return sharepackage;
    }

    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
