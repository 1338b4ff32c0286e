/*
 * Logs at info level under a fixed tag with no debug switch. The handler helpers each write one
 * fixed message for pause, resume or a touch event.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

public class LogUtils {
    private static String TAG = "tag--------";

    public static void log(Object log) {
        // A null argument is logged as "null" rather than throwing.
        android.util.Log.i(TAG, log != null ? log.toString() : "null");
    }


    public static void handlerPause() {
        LogUtils.log("handler pause");
    }

    public static void handlerResume() {
        LogUtils.log("handler resume");
    }

    public static void handlerTouchBegin() {
        LogUtils.log("handler touch begin");
    }

    public static void handlerTouchCancel() {
        LogUtils.log("handler touch cancel");
    }

    public static void handlerTouchEnd() {
        LogUtils.log("handler touch end");
    }
}
