/*
 * Static get and put of strings in the app's private "lanbelio" preferences, looked up through
 * App.getContext() on every call; putString saves with apply, which writes to disk asynchronously.
 */
package com.lanbelio.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbelio.client.App;

public class SpUtils {

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("lanbelio", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
