/*
 * Shows a received-bonus popup with a title, an amount and an action label passed in at creation.
 * newInstance packs the three strings into the fragment arguments; onCreate reads them back into
 * fields, and initViews later copies those fields into the views, so it relies on onCreate having
 * run first. The action button only notifies the optional OnReceiveListener and does not dismiss;
 * the close button dismisses.
 */
package com.belvitec.paipai.features.bonus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.belvitec.common.dialog.BaseDialogFragment;
import com.hongbao.laila.R;


public class ReceiveBonusDialog extends BaseDialogFragment {

    public OnReceiveListener listener;
    private SuperTextView opButton;
    private TextView titleView;
    private TextView moneyView;
    private ViewGroup container;
    private String title;
    private String money;
    private String opText;

    /**
     * money must be non-empty or onCreate throws; title and opText may be null.
     */
    public static ReceiveBonusDialog newInstance(String title,
                                                 @NonNull String money,
                                                 String opText) {
        Bundle bundle = new Bundle();
        bundle.putString("arg_title",
                title);
        bundle.putString("arg_money",
                money);
        bundle.putString("arg_op_text",
                opText);

        ReceiveBonusDialog d = new ReceiveBonusDialog();
        d.setArguments(bundle);

        return d;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.daily_receive_bonus_layout;
    }

    @Override
    protected final void initViews(View view) {
        container = (ViewGroup) view;
        titleView = (TextView) view.findViewById(R.id.receiveBonusTitleTextView);
        titleView.setText(title);
        moneyView = (TextView) view.findViewById(R.id.receiveBonusMoneyTextView);
        moneyView.setText(money);
        opButton = (SuperTextView) container.findViewById(R.id.receiveBonusOpBtn);
        opButton.setText(opText);
        opButton.setOnClickListener(new View.OnClickListener() {
            // Clicking leaves the dialog showing; only the close button below dismisses it here.
            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onReceive();
                }
            }
        });
        container.findViewById(R.id.receiveBonusCloseBtn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        dismiss();
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three fields stay null, so the check below throws.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("arg_title");
            money = bundle.getString("arg_money");
            opText = bundle.getString("arg_op_text");
        }

        // TextUtils.isEmpty rejects both null and "", so an amount passed as "" fails in onCreate
        // before any view is built.
        if (TextUtils.isEmpty(money)) {
            throw new IllegalArgumentException("The money is empty...");
        }
    }

    public interface OnReceiveListener {
        void onReceive();
    }
}
