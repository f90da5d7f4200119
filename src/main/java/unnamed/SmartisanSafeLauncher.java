/*
 * Opens one security app through its launch intent, and calls IntentLauncher.fallback when
 * IntentLauncher.launch returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class SmartisanSafeLauncher {

  public static void openSmartisanSecurity(Context context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.smartisanos.security");
    if (IntentLauncher.launch(context, intent, null)) {
      return;
    }
    IntentLauncher.fallback(context);
  }
}
