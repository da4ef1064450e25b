// Stand-in for cn.ymex.webkit.Browser (not served). Browser.tbs(context) readies an X5 (Tencent) web engine for
// later pages; the platform WebView that this app's pages use needs no readying, so there is nothing to do.
package cn.ymex.webkit;

import android.content.Context;

public class Browser {
    public static void tbs(Context context) {
    }
}
