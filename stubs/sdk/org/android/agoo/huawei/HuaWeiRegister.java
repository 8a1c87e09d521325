// Stand-in for a vendor push channel of the Umeng push SDK (not served): records the registration.
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Context context) {
        // Only logs, and registers no push channel.
        Log.i("agoo", "HuaWei push registered: " + context.getPackageName());
    }
}
