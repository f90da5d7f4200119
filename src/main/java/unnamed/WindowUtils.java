/*
 * Shows and hides one NotificationTipView as a system-alert window at the bottom of the screen,
 * keeping all state in static fields. show sets shown only after addView succeeds, and a repeated
 * show while shown does nothing. hide removes the stored view and clears the flag, and does
 * nothing before a successful show.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class WindowUtils {
    private static WindowManager windowManager;
    private static View popupView;
    private static Context appContext;

    public static boolean shown = false;

    public static void hide() {
        Log.i("WindowUtils", "hide " + shown + ", " + popupView);
        if (shown && popupView != null) {
            Log.i("WindowUtils", "hidePopupWindow");
            windowManager.removeView(popupView);
            shown = false;
        }
    }

    public static void show(Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (shown) {
            Log.i("WindowUtils", "return cause already shown");
            return;
        }
        Log.i("WindowUtils", "showPopupWindow");
        appContext = applicationContext;
        windowManager = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
        popupView = new NotificationTipView(context);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        // Adding this window type can throw, for example without the overlay permission. The catch
        // below then logs the error and leaves shown false.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        // FLAG_NOT_FOCUSABLE is not set, so the window can take key focus. That lets
        // NotificationTipView close it on any key.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        try {
            windowManager.addView(popupView, layoutParams);
            shown = true;
            Log.i("WindowUtils", "add view");
        } catch (Exception e) {
            Log.e("WindowUtils", "error=" + e.getMessage());
        }
    }
}
