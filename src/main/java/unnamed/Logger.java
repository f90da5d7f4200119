/*
 * Sends debug and error lines to Android's log under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class Logger {

  private static final String TAG = "hongbao";

  public static void log(String message) {
    Log.d(TAG, message);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }
}
