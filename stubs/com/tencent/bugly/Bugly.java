// Stands in for Bugly of the Tencent Bugly SDK (com.tencent.bugly), a crash-report service that
// no registry serves: it reports nothing anywhere and only logs that it was started.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        Log.i("Bugly", "init appId=" + appId + " debug=" + isDebug);
    }
}
