/*
 * Debug logging switch: printLog writes at debug level only while the public IS_OPEN_LOG flag is
 * true.
 */
package com.dh.cameralib.utils;

import android.util.Log;

public class LogUtil {
    public static boolean IS_OPEN_LOG = true;
    public static void printLog(String tag, String msg) {
        if (IS_OPEN_LOG)
            Log.d(tag, msg);
    }

    public static boolean getIsDebug() {
        return IS_OPEN_LOG;
    }
}
