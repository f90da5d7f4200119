/*
 * Reads the app's label from its ApplicationInfo.
 */
package unnamed;

import android.content.Context;

public final class AppInfo {

  /** The app's label as the system shows it. */
  public static String getAppName(Context context) {
    // loadLabel returns the label resource, or the package name when there is none.
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }
}
