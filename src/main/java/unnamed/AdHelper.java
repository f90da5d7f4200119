/*
 * Checks that a context is an Activity that is not finishing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class AdHelper {

  /** An ad is only worth loading for a screen that is still there to show it. */
  public static boolean canShowAd(Context context) {
    // Any non-Activity context, such as the application, gives false.
    return context instanceof Activity && !((Activity) context).isFinishing();
  }
}
