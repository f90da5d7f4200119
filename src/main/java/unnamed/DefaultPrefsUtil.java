/*
 * Reads and writes booleans in the default shared preferences, fetched again from the given
 * context on each call and kept in the static fields; a missing key reads as false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class DefaultPrefsUtil {

  public static SharedPreferences preferences;
  public static SharedPreferences.Editor editor;

  public static Boolean getBoolean(Context context, String key) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getBoolean(key, false);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    editor = preferences.edit();
    editor.putBoolean(key, value);
    // commit writes to storage before it returns.
    editor.commit();
  }

}
