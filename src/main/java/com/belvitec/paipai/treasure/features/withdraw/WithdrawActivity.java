/*
 * Screen that lets a user withdraw part of a balance. start() packs the user id, balance, fee text
 * and minimum amount into the launching Intent, and onCreate reads them back, rejecting an empty
 * id or fee. Amounts travel as integer hundredths and are divided by 100 only for display. A tap
 * on the withdraw button parses the typed amount and asks WithdrawViewModel to post it. On success
 * it lowers the local balance, clears the input and posts a BalanceChangedEvent; a failure only
 * shows a toast.
 */
package com.belvitec.paipai.treasure.features.withdraw;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import unnamed.BalanceChangedEvent;
import unnamed.DoubleTapGuard;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.R;
import unnamed.ToastUtil;

public class WithdrawActivity extends AppCompatActivity {
    private TextView feeTipsView;
    EditText inputEditText;
    TextView withdrawMoneyView;
    Button withdrawButton;
    private View backButton;

    WithdrawViewModel viewModel;
    /**
     * Minimum withdrawal in hundredths, read from the Intent and used only to build the input
     * hint.
     */
    private int minWithdrawMoney;

    /**
     * The extra keys here must match those read in onCreate; balance and minWithdrawMoney are in
     * hundredths, so a balance of 1250 is displayed from 12.5.
     */
    public static void start(Context context, String unionId, int balance, String fee, int minWithdrawMoney) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("arg_user_id", unionId);
        intent.putExtra("arg_balance", balance);
        intent.putExtra("arg_fee", fee);
        intent.putExtra("arg_min_withdraw_money", minWithdrawMoney);
        context.startActivity(intent);
    }

    private String userId = "";
    private String fee;
    /**
     * Current balance in hundredths; it starts from the Intent and is lowered locally after each
     * successful withdrawal.
     */
    int balance = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);

        Intent intent = getIntent();
        userId = intent.getStringExtra("arg_user_id");
        // A missing or empty id or fee ends the screen at creation with an exception, so callers
        // must go through start() with both set.
        if (TextUtils.isEmpty(userId)) {
            throw new IllegalArgumentException("The user id is empty...");
        }
        fee = intent.getStringExtra("arg_fee");
        if (TextUtils.isEmpty(fee)) {
            throw new IllegalArgumentException("The fee info is empty...");
        }
        // A missing balance or minimum falls back to 0.
        balance = intent.getIntExtra("arg_balance", 0);
        minWithdrawMoney = intent.getIntExtra("arg_min_withdraw_money", 0);

        feeTipsView = (TextView) findViewById(R.id.feeTipsTextView);
        inputEditText = (EditText) findViewById(R.id.withdrawInputEditText);
        withdrawMoneyView = (TextView) findViewById(R.id.withdrawMoneyTextView);
        withdrawButton = (Button) findViewById(R.id.withdrawBtn);
        backButton = findViewById(R.id.backBtn);
        // The fee string is shown as given, while balance and minimum are formatted from
        // hundredths.
        feeTipsView.setText(getString(R.string.withdraw_explanation, fee));
        // The 1.0f forces float division; integer division would turn 1234 / 100 into 12 instead
        // of 12.34.
        String money = PriceFormatter.formatPrice(1.0f * balance / 100);
        withdrawMoneyView.setText(getString(R.string.withdraw_money, money));
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the guard reports a repeat tap, the click is ignored before any parsing or
                // request.
                if (DoubleTapGuard.isDoubleTap()) {
                    return;
                }
                // A lone "." is no amount, like an empty field.
                if (TextUtils.isEmpty(inputEditText.getText()) || TextUtils.equals(inputEditText.getText(), ".")) {
                    return;
                }
                // Converts the typed text to hundredths, rounding, so "1.05" becomes 105.
                final int amount = Math.round(100 * Float.valueOf(inputEditText.getText().toString()));
                // Each tap makes a new request with its own result holder, observed with this
                // activity as owner.
                ObservableLiveData<Boolean> result = viewModel.withdraw(amount);
                result.observe(WithdrawActivity.this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSuccess) {
                        if (isSuccess) {
                            ToastUtil.showToast(WithdrawActivity.this, R.string.withdraw_success);
                            inputEditText.setText("");
                            // The shown balance is reduced locally rather than refetched, and the
                            // BalanceChangedEvent lets other listeners reload.
                            balance -= amount;
                            String curMoney = PriceFormatter.formatPrice(1.0f * balance / 100);
                            withdrawMoneyView.setText(getString(R.string.withdraw_money, curMoney));
                            EventBus.getDefault().post(new BalanceChangedEvent());
                        } else {
                            ToastUtil.showToast(WithdrawActivity.this, R.string.withdraw_failed);
                        }
                    }
                });
            }
        });
        String minWithdrawMoneyStr = PriceFormatter.formatPrice(1.0f * minWithdrawMoney / 100);
        inputEditText.setHint(getString(R.string.withdraw_input_hint, minWithdrawMoneyStr));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field disables the button, but any non-empty text enables it, even
                // a lone dot, which is why the click handler checks for "." again.
                if (TextUtils.isEmpty(s)) {
                    withdrawButton.setEnabled(false);
                    return;
                }
                withdrawButton.setEnabled(true);

                // Keep at most two digits after the decimal point
                String str = s.toString();
                int decimalPos = str.indexOf(".");
                // Text with no dot, or with the dot as its first character, is left as is.
                if (decimalPos <= 0) {
                    return;
                }
                // Example: "3.456" has its dot at index 1, so 6 - 1 - 1 = 3 digits, and the
                // character at index 4 is deleted, giving "3.45".
                int decimalDigits = str.length() - decimalPos - 1;
                if (decimalDigits > 2) {
                    // Editing s inside afterTextChanged calls this watcher again, so a pasted
                    // "3.4567" loses one digit per pass until two remain.
                    s.delete(decimalPos + 3, decimalPos + 4);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The provider returns the same view model when this activity is recreated, and unionId is
        // set again each time before any click can reach withdraw().
        viewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);
        viewModel.unionId = userId;
    }
}
