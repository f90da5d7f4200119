/*
 * Shows a popup inviting the user to open a bonus, scales it in with a spring and reports the
 * choice. initViews waits 200 ms, shrinks the root view to zero and lets a Rebound spring with
 * tension 200 and friction 12 grow it to full size, revealing it on the first update. The open
 * button calls the optional OnOpenListener and then dismisses; the close button dismisses without
 * calling it.
 */
package com.belvitec.paipai.features.bonus;

import android.view.View;
import android.view.ViewGroup;

import com.belvitec.common.dialog.BaseDialogFragment;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.hongbao.laila.R;


public class OpenBonusDialog extends BaseDialogFragment {

    public OnOpenListener listener;
    ViewGroup container;

    @Override
    protected final int getLayoutId() {
        return R.layout.daily_open_bonus_dialog;
    }

    @Override
    protected final void initViews(View view) {
        container = (ViewGroup) view;
        container.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Zero scale matches the spring's start, so each update's value maps straight to
                // the view size as it heads to 1.
                container.setScaleX(0);
                container.setScaleY(0);
                Spring spring = SpringSystem
                        .create()
                        .createSpring();
                SpringConfig config = new SpringConfig(200,
                        12);
                spring.setSpringConfig(config);
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public final void onSpringUpdate(Spring spring) {
                        // Visibility is forced on at the first update, so the view appears only
                        // once the growth begins.
                        if (container.getVisibility() != View.VISIBLE) {
                            container.setVisibility(View.VISIBLE);
                        }
                        float scale = (float) spring.getCurrentValue();
                        container.setScaleX(scale);
                        container.setScaleY(scale);
                    }
                });
                spring.setEndValue(1);
            }
        }, 200);
        container.findViewById(R.id.openBonusOpenBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // listener may be left null, in which case the button just closes the
                        // dialog.
                        if (listener != null) {
                            listener.onOpen();
                        }
                        dismiss();
                    }
                });
        container.findViewById(R.id.openBonusCloseBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dismiss();
                    }
                });
    }

    public interface OnOpenListener {
        void onOpen();
    }
}
