/*
 * Shows short toasts through a single cached Toast built from the application context, changing
 * its text and showing it again for each message; a null context shows nothing.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.widget.Toast;

public final class ToastUtil {

    private static Toast toast;

    @Nullable
    private static Toast getToast(Context context) {
        if (context == null) return null;
        // The application context is used because the Toast is kept in a static field and must not
        // hold on to an activity.
        if (toast == null) toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return toast;
    }

    @UiThread
    public static void showToast(Context context, @StringRes int textId) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setText(textId);
            // The duration is set again on every call, so each message shows for LENGTH_SHORT.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @UiThread
    public static void showToast(Context context, String text) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}
