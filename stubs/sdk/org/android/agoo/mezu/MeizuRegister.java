// Stand-in for a vendor push channel of the Umeng push SDK (not served): records the registration.
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
        // Only logs, and registers no push channel.
        Log.i("agoo", "Meizu push registered: " + appId);
    }
}
