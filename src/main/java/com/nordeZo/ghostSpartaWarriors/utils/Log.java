/*
 * Debug logging wrappers that forward to android.util.Log under one fixed tag only when DEBUG is
 * true. With DEBUG false, every call does nothing.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

public class Log {
    /**
     * Check DEBUG mode is on or off (TRUE - DEBUG mode, FALSE - Running mode)
     */
    public static final boolean DEBUG = false;
    static final String TAG = "---------------------";

    public static void d(Object msg) {
        if (DEBUG) {
            // Concatenating with "" turns a null msg into the text "null" instead of throwing.
            android.util.Log.d(TAG, msg + "");
        }
    }

    public static void e(Object msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, msg + "");
        }
    }

    public static void i(Object msg) {
        if (DEBUG) {
            android.util.Log.i(TAG, msg + "");
        }
    }

    public static void w(Object msg) {
        if (DEBUG) {
            android.util.Log.w(TAG, msg + "");
        }
    }
}
