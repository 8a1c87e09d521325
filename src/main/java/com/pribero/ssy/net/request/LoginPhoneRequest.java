/*
 * Holds the phone number and the password exactly as the caller passes them, both fixed at
 * construction.
 */
package com.pribero.ssy.net.request;

import java.io.Serializable;

/** 手机号登录的请求参数 (LOGIN_MB), password 已加密并编码. */
public class LoginPhoneRequest implements Serializable {

    private String phone;
    private String password;

    public LoginPhoneRequest(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
