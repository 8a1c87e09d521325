// Stand-in for the old WeChat SDK (not served): the WeChat app's response.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /** 0 = OK. */
    public int errCode;
}
