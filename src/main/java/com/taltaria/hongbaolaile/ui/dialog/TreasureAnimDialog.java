/*
 * Dialog whose layout holds one view that starts a shake animation as soon as the view is built.
 * It has no buttons or callbacks.
 */
package com.taltaria.hongbaolaile.ui.dialog;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.belvitec.common.dialog.BaseDialogFragment;
import com.hongbao.laila.R;

/**
 * The treasure box shaking while TreasureActivity waits; TreasureActivity dismisses it.
 */
public class TreasureAnimDialog extends BaseDialogFragment {

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_treasure_anim;
  }

  @Override
  protected void initViews(View contentView) {
    // Starts in initViews, before the view is attached, and keeps running until the dialog goes
    // away.
    contentView.findViewById(R.id.iv_treasure_box)
      .startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.web_treasure_shake));
  }
}
