/*
 * A FrameLayout that wraps one tag view and carries a checked flag. It exposes that flag as
 * Android's state_checked drawable state, so state-list drawables can show the selection.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public final class CheckableTagView extends FrameLayout implements Checkable {

    public CheckableTagView(Context context) {
        super(context);
    }

    public View getTagView() {
        return getChildAt(0);
    }

    private boolean checked;

    @Override
    public void setChecked(boolean checked) {
        // Drawable states are refreshed only on an actual change, so repeated calls with the same
        // value cost nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
