package com.jaltavel.ultrasshservice.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the tunnel's settings: the private preferences that it reads its server from.
 */
public class Settings {
    private static final String PREFS_PRIVATE = "prefs_private";

    private Context context;

    public Settings(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefsPrivate() {
        // The same name and mode give the same file on every call, so all readers and writers of
        // "prefs_private" share it.
        return context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
    }
}
