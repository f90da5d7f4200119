/*
 * Shows a short toast only while the public static enabled flag is true; setting it to false
 * silences every call.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class DebugToastUtil {

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
