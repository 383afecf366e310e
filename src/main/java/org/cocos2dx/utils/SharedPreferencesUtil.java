package org.cocos2dx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a private preferences file named by the caller.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences get(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static int getItem(Context context, String fileName, String key, int def) {
        return get(context, fileName).getInt(key, def);
    }

    public static String getItem(Context context, String fileName, String key, String def) {
        return get(context, fileName).getString(key, def);
    }

    public static void setItem(Context context, String fileName, String key, int value) {
        get(context, fileName).edit().putInt(key, value).apply();
    }

    public static void setItem(Context context, String fileName, String key, String value) {
        get(context, fileName).edit().putString(key, value).apply();
    }
}
