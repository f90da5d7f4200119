/*
 * Two-button dialog over BaseDialogFragment. Continue and finish taps go to the public listener,
 * and a cancel also reports finish. The buttons do not dismiss the dialog themselves.
 */
package com.taltaria.hongbaolaile.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.belvitec.common.dialog.BaseDialogFragment;
import com.hongbao.laila.R;

/**
 * Shown when no ad came with the treasure box: the listener continues or finishes; a cancel by
 * Back or an outside tap finishes too.
 */
public class TreasureAlipayDialog extends BaseDialogFragment {

  public interface TreasureAlipayListener {
    void onContinue();

    void onFinish();
  }

  /**
   * Set by the caller, and may be null. Every call checks it first.
   */
  public TreasureAlipayListener listener;

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_treasure_alipay;
  }

  @Override
  protected void initViews(View contentView) {
    contentView.findViewById(R.id.tv_treasure_continue).setOnClickListener(v -> {
      if (listener != null) listener.onContinue();
    });
    contentView.findViewById(R.id.tv_treasure_finish).setOnClickListener(v -> {
      if (listener != null) listener.onFinish();
    });
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // Back or an outside tap reports the same onFinish as the finish button. A plain dismiss() is
    // not a cancel and reports nothing.
    if (listener != null) listener.onFinish();
  }
}
