/*
 * Connects HelpActivity's two container fields and its back-icon click to views found in a source
 * view. When a required view is missing or of the wrong type, Utils throws. The click passes
 * through a debouncing listener to the activity's onClick. unbind clears the fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hongbao.laila.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View backView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // This form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    target.flTitleParent = Utils.findRequiredViewAsType(source, R.id.fl_title_parent, "field 'flTitleParent'", FrameLayout.class);
    target.flWebviewParent = Utils.findRequiredViewAsType(source, R.id.fl_webview_parent, "field 'flWebviewParent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can remove the click listener.
    backView = view;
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
    HelpActivity target = this.target;
    // target is nulled on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitleParent = null;
    target.flWebviewParent = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
