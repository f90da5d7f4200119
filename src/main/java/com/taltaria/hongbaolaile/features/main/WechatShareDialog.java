/*
 * Dialog fragment that inflates the share layout and sends clicks on both share buttons to one
 * handler. The handler ignores rapid repeat taps via DoubleTapGuard and dismisses the dialog only
 * when a listener is set.
 */
package com.taltaria.hongbaolaile.features.main;

import android.view.View;

import com.hongbao.laila.R;
import com.belvitec.common.dialog.BaseDialogFragment;

import unnamed.DoubleTapGuard;

public class WechatShareDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface ShareListener {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.wechat_share_dialog;
    }

    @Override
    protected final void initViews(View contentView) {
        contentView.findViewById(R.id.wechatBtn).setOnClickListener(this);
        contentView.findViewById(R.id.momentsBtn).setOnClickListener(this);
    }

    private ShareListener listener;

    @Override
    public void onClick(View v) {
        if (DoubleTapGuard.isDoubleTap()) {
            return;
        }

        // With listener null, a tap leaves the dialog open.
        if (listener == null) {
            return;
        }

        dismiss();
    }
}
