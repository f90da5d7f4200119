/*
 * Binds WebViewActivity's two containers and its title text view to views found in a source view.
 * Clicks on the back icon are debounced and routed to the activity's onClick. When a required view
 * is missing or of the wrong type, Utils throws. unbind nulls the three fields and removes the
 * click listener; it may run once, and a second call throws IllegalStateException.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hongbao.laila.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // This form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.flTitleParent = Utils.findRequiredViewAsType(source, R.id.fl_title_parent, "field 'flTitleParent'", FrameLayout.class);
    target.flWebviewParent = Utils.findRequiredViewAsType(source, R.id.fl_webview_parent, "field 'flWebviewParent'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    WebViewActivity target = this.target;
    // target is nulled on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTitleParent = null;
    target.flWebviewParent = null;
    target.tvTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
