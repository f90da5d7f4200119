/*
 * Tells whether a support activity has reached the RESUMED lifecycle state, treating a null
 * activity as not resumed.
 */
package unnamed;

import android.arch.lifecycle.Lifecycle;
import android.support.annotation.CheckResult;
import android.support.v4.app.FragmentActivity;

public final class LifecycleUtil {

    @CheckResult
    public static boolean isActivityResumed(FragmentActivity activity) {
        if (activity == null) return false;
        // RESUMED is the highest lifecycle state, so isAtLeast is true only while the activity is
        // actually resumed.
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
