/*
 * Removes the fragment registered under a tag from an activity's support fragment manager. It does
 * nothing when the tag finds no fragment, finds one that is not a DialogFragment, or the
 * fragment's state is already saved.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class DialogUtil {

    // v4.app.DialogFragment.
    public static void dismissDialogByTag(@NonNull FragmentActivity activity, @NonNull String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        // Committing a transaction after state has been saved throws IllegalStateException, so in
        // that case the dialog is left in place.
        if ((fragment instanceof DialogFragment) && !fragment.isStateSaved()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }

}
