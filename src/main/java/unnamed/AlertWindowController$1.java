package unnamed;

import android.app.PendingIntent;

import com.taltaria.hongbaolaile.ui.widget.HongbaoAlertWindow;

public final class AlertWindowController$1 implements HongbaoAlertWindow.AlertEventListener {

  final AlertWindowController controller;

  public AlertWindowController$1(AlertWindowController controller) {
    this.controller = controller;
  }

  /**
   * Sends the pending intent, then removes the window; if the intent was cancelled the window
   * stays open.
   */
  @Override
  public void onContainerClick() {
    try {
      if (controller.pendingIntent != null) {
        controller.pendingIntent.send();
      }
      controller.removeAlertWindow();
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }

  /**
   * Clears the intent so nothing is sent after the user closes the alert.
   */
  @Override
  public void onClose() {
    controller.pendingIntent = null;
    controller.removeAlertWindow();
  }
}
