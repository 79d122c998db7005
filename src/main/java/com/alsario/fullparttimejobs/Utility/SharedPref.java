/*
 * Wraps one private preferences file holding a single boolean under IsNotification. Every instance
 * opens the same file, so a value set through one instance is seen by all the others.
 */
package com.alsario.fullparttimejobs.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The notification switch, on until it is switched off.
 */
public class SharedPref {
    private static final String IS_NOTIFICATION = "IsNotification";
    private final SharedPreferences pref;

    public SharedPref(Context context) {
        pref = context.getSharedPreferences("SharedPref", Context.MODE_PRIVATE);
    }

    public boolean getIsNotification() {
        return pref.getBoolean(IS_NOTIFICATION, true);
    }

    public void setIsNotification(boolean isNotification) {
        // apply() updates the in-memory value at once and writes to disk later, so a
        // getIsNotification call right after this one already sees the new value.
        pref.edit().putBoolean(IS_NOTIFICATION, isNotification).apply();
    }
}
