/*
 * Every method asks GlobalConfig on each call, so setShowLog takes effect from the next message;
 * while logging is off, the calls return without touching Log.
 */
package com.yq.plugin_promotion_platform.utils;

import android.util.Log;

import com.yq.plugin_promotion_platform.GlobalConfig;

/**
 * Writes to android.util.Log only while GlobalConfig shows logs.
 */
public class Logger {

    private static boolean show() {
        return GlobalConfig.getInstance().isShowLog();
    }

    public static void d(String tag, String msg) {
        if (show()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (show()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs the throwable with its own message as the text, so callers need only pass the
     * exception.
     */
    public static void e(String tag, Throwable throwable) {
        if (show()) {
            Log.e(tag, throwable.getMessage(), throwable);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (show()) {
            Log.e(tag, msg, throwable);
        }
    }
}
