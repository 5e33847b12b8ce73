/*
 * Wraps one named, private SharedPreferences file for int reads and writes. putInt uses apply, so
 * a getInt right after it already sees the new value.
 */
package com.welvovex.electrician.exam.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Int values in the SharedPreferences file of the given name. */
public final class SpUtils {
    private final SharedPreferences preferences;

    public SpUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
