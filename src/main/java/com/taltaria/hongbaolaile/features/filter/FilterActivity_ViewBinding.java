/*
 * Connects FilterActivity's annotated fields and back-button handler to views in its layout, and
 * undoes that on unbind. The constructor finds each required view under the source and assigns it
 * directly into the activity's package-visible fields.
 */
package com.taltaria.hongbaolaile.features.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hongbao.laila.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View backView;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Uses the window's decor view as the lookup root, so views can be found only after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has another type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.filterSwitch = Utils.findRequiredViewAsType(source, R.id.switch_filter_keywords, "field 'filterSwitch'", SwitchCompat.class);
    target.filterFlowLayout = Utils.findRequiredViewAsType(source, R.id.filterTagFlowLayout, "field 'filterFlowLayout'", TagFlowLayout.class);
    target.targetSwitch = Utils.findRequiredViewAsType(source, R.id.switch_target_keywords, "field 'targetSwitch'", SwitchCompat.class);
    target.targetTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.targetTagFlowLayout, "field 'targetTagFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread runs again,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    FilterActivity target = this.target;
    // target is cleared right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.filterSwitch = null;
    target.filterFlowLayout = null;
    target.targetSwitch = null;
    target.targetTagFlowLayout = null;

    // Removing the listener drops its reference to the activity along with the view reference.
    backView.setOnClickListener(null);
    backView = null;
  }
}
