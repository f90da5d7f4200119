/*
 * Builds a dialog fragment's content from one layout. onCreateView removes the dialog's title bar
 * and background, inflates the layout id the subclass returns, and passes the root to initViews
 * before returning it.
 */
package com.belvitec.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog whose content is one layout: subclasses name it and bind its views.
 */
public abstract class BaseDialogFragment extends DialogFragment {

  protected abstract int getLayoutId();

  protected abstract void initViews(View contentView);

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Skipped when the fragment has no dialog or window. The transparent background lets the
    // layout's own shape show at its corners.
    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    View view = inflater.inflate(getLayoutId(), container, false);
    initViews(view);
    return view;
  }
}
