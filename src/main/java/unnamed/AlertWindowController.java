package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.view.WindowManager;

import com.taltaria.hongbaolaile.ui.widget.HongbaoAlertWindow;

public final class AlertWindowController {

  public WindowManager.LayoutParams layoutParams;
  private WindowManager windowManager;
  public HongbaoAlertWindow alertWindow;
  public PendingIntent pendingIntent;

  /**
   * Caches the service obtained from the first context passed in.
   */
  public final WindowManager getWindowManager(Context context) {
    if (windowManager == null) {
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    return windowManager;
  }

  Runnable removeTask;

  /**
   * Cancels the pending auto-remove first; alertWindow is cleared only when removeView succeeds,
   * so a failed removal can be retried.
   */
  public final void removeAlertWindow() {
    if (removeTask != null && alertWindow != null) {
      alertWindow.removeCallbacks(removeTask);
      removeTask = null;
    }
    if (alertWindow != null) {
      try {
        getWindowManager(alertWindow.getContext()).removeView(alertWindow);
        alertWindow = null;
      } catch (Exception e) {
        Logger.error("error=" + e.getMessage());
      }
    }
  }
}
