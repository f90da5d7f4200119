/*
 * Typed get and put wrappers over one static SharedPreferences. The caller must assign prefs
 * before any call; until then every method throws NullPointerException. Each put opens its own
 * editor and commits straight away.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsUtil {

    /**
     * Must be set before any other method here runs; nothing in this class assigns it.
     */
    public static SharedPreferences prefs;

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously, so each put blocks until its single value is stored.
        editor.commit();
    }


    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defaultValue) {
        // Each getter returns defaultValue when the key is absent; a key stored with a different
        // type throws ClassCastException.
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public static Boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

}
