package com.selnetor.wrather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnetor.wrather.App;

/**
 * Reads and writes the app's SharedPreferences.
 */
public class Util {

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(App.getContext().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the value stored under key, or defaultValue when none is stored.
     */
    public static Boolean sp_get(String key, Boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public static void sp_put(String key, Boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
