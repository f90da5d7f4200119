/*
 * An empty ViewModel base with nothing of its own to add.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
