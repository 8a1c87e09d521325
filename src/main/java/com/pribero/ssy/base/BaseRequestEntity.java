/*
 * Wraps request parameters of any type with fields that identify the app and the build. The
 * version, version code and channel are filled in from AppUtil as each instance is constructed.
 * Because the channel lookup reads MyApplication.getAppContext, instances must be built after
 * MyApplication.onCreate has stored that context.
 */
package com.pribero.ssy.base;

import com.pribero.ssy.jsbridge.AppUtil;

import java.io.Serializable;

public class BaseRequestEntity<T> implements Serializable {

    /**
     * Holds the request-specific payload. The other fields are common to every request.
     */
    private T pars;
    private String app_id = "YOUR_APP_ID";
    private String app_token = "YOUR_APP_TOKEN";
    private String version = AppUtil.getVersionName();
    /**
     * os and channel have no getters or setters here, so they keep their initial values.
     */
    private String os = "android";
    private int vercode = AppUtil.getVersionCode();
    /**
     * Evaluated each time an instance is constructed, not once per class.
     */
    private String channel = AppUtil.getChannel(MyApplication.getAppContext());

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
