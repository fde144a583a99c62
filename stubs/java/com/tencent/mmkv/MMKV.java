package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tencent MMKV (the real one ships Android-only native code that cannot load here).
 * Same calls as the app uses, kept in SharedPreferences and written synchronously.
 */
public class MMKV {
    private static Context sContext;
    private static MMKV sDefault;
    private final SharedPreferences mSp;

    private MMKV(SharedPreferences sp) {
        mSp = sp;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        sDefault = null;
        // The path is only computed. Nothing is ever written there, unlike MMKV, which keeps its
        // files in that folder.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    public boolean encode(String key, boolean value) {
        return mSp.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return mSp.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, String value) {
        return mSp.edit().putString(key, value).commit();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return mSp.getInt(key, defaultValue);
    }

    public String decodeString(String key) {
        return mSp.getString(key, null);
    }
}
