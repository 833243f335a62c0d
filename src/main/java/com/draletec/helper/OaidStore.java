/*
 * Keeps the OAID in a lazily created, process-wide singleton and wraps a private SharedPreferences
 * file with static helpers; OaidSavingCallback writes both and OaidFetcher reads both.
 */
package com.draletec.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化 OAID 存储.
 */

public final class OaidStore {

    private static OaidStore instance;
    private static String prefsName = "myoaid_setting_sp";

    /**
     * Null until setOaid is called; lasts only as long as the process.
     */
    private String oaid;

    public static synchronized OaidStore getInstance() {
        if (instance == null) {
            instance = new OaidStore();
        }
        return instance;
    }

    public static String getPref(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // Returns "" both when the key is absent and when reading fails, so callers cannot
            // tell the two apart.
            return prefs.getString(key, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void putPref(Context context, String key, String value) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // commit writes synchronously, and its boolean result is discarded.
            prefs.putString(key, value).commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public final String getOaid() {
        return oaid;
    }
}
