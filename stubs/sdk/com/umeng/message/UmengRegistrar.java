// Stand-in for the Umeng push SDK (not served): the old API for the registered device token.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    /** The token PushAgent registered, "" before registration. */
    public static String getRegistrationId(Context context) {
        String token = PushAgent.getInstance(context).deviceToken;
        return token == null ? "" : token;
    }
}
