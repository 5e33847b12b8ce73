/*
 * Keeps the personalized-recommendation switch in the private "Settings" preferences file. It
 * reads as on until it has been set, and apply updates memory at once while writing to disk later.
 */
package com.welvovex.electrician.exam.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvovex.electrician.exam.App;

/** 设置 */
public class SettingsManager {
    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public static boolean isPersonalizedRecommend() {
        return sp().getBoolean("PersonalizedRecommend", true);
    }

    public static void setPersonalizedRecommend(boolean open) {
        sp().edit().putBoolean("PersonalizedRecommend", open).apply();
    }
}
