/*
 * Wraps the app's private preference file and writes the first-launch flag to it.
 */
package com.application.christmasbubble.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Context context;
    int mode = Context.MODE_PRIVATE;

    @SuppressLint("CommitPrefEdits")
    public PrefsManager(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences("FARIKAJ_GAME_PREF",mode);
        // The editor made here is never committed. setFirstTimeLaunch replaces it before it
        // writes.
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // Uses a fresh editor for each write. apply() saves in the background without blocking the
        // caller.
        editor = prefs.edit();
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        editor.apply();
    }

}
