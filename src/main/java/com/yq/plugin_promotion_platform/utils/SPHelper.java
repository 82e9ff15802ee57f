/*
 * All reads and writes share one private preferences file; each put opens a fresh editor, sets a
 * single key and hands the editor to save.
 */
package com.yq.plugin_promotion_platform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own SharedPreferences file; a trailing true writes with commit() instead of apply().
 */
public class SPHelper {
    private static final String SP_NAME = "jr_pt_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes to disk before returning; apply() updates memory at once and writes in the
     * background, so a crash right after may lose the value.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * Defaults to apply(); pass true where the value must be on disk before the caller continues.
     */
    public static void putString(Context context, String key, String value) {
        putString(context, key, value, false);
    }

    public static void putString(Context context, String key, String value, boolean commit) {
        save(sp(context).edit().putString(key, value), commit);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value, boolean commit) {
        save(sp(context).edit().putBoolean(key, value), commit);
    }
}
