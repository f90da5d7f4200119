/*
 * Shows a waiting popup that scales in with a spring and then starts a floating animation on an
 * image. initViews schedules the spring 200 ms later, so fortunaView, looked up at the end of
 * initViews, is already set when the spring's updates use it. Once the spring reports a scale of
 * exactly 1, the float-up animation starts if the fragment's state is not saved and the activity
 * is resumed. onDismiss clears that animation before handing off to the base class.
 */
package com.belvitec.paipai.features.bonus;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belvitec.common.dialog.BaseDialogFragment;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.hongbao.laila.R;

import unnamed.LifecycleUtil;

public class WaitBonusDialog extends BaseDialogFragment {

    ViewGroup container;
    ImageView fortunaView;

    @Override
    protected final int getLayoutId() {
        return R.layout.daily_wait_bonus_dialog;
    }

    @Override
    protected final void initViews(View view) {
        container = (ViewGroup) view;
        container.postDelayed(new Runnable() {
            @Override
            public final void run() {
                container.setScaleX(0);
                container.setScaleY(0);
                Spring spring = SpringSystem
                        .create()
                        .createSpring();
                spring.setSpringConfig(new SpringConfig(200,
                        12));
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public final void onSpringUpdate(Spring spring) {
                        if (container.getVisibility() != View.VISIBLE) {
                            container.setVisibility(View.VISIBLE);
                        }
                        float scale = (float) spring.getCurrentValue();
                        container.setScaleX(scale);
                        container.setScaleY(scale);
                        // Only the spring's end value of 1 starts the float animation;
                        // intermediate values just resize the view.
                        if (scale == 1) {
                            // Skips the animation after state is saved or while the activity is
                            // not resumed, for example when the activity was paused during the 200
                            // ms delay.
                            if (!isStateSaved() && LifecycleUtil.isActivityResumed(getActivity())) {
                                Animation anim = AnimationUtils.loadAnimation(getActivity(),
                                        R.anim.float_up_anim);
                                fortunaView.startAnimation(anim);
                            }
                        }
                    }
                });
                spring.setEndValue(1);
            }
        }, 200);
        container.findViewById(R.id.waitBonusCloseBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        WaitBonusDialog.this.dismiss();
                    }
                });
        fortunaView = (ImageView) container.findViewById(R.id.waitBonusFortunaView);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Null when dismissed before initViews ran; otherwise the running float animation is
        // stopped so it does not outlive the dialog.
        if (fortunaView != null) {
            fortunaView.clearAnimation();
        }
        super.onDismiss(dialog);
    }
}
