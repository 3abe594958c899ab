package com.bradetro.birds.hays.util;

import android.util.Log;

public class LogUtil {
    /** Debug builds log and let the WebView be inspected. */
    public static boolean debug = true;

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
