/*
 * Keeps one boolean flag in a private preferences file named "ad_settings"; isEnabled reads it and
 * setEnabled writes it.
 */
package com.zenrevo.castplay.smplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remote switch for ads, kept in the app's preferences so that what the splash stores is what
 * later screens read. Off until set.
 */
public class AdSettings {
    private final SharedPreferences prefs;

    /**
     * The application context keeps no activity alive, and every instance opens the same file, so
     * separate instances see one value.
     */
    private AdSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public static AdSettings getInstance(Context context) {
        return new AdSettings(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public void setEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes to disk later, so a following
        // isEnabled sees the new value.
        prefs.edit().putBoolean("enabled", enabled).apply();
    }
}
