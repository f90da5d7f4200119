/*
 * Shows the user's wallet: the balance with a withdraw button, and three paged record lists
 * (bonus, pay, withdraw) in tabs. onCreate reads the user id from the intent and wires up the
 * WalletViewModel. It then creates one adapter per list, observes the view model's four streams
 * and requests the balance and the first page of each list. Each tab page is a RecyclerView that
 * asks the view model for its next page from a scroll listener, and each page that arrives is
 * appended to its adapter. A BalanceChangedEvent on the EventBus reloads the balance and rebuilds
 * the withdraw list.
 */
package com.belvitec.paipai.treasure.features.wallet;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.belvitec.common.widget.OnLoadMoreListener;
import com.belvitec.common.widget.SlidingTabLayout;
import com.belvitec.paipai.model.User;
import com.belvitec.paipai.treasure.features.withdraw.WithdrawActivity;
import com.belvitec.paipai.treasure.model.Balance;
import com.belvitec.paipai.treasure.model.Record;
import com.bumptech.glide.Glide;
import com.hongbao.laila.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BalanceChangedEvent;
import unnamed.DoubleTapGuard;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.PrefsUtil;
import unnamed.ServiceHolder;
import unnamed.TreasureRecordAdapter;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {
    private CircleImageView avatarImage;
    TextView moneyText;
    private SlidingTabLayout tabLayout;
    ViewPager viewPager;
    SuperTextView withdrawButton;
    TextView withdrawHintText;

    private RecyclerView payRecordList;
    /**
     * The adapters are created in onCreate and outlive the pages; each holds every row appended so
     * far for its list.
     */
    TreasureRecordAdapter payAdapter;
    private RecyclerView bonusRecordList;
    TreasureRecordAdapter bonusAdapter;
    private RecyclerView withdrawRecordList;
    TreasureRecordAdapter withdrawAdapter;

    private WalletViewModel viewModel;

    /**
     * Builds one RecyclerView per tab when the pager asks for it. The tab order is bonus, pay,
     * withdraw, which must match both titleIds and the position branches in instantiateItem.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        private int[] titleIds = {R.string.bonus_record, R.string.pay_record, R.string.withdraw_record};

        @Override public int getCount() {
            return titleIds.length;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, because instantiateItem returns the
            // RecyclerView it adds.
            return view == object;
        }

        @Override public CharSequence getPageTitle(int position) {
            return getString(titleIds[position]);
        }

        // Position 0 builds the bonus list and 1 the pay list; any other position builds the
        // withdraw list. Each branch adds its view to the container before returning it.
        @Override public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                bonusRecordList = new RecyclerView(WalletActivity.this);
                bonusRecordList.setHasFixedSize(true);
                bonusRecordList.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
                bonusRecordList.setAdapter(bonusAdapter);
                // The scroll listener asks the view model for the next bonus page; the page number
                // is kept in the view model, not here.
                bonusRecordList.addOnScrollListener(new OnLoadMoreListener() {
                    @Override public void onLoadMore() {
                        viewModel.loadBonusRecords();
                    }
                });

                container.addView(bonusRecordList);

                return bonusRecordList;
            } else if (position == 1) {
                payRecordList = new RecyclerView(WalletActivity.this);
                payRecordList.setHasFixedSize(true);
                payRecordList.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
                payRecordList.setAdapter(payAdapter);
                payRecordList.addOnScrollListener(new OnLoadMoreListener() {
                    @Override public void onLoadMore() {
                        viewModel.loadPayRecords();
                    }
                });

                container.addView(payRecordList);

                return payRecordList;
            } else {
                withdrawRecordList = new RecyclerView(WalletActivity.this);
                withdrawRecordList.setHasFixedSize(true);
                withdrawRecordList.setLayoutManager(new LinearLayoutManager(WalletActivity.this));
                withdrawRecordList.setAdapter(withdrawAdapter);
                withdrawRecordList.addOnScrollListener(new OnLoadMoreListener() {
                    @Override public void onLoadMore() {
                        viewModel.loadWithdrawRecords();
                    }
                });

                container.addView(withdrawRecordList);

                return withdrawRecordList;
            }
        }
    };

    /**
     * The id travels under the "arg_user_id" extra; onCreate calls finish() when it is missing or
     * empty.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("arg_user_id", userId);
        context.startActivity(intent);
    }

    @Override public void onClick(View v) {
        // A tap that DoubleTapGuard reports as a double tap is dropped before any action runs.
        if (DoubleTapGuard.isDoubleTap()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.backBtn) {
            onBackPressed();
        } else if (id == R.id.withdrawBtn) {
            // balanceData must already hold a value here, or getValue() is null and reading its
            // fields throws. The balance, fee and minimum are passed on in the units the server
            // sent.
            final String unionId = viewModel.unionId;
            final Balance balance = viewModel.balanceData.getValue();
            WithdrawActivity.start(this, unionId, balance.crrBalance, balance.fee, balance.minWithdrawMoney);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_wallet_activity);
        getWindow().setBackgroundDrawable(null);
        // Registered here and unregistered in onDestroy, so requestUpdateBalance gets
        // BalanceChangedEvent only between the two.
        EventBus.getDefault().register(this);

        final String unionId = getIntent().getStringExtra("arg_user_id");
        if (TextUtils.isEmpty(unionId)) {
            finish();
        }

        // ViewModelProviders returns the same WalletViewModel for this activity across
        // configuration changes, so the fields set on it persist.
        viewModel = ViewModelProviders.of(this).get(WalletViewModel.class);
        viewModel.unionId = unionId;
        // Each screen lists the records from page 0 again, as its adapters start empty.
        viewModel.payPage = viewModel.bonusPage = viewModel.withdrawPage = -1;

        avatarImage = (CircleImageView) findViewById(R.id.avatarImageView);
        moneyText = (TextView) findViewById(R.id.moneyTextView);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        withdrawButton = (SuperTextView) findViewById(R.id.withdrawBtn);
        withdrawHintText = (TextView) findViewById(R.id.withdrawHintTextView);

        findViewById(R.id.backBtn).setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        // The font is loaded from assets each time onCreate runs; only the balance text uses it.
        final Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font/BebasNeue.otf");
        moneyText.setTypeface(typeface);

        // The avatar URL comes from the user saved as JSON under the "user" preference key and
        // parsed with Gson.
        final String userJson = PrefsUtil.getString("user", "");
        final User user = ServiceHolder.getGson().fromJson(userJson, User.class);
        Glide.with(this).load(user.headimgurl).into(avatarImage);

        tabLayout.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override public void onTabSelect(int position) {
                // Tapping a tab selects the pager page at the same position.
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every list page alive once built, so switching tabs
        // keeps its rows and scroll position.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);

        // One adapter per list. The observers below append to each item list, and
        // requestUpdateBalance clears the withdraw one.
        payAdapter = new TreasureRecordAdapter(this);
        bonusAdapter = new TreasureRecordAdapter(this);
        withdrawAdapter = new TreasureRecordAdapter(this);

        // The balance stream is created only when absent, so a ViewModel instance that already has
        // one keeps it. The record streams are made anew, so no page is shown twice.
        if (viewModel.balanceData == null) {
            viewModel.balanceData = new ObservableLiveData<>();
        }
        viewModel.balanceData.observe(this, new Observer<Balance>() {
            @Override public void onChanged(Balance balance) {
                // Amounts arrive in hundredths of the shown unit: crrBalance 12345 is shown as
                // formatPrice(123.45). balance.enable sets both the button colour and whether it
                // can be tapped.
                moneyText.setText(PriceFormatter.formatPrice(balance.crrBalance * 1.0f / 100));
                if (balance.enable) {
                    withdrawButton.setSolid(getResources().getColor(R.color.color_79cb9c));
                    withdrawButton.setEnabled(true);
                } else {
                    withdrawButton.setSolid(getResources().getColor(R.color.color_babdb6));
                    withdrawButton.setEnabled(false);
                }
                // The minimum withdrawal is shown the same way: 100 becomes formatPrice(1.0).
                final String formatPrice = PriceFormatter.formatPrice(balance.minWithdrawMoney * 1.0f / 100);
                withdrawHintText.setText(getString(R.string.wallet_withdraw_hint, formatPrice));
            }
        });

        viewModel.payRecordsData = new ObservableLiveData<>();
        viewModel.payRecordsData.observe(this, new Observer<List<Record>>() {
            @Override public void onChanged(List<Record> result) {
                // Each emission is one page. Its rows go after the existing ones, and only the
                // inserted range is notified: with 20 rows shown and 10 arriving, positions 20 to
                // 29. A null or empty page changes nothing.
                if (payAdapter != null && result != null && result.size() > 0) {
                    final List<Record> adapterData = payAdapter.getItems();
                    final int startPos = adapterData.size();
                    adapterData.addAll(result);
                    payAdapter.notifyItemRangeInserted(startPos, result.size());
                }
            }
        });

        viewModel.bonusRecordsData = new ObservableLiveData<>();
        viewModel.bonusRecordsData.observe(this, new Observer<List<Record>>() {
            @Override public void onChanged(@Nullable List<Record> records) {
                // Same append rule as the pay list, for bonus pages.
                if (bonusAdapter != null && records != null && records.size() > 0) {
                    final List<Record> adapterData = bonusAdapter.getItems();
                    final int startPos = adapterData.size();
                    adapterData.addAll(records);
                    bonusAdapter.notifyItemRangeInserted(startPos, records.size());
                }
            }
        });

        viewModel.withdrawRecordsData = new ObservableLiveData<>();
        viewModel.withdrawRecordsData.observe(this, new Observer<List<Record>>() {
            @Override public void onChanged(@Nullable List<Record> records) {
                // Same append rule, for withdraw pages; requestUpdateBalance empties this list
                // first when it reloads.
                if (withdrawAdapter != null && records != null && records.size() > 0) {
                    final List<Record> adapterData = withdrawAdapter.getItems();
                    final int startPos = adapterData.size();
                    adapterData.addAll(records);
                    withdrawAdapter.notifyItemRangeInserted(startPos, records.size());
                }
            }
        });

        // All page counters are -1 at this point, so each list requests page 0.
        viewModel.loadBalance();
        viewModel.loadPayRecords();
        viewModel.loadBonusRecords();
        viewModel.loadWithdrawRecords();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The withdraw list is loaded again from page 0, which holds the newest rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestUpdateBalance(BalanceChangedEvent event) {
        // Order matters: the adapter is emptied and withdrawPage reset before loading, so the new
        // page 0 is appended to an empty list instead of after stale rows.
        viewModel.loadBalance();
        withdrawAdapter.getItems().clear();
        withdrawAdapter.notifyDataSetChanged();
        viewModel.withdrawPage = -1;
        viewModel.loadWithdrawRecords();
    }
}
