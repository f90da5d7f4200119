/*
 * Content of the floating tip window that WindowUtils shows. It inflates the tip layout, puts the
 * app's name into the title, and plays the switch animation. It closes the window when the
 * transparent area is tapped, or when any key arrives while the window is shown.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

public final class NotificationTipView extends FrameLayout {

    public NotificationTipView(Context context) {
        super(context);
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, null);
        final String appName = AppInfo.getAppName(getContext());
        // notification_listener_tip is a format string, and its placeholder receives the app name.
        final String tip = String.format(getContext().getString(R.string.notification_listener_tip), appName);
        ((TextView) view.findViewById(R.id.tv_tip_title)).setText(tip);
        final ImageView ivSwitch = view.findViewById(R.id.iv_tip_switch);
        // The second argument limits playback of the animated drawable to 3 loops.
        Glide.with(getContext().getApplicationContext()).load(R.drawable.tip_switch).into(new GlideDrawableImageViewTarget(ivSwitch, 3));
        view.findViewById(R.id.vi_transparent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowUtils.hide();
            }
        });
        addView(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 弹窗显示时，任何按键事件都直接关闭弹窗
        if (WindowUtils.shown) {
            WindowUtils.hide();
            // Consumed here, so the key is not also delivered to the child views.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
