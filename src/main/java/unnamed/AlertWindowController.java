/*
 * Shows an overlay window pinned to the top of the screen. It is removed when tapped, when closed,
 * or five seconds after its texts are set. show adds the view through a cached WindowManager and
 * hands off to updateTexts. updateTexts stores the tap intent and posts a ShowTextsTask to the
 * view's queue; that task sets the texts and schedules removeTask. Both listener callbacks and the
 * timer end in removeAlertWindow, which cancels the timer before detaching the view. The nested
 * classes read and write the controller's fields as shared state.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.taltaria.hongbaolaile.ui.widget.HongbaoAlertWindow;

public final class AlertWindowController {

  public WindowManager.LayoutParams layoutParams;
  /**
   * Cached from the first context passed in; contexts passed on later calls are ignored.
   */
  private WindowManager windowManager;
  public HongbaoAlertWindow alertWindow;
  public PendingIntent pendingIntent;

  public final WindowManager getWindowManager(Context context) {
    if (windowManager == null) {
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
    return windowManager;
  }

  /**
   * One Runnable instance is reused for every delayed removal, so a single removeCallbacks call
   * cancels all of its pending posts.
   */
  Runnable removeTask;

  public final void removeAlertWindow() {
    // The timer is cancelled before the view goes, so it cannot run against a detached window.
    if (removeTask != null && alertWindow != null) {
      alertWindow.removeCallbacks(removeTask);
      removeTask = null;
    }
    if (alertWindow != null) {
      try {
        getWindowManager(alertWindow.getContext()).removeView(alertWindow);
        // Cleared only after removeView succeeds; if removal throws, the field still holds the old
        // window.
        alertWindow = null;
      } catch (Exception e) {
        Logger.error("error=" + e.getMessage());
      }
    }
  }

  /**
   * Adds a new alert window at the top of the screen, then sets its texts.
   */
  public final void show(Context context, String title, String text, PendingIntent pendingIntent) {
    alertWindow = new HongbaoAlertWindow(context);
    alertWindow.setAlertEventListener(new AlertEventHandler(this));
    layoutParams = new WindowManager.LayoutParams();
    // From Android 8.0, app overlays must use TYPE_APPLICATION_OVERLAY, so the window type is
    // chosen by API level.
    layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
    // Not focusable, so key input and the back button keep going to the app underneath.
    layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    layoutParams.format = PixelFormat.TRANSLUCENT;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.TOP;
    try {
      getWindowManager(context).addView(alertWindow, layoutParams);
    } catch (Exception e) {
      Logger.error("showAlertWindow,error=" + e.getMessage());
      // Returning here skips updateTexts, so neither the texts nor the new intent are applied
      // after a failed add.
      alertWindow = null;
      return;
    }
    updateTexts(title, text, pendingIntent);
  }

  /**
   * Keeps the latest intent for a tap and shows the texts once the window is attached.
   */
  public final void updateTexts(String title, String text, PendingIntent pendingIntent) {
    this.pendingIntent = pendingIntent;
    if (alertWindow != null) {
      // Posting runs setTexts from the view's own queue; a view that is not yet attached holds the
      // task until it is.
      alertWindow.post(new ShowTextsTask(this, title, text));
    }
  }

  static final class AlertEventHandler implements HongbaoAlertWindow.AlertEventListener {

    final AlertWindowController controller;

    AlertEventHandler(AlertWindowController controller) {
      this.controller = controller;
    }

    @Override
    public void onContainerClick() {
      try {
        if (controller.pendingIntent != null) {
          // If send throws CanceledException, the removal below is skipped and the window stays
          // until the five-second timer.
          controller.pendingIntent.send();
        }
        controller.removeAlertWindow();
      } catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onClose() {
      // The intent is dropped first, so a later tap cannot fire it.
      controller.pendingIntent = null;
      controller.removeAlertWindow();
    }
  }

  static final class ShowTextsTask implements Runnable {

    final AlertWindowController controller;

    final String title;
    final String content;

    ShowTextsTask(AlertWindowController controller, String title, String content) {
      this.controller = controller;
      this.title = title;
      this.content = content;
    }

    @Override
    public void run() {
      if (controller.alertWindow != null) {
        controller.alertWindow.setTexts(title, content);
        // Created once and then reused, so every posted copy is the same object that
        // removeAlertWindow cancels.
        if (controller.removeTask == null) {
          controller.removeTask = new Runnable() {
            @Override
            public void run() {
              try {
                // The timer also clears the intent, so an expired alert leaves nothing to send.
                controller.pendingIntent = null;
                if (controller.alertWindow != null) {
                  controller.removeAlertWindow();
                }
              } catch (Exception e) {
                Logger.error("delayRemoveAlertWindow,error=" + e.getMessage());
              }
            }
          };
        }
        // Each text update posts another removal 5000 ms out, while any earlier post keeps its own
        // time.
        controller.alertWindow.postDelayed(controller.removeTask, 5000L);
      }
    }
  }
}
