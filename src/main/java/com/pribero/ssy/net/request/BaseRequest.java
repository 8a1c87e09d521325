/*
 * Each instance reads channel from the application context when it is built, so that context must
 * already exist; openid starts empty.
 */
package com.pribero.ssy.net.request;

import com.pribero.ssy.base.MyApplication;
import com.pribero.ssy.jsbridge.AppUtil;

import java.io.Serializable;

public class BaseRequest implements Serializable {

    private String openid = "";
    private String channel = AppUtil.getChannel(MyApplication.getAppContext());

}
