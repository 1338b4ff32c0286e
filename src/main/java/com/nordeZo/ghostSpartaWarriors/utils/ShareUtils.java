/*
 * Typed getters and setters over the package-named private SharedPreferences, the same file
 * RandomUtils uses. They cover three values: a URL string, a zipped flag and an allowed flag.
 * Writes use apply, so they are saved asynchronously and the calls return at once.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtils {
    private static final String ALLOWED = "allowed";
    private static final String URL = "url";
    private static final String ZIPPED = "zipped";
    private SharedPreferences sharedPreferences;


    public void setUrl(String url) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(URL, url);
        editor.apply();
    }


    public String getUrl() {
        // Returns null when no URL has been stored yet.
        return sharedPreferences.getString(URL, null);
    }


    public void setZipped(boolean zipped) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ZIPPED, zipped);
        editor.apply();
    }


    public boolean getZipped() {
        // Defaults to true when never set, unlike isAllowed, which defaults to false.
        return sharedPreferences.getBoolean(ZIPPED, true);
    }


    public ShareUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void setAllowed(boolean allowed) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(ALLOWED, allowed);
        editor.apply();
    }

    public boolean isAllowed() {
        return sharedPreferences.getBoolean(ALLOWED, false);
    }
}
