// Stand-in for Tencent Bugly (crash reporting service; the served 1.3.x classes fail bytecode verification under
// Robolectric): start-up succeeds and reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
