/*
 * Lets the user withdraw part of a balance. The caller passes the user id, fee text, balance and
 * minimum amount as extras, and all money values are integers in cents that are divided by 100 for
 * display. The amount field is limited to two decimals, and a click converts the amount to cents
 * and posts a transfer request. On success the screen lowers the local balance, refreshes the
 * label and posts a WithdrawSuccessEvent on the default EventBus.
 */
package com.belvitec.paipai.features.withdraw;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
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

import com.hongbao.laila.R;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.ToastUtil;
import unnamed.WithdrawSuccessEvent;

public class WithdrawActivity extends AppCompatActivity {

    private TextView feeTipsView;
    EditText amountInput;
    TextView moneyView;
    Button withdrawButton;
    private View backButton;
    private String feeInfo;
    private int minWithdrawMoney;
    String userId = "";
    int balance = 0;
    WithdrawViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_activity);
        Intent intent = this.getIntent();
        this.userId = intent.getStringExtra("arg_user_id");
        // A missing user id or fee info stops the screen at once. The balance and minimum default
        // to 0 when they are absent.
        if (TextUtils.isEmpty(this.userId)) {
            throw new IllegalArgumentException("The user id is empty...");
        } else {
            this.feeInfo = intent.getStringExtra("arg_fee");
            if (TextUtils.isEmpty(this.feeInfo)) {
                throw new IllegalArgumentException("The fee info is empty...");
            } else {
                this.balance = intent.getIntExtra("arg_balance", 0);
                this.minWithdrawMoney = intent.getIntExtra("arg_min_withdraw_money", 0);
                this.feeTipsView = (TextView) this.findViewById(R.id.feeTipsTextView);
                this.amountInput = (EditText) this.findViewById(R.id.withdrawInputEditText);
                this.moneyView = (TextView) this.findViewById(R.id.withdrawMoneyTextView);
                this.withdrawButton = (Button) this.findViewById(R.id.withdrawBtn);
                this.backButton = this.findViewById(R.id.backBtn);
                this.feeTipsView.setText(this.getString(R.string.withdraw_explanation, this.feeInfo));
                // Amounts are kept in cents
                String price = PriceFormatter.formatPrice(this.balance * 1.0F / 100.0F);
                this.moneyView.setText(this.getString(R.string.withdraw_money, price));
                this.withdrawButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                // A lone "." is no amount, like an empty field.
                                if (!TextUtils.isEmpty(amountInput.getText()) && !TextUtils.equals(amountInput.getText(), ".")) {
                                    // Rounding instead of casting keeps a product that float error
                                    // leaves just under a whole number of cents from losing a
                                    // cent. For example, "12.5" becomes 1250.
                                    final int amount = Math.round(100.0f * Float.valueOf(amountInput.getText().toString()));
                                    String userId = WithdrawActivity.this.userId;
                                    // Each click creates a new LiveData and observer. With the
                                    // activity as owner, the result is handled only while the
                                    // activity is started, and the observer is dropped with it.
                                    final ObservableLiveData<Boolean> result = new ObservableLiveData<>();
                                    Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
                                    params.put("grant_type", "transfers");
                                    params.put("amount", String.valueOf(amount));
                                    params.put("unionid", userId);
                                    ApiClient.post("https://api.service.example/Api/Withdraw/transfers", params, new ApiCallback<Object>() {
                                                protected final void onFailure(String message) {
                                                    // The base failure handling runs before false is
                                                    // published.
                                                    super.onFailure(message);
                                                    result.setValue(false);
                                                }

                                                protected final void onSuccess(Object object) {
                                                    result.setValue(true);
                                                }
                                            }
                                    );
                                    result.observe(WithdrawActivity.this, new Observer<Boolean>() {
                                                public final void onChanged(Boolean result) {
                                                    if (result) {
                                                        ToastUtil.showToast(WithdrawActivity.this, R.string.withdraw_success);
                                                        amountInput.setText("");
                                                        // The local balance is lowered by the sent amount
                                                        // before formatting, so 10000 cents minus a 2550
                                                        // withdrawal is shown through formatPrice(74.5). The
                                                        // balance is not fetched from the server again.
                                                        String money = PriceFormatter.formatPrice((WithdrawActivity.this.balance -= amount) * 1.0F / 100.0F);
                                                        moneyView.setText(WithdrawActivity.this.getString(R.string.withdraw_money, money));
                                                        // Subscribers elsewhere learn of the withdrawal
                                                        // through this event.
                                                        EventBus.getDefault().post(new WithdrawSuccessEvent());
                                                    } else {
                                                        ToastUtil.showToast(WithdrawActivity.this, R.string.withdraw_failed);
                                                    }
                                                }
                                            }
                                    );
                                }
                            }
                        }
                );
                // The minimum is converted from cents the same way, but is used only in the hint.
                price = PriceFormatter.formatPrice(this.minWithdrawMoney * 1.0F / 100.0F);
                this.amountInput.setHint(this.getString(R.string.withdraw_input_hint, price));
                this.amountInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public final void afterTextChanged(Editable s) {
                                // The button follows the field: empty text disables it and any
                                // text enables it, while the click handler still rejects a lone
                                // ".".
                                if (TextUtils.isEmpty(s)) {
                                    withdrawButton.setEnabled(false);
                                } else {
                                    withdrawButton.setEnabled(true);
                                    String amount = s.toString();
                                    int index = amount.indexOf(".");
                                    // Requiring index > 0 skips text that starts with ".", which
                                    // is left untrimmed.
                                    if (index > 0) {
                                        // Keep at most two decimal places
                                        int diff = amount.length() - index - 1;
                                        if (diff > 2) {
                                            index += 3;
                                            s.delete(index, index + 1);
                                        }
                                    }
                                }
                            }

                            @Override
                            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                            }
                        }
                );
                this.backButton.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                onBackPressed();
                            }
                        }
                );
                // The view model is obtained, but every request above goes straight through
                // ApiClient.
                this.viewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);
            }
        }
    }
}
