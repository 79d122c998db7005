package com.alsario.fullparttimejobs.Session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alsario.fullparttimejobs.Activity.MainActivity;

import java.util.HashMap;

/**
 * The candidate's login session, kept in the private "Session" preferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "Session";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String[] KEYS = {"id", "fname", "lname", "pimg", "email", "phone", "password", "job_category", "city"};

    private final SharedPreferences pref;
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // The values are stored under KEYS, in this order.
    public void createLoginSession(String id, String fname, String lname, String pimg, String email,
                                   String phone, String password, String jobCategory, String city) {
        String[] values = {id, fname, lname, pimg, email, phone, password, jobCategory, city};
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_LOGIN, true);
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        editor.apply();
    }

    // A value that was never stored reads as null.
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    // Clears the session and shows the guest start as a new task.
    public void logoutUser() {
        pref.edit().clear().apply();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
