/*
 * Shows a failure popup that grows in from nothing and offers a close button and an action button.
 * initViews schedules a Rebound spring 200 ms later that drives the root view's scale from 0 to 1,
 * and routes both buttons to onClick. onClick ignores taps that DoubleTapGuard flags, calls the
 * optional OnOpListener only for the action button, and dismisses after either button.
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

import unnamed.DoubleTapGuard;

public class FailedDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Optional callback set by the caller; when it is null, the action button only dismisses.
     */
    public OnOpListener listener;
    ViewGroup container;

    @Override
    protected final int getLayoutId() {
        return R.layout.failed_dialog;
    }

    @Override
    protected final void initViews(View view) {
        container = (ViewGroup) view;
        container.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Collapse to zero before the spring starts so the view does not show at full size
                // first.
                container.setScaleX(0);
                container.setScaleY(0);
                Spring spring = SpringSystem
                        .create()
                        .createSpring();
                spring.setSpringConfig(new SpringConfig(200, 12));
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
        container.findViewById(R.id.closeBtn)
                .setOnClickListener(this);
        container.findViewById(R.id.opBtn)
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (DoubleTapGuard.isDoubleTap()) {
            return;
        }
        switch (v.getId()) {
            case R.id.closeBtn:
                break;
            case R.id.opBtn:
                if (listener != null) {
                    listener.onOp();
                }
                break;
            default:
                // Clicks from any other view leave the dialog open, since returning here skips
                // dismiss().
                return;
        }
        dismiss();
    }

    public interface OnOpListener {
        void onOp();
    }
}
