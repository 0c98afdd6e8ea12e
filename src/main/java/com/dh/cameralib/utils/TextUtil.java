/*
 * Empty check that also treats the literal text "null" as empty, matched case-sensitively.
 */
package com.dh.cameralib.utils;

public class TextUtil {
    private static final String TAG = "TextUtil";

    public static boolean isEmpty(String text) {
        if (text == null || text.length() == 0 || text.equals("null")) {
            return true;
        }
        return false;
    }
}
