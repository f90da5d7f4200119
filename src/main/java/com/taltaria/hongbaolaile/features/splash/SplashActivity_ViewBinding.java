/*
 * Binds SplashActivity's views. The constructor finds the ad container and the enter button in the
 * source view, stores the container in the activity, and routes button clicks through a debouncing
 * listener to onClick. unbind reverses this and can run only once.
 */
package com.taltaria.hongbaolaile.features.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hongbao.laila.R;

public class SplashActivity_ViewBinding implements Unbinder{

    private SplashActivity target;

    private View tvEnterView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // With no source view given, the lookups search the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.flSplashAdParent = Utils.findRequiredViewAsType(source, R.id.fl_splash_ad_parent, "field 'flSplashAdParent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_enter, "method 'onClick'");
        tvEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        SplashActivity target = this.target;
        // The first unbind clears target, so a second unbind throws.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.flSplashAdParent = null;

            // Removing the click listener stops later taps from reaching the activity.
            tvEnterView.setOnClickListener(null);
            this.tvEnterView = null;
        }
    }

}
