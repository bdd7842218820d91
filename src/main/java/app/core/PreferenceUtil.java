/*
 * Wraps one private SharedPreferences file named "PreferenceUtil", opened when the class first
 * loads, so the application instance must exist by then. Writes use apply, so they show in memory
 * at once and reach disk later.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garlavik.go.recorder.AhQApplication;

public final class PreferenceUtil {

    /**
     * The single store that every getter and setter in this class reads and writes.
     */
    public static final SharedPreferences preferences;

    /** The same store as preferences, under the name most callers use. */
    public static final SharedPreferences prefs;

    static {
        AhQApplication ahQApplication = AhQApplication.instance;
        SharedPreferences sharedPreferences = AhQApplication.InstanceHolder.getInstance().getSharedPreferences("PreferenceUtil", Context.MODE_PRIVATE);
        preferences = sharedPreferences;
        prefs = sharedPreferences;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static String getString(String key) {
        String string = preferences.getString(key, "");
        // Missing keys read as the empty string, never null.
        return string == null ? "" : string;
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Takes the value before the key, unlike the other put methods.
     */
    public static void putInt(int value, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
