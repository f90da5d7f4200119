/*
 * Starts activities from intents so that a missing handler does not crash the caller; fallback
 * builds the app-details settings intent and passes it through launch with no error text.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

public final class IntentLauncher {

  /**
   * Starts the intent; a null or unhandled one shows the error (when given) and gives false.
   */
  public static boolean launch(Context context, Intent intent, String error) {
    if (intent != null) {
      try {
        context.startActivity(intent);
        return true;
      } catch (ActivityNotFoundException e) {
        // Only a missing handler is caught; the failure is logged, then falls through to the toast
        // and the false result.
        Logger.error("launch,error=" + e.getMessage());
      }
    }
    if (error != null) {
      Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
    return false;
  }

  /**
   * Opens this app's page in the system settings, where its permissions are granted.
   */
  public static void fallback(Context context) {
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null));
    launch(context, intent, null);
  }
}
