/*
 * Checks app-op modes for this app's uid and package through checkOpNoThrow, which is looked up by
 * reflection; any failure along the way counts as not allowed.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public final class PermissionChecker {

  /**
   * True when every app-op in ops is allowed for this app (e.g. 24, the system alert window).
   * Before KitKat there are no app-ops to check.
   */
  public static boolean hasPermission(Context context, int[] ops) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      return true;
    }
    AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    try {
      // The method takes (op, uid, packageName), and its boxed result is why the Integer cast
      // follows.
      Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow",
          int.class, int.class, String.class);
      int uid = context.getApplicationInfo().uid;
      for (int op : ops) {
        int mode = (Integer) checkOp.invoke(manager, op, uid, context.getPackageName());
        // The first op not in MODE_ALLOWED ends the loop with false; an empty ops array gives
        // true.
        if (mode != AppOpsManager.MODE_ALLOWED) {
          return false;
        }
      }
      return true;
    } catch (Exception e) {
      Logger.error("checkOp,error=" + e.getMessage());
      return false;
    }
  }
}
