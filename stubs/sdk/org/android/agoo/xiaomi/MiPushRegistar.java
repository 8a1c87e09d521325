// Stand-in for a vendor push channel of the Umeng push SDK (not served): records the registration.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
        // Only logs, and registers no push channel.
        Log.i("agoo", "MiPush registered: " + appId);
    }
}
