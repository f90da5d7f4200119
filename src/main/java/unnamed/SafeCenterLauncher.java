/*
 * Opens a security app by trying the launch intents of three package names in order. It stops at
 * the first one for which IntentLauncher.launch returns true, and otherwise calls
 * IntentLauncher.fallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class SafeCenterLauncher {

  public static void openSafeCenter(Context context) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.oppo.safe");
    if (IntentLauncher.launch(context, intent, null)) {
      return;
    }
    intent = context.getPackageManager().getLaunchIntentForPackage("com.color.safecenter");
    if (IntentLauncher.launch(context, intent, null)) {
      return;
    }
    intent = context.getPackageManager().getLaunchIntentForPackage("com.coloros.safecenter");
    if (IntentLauncher.launch(context, intent, null)) {
      return;
    }
    IntentLauncher.fallback(context);
  }
}
