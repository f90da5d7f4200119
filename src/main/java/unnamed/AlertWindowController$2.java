package unnamed;

public final class AlertWindowController$2 implements Runnable {

  final AlertWindowController controller;

  final String title;
  final String content;

  public AlertWindowController$2(AlertWindowController controller, String title, String content) {
    this.controller = controller;
    this.title = title;
    this.content = content;
  }

  @Override
  public void run() {
    if (controller.alertWindow != null) {
      controller.alertWindow.setTexts(title, content);
      // Created once and reused, so removeCallbacks in removeAlertWindow can match and cancel it.
      if (controller.removeTask == null) {
        controller.removeTask = new Runnable() {
          @Override
          public void run() {
            try {
              // Clearing the intent first means a timed-out alert never sends it.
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
      // Removes the window after 5000 ms; each run posts again, and removeCallbacks clears every
      // queued copy.
      controller.alertWindow.postDelayed(controller.removeTask, 5000L);
    }
  }
}
