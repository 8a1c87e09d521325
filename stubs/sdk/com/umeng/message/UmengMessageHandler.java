// Stand-in for the Umeng push SDK (not served): handles received messages; apps override it.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** Custom messages are the app's to handle; by default nothing is done. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
