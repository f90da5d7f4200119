/*
 * Runs a bonus activity screen: a header with the pool amount, the participant and bag counts and
 * the start time, a countdown, a join button driven by round state, and a paginated grid of past
 * rounds. onCreate reads the user id and finishes at once if it is empty; otherwise it wires the
 * views and observes the view model's live data, then requests the activity and the first page of
 * rounds. Button clicks post requests whose callbacks receive the view model or a local live data,
 * and the observers then update the screen or show dialogs. Three fields carry state between
 * callbacks: joinState mirrors the last applied round state and picks the join action,
 * waitingForResume triggers a refetch after sign-up, and leftForHome, set by the broadcast
 * receiver, changes what the back button does.
 */
package com.belvitec.paipai.treasure.features.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.belvitec.common.widget.EnhancedNestedScrollView;
import com.belvitec.paipai.features.bonus.FailedDialog;
import com.belvitec.paipai.features.bonus.OpenBonusDialog;
import com.belvitec.paipai.features.bonus.ReceiveBonusDialog;
import com.belvitec.paipai.treasure.features.detail.DetailActivity;
import com.belvitec.paipai.treasure.features.wallet.WalletActivity;
import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.GrabResult;
import com.belvitec.paipai.treasure.model.Round;
import com.belvitec.paipai.treasure.model.ShareContent;
import com.belvitec.paipai.treasure.model.Treasure;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.ui.activity.WebViewActivity;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.DialogUtil;
import unnamed.DoubleTapGuard;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.RoundState;
import unnamed.ToastUtil;
import unnamed.TimeFormatter;
import unnamed.TreasureRankAdapter;
import unnamed.TreasureWrapper;

public class TreasureMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key for the union id: start writes it and onCreate reads it back.
     */
    private static final String ARG_USER_ID = "arg_user_id";

    private AppBarLayout appBarLayout;
    EnhancedNestedScrollView scrollView;
    TextView moneyText;
    TextView amountText;
    TextView bagsText;
    TextView timeText;
    TextView countDownText;
    TextView lastRoundText;
    private RecyclerView recyclerView;
    SuperTextView joinButton;
    ImageView endImageView;

    TreasureRankAdapter adapter;
    TreasureMainViewModel viewModel;

    /**
     * Starts the screen for one user; if unionId is null or empty, onCreate finishes immediately
     * without loading anything.
     */
    public static void start(Context context, String unionId) {
        Intent intent = new Intent(context, TreasureMainActivity.class);
        intent.putExtra(ARG_USER_ID, unionId);
        context.startActivity(intent);
    }

    /**
     * Last round state applied to the join button. Starting at -1 means the first state received
     * always differs, so the button is always styled once. onClick also uses it: 0 signs up, 3
     * grabs, 5 opens the detail screen, and any other value ignores the tap.
     */
    int joinState = -1;

    /**
     * waitingForResume is set after the sign-up request is posted, so the next onPostResume
     * refetches the activity once. leftForHome is set only by HomeKeyReceiver; once true, the back
     * button opens the main screen instead of going back.
     */
    private boolean waitingForResume, leftForHome;

    private HomeKeyReceiver homeKeyReceiver;

    @Override
    public void onClick(View view) {
        // One guard covers every button, so a rapid second tap on any of them is dropped.
        if (DoubleTapGuard.isDoubleTap()) return;

        if (view.getId() == R.id.backBtn) {
            if (leftForHome) {
                // left via home or recent apps: open the main screen in a new task
                Intent intent = new Intent();
                // The main screen is named by class string within this package and started in a
                // new task, then this screen finishes, so back leads somewhere after the user has
                // returned from home or recent apps.
                intent.setClassName(getPackageName(), "com.taltaria.hongbaolaile.features.main.MainActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                onBackPressed();
            }
        } else if (view.getId() == R.id.luckyBtn) {
            // A new live data is created on each tap, and its observer is bound to this activity's
            // lifecycle; ShareCallback is given this instance, which the observer below watches.
            ObservableLiveData<ShareContent> shareData = new ObservableLiveData<>();
            // The TreeMap with an ascending comparator keeps request parameters ordered by key;
            // every request in this class builds its parameters this way.
            Map params = new TreeMap<>(new AscendingStringComparator());
            params.put("grant_type", "getLink");
            params.put("unionid", viewModel.unionId);
            ApiClient.post("https://api.treasure.example/Api/Index/getLink", params, new ShareCallback(viewModel, shareData));
            shareData.observe(this, new Observer<ShareContent>() {
                @Override
                public void onChanged(ShareContent result) {
                    // A null result counts as a failed request and only shows the error toast.
                    if (result == null) {
                        ToastUtil.showToast(TreasureMainActivity.this, R.string.error);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));

                    // In the package com.hongbao.laila the fixed link is used; any other package
                    // uses the server's link. The text is the content followed directly by the
                    // link, with no separator.
                    String link = "http://wx.share.example/";
                    if (!TextUtils.equals(getPackageName(), "com.hongbao.laila")) {
                        link = result.link;
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, result.content + link);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.share));
                    startActivity(chooser);
                }
            });
        } else if (view.getId() == R.id.walletBtn) {
            WalletActivity.start(this, viewModel.unionId);
        } else if (view.getId() == R.id.helpBtn) {
            WebViewActivity.start(this, getString(R.string.treasure_help), "https://api.treasure.example/Api/Help/help.html");
        } else if (view.getId() == R.id.main_content_join_btn) {
            switch (joinState) {
                case 0: {
                    // Signs up for the current treasure with the pay type fixed to WxPay;
                    // PayCallback receives the view model, and the screen refreshes on the next
                    // resume rather than from a response observer here.
                    Map params = new TreeMap<>(new AscendingStringComparator());
                    params.put("grant_type", "signUp");
                    params.put("unionid", viewModel.unionId);
                    params.put("type", viewModel.getTreasureId());
                    params.put("paytype", "WxPay");
                    ApiClient.post("https://api.treasure.example/Api/Cash/signUp", params, new PayCallback(viewModel));
                    waitingForResume = true;
                    break;
                }
                case 5:
                    openDetail();
                    break;
                case 3: {
                    // Grab flow: the result arrives through grabData, and the observer shows
                    // dialogs based on its state.
                    ObservableLiveData<GrabResult> grabData = new ObservableLiveData<>();
                    Map params = new TreeMap<>(new AscendingStringComparator());
                    params.put("grant_type", "grabBonus");
                    params.put("unionid", viewModel.unionId);
                    params.put("type", viewModel.getTreasureId());
                    ApiClient.post("https://api.treasure.example/Api/Cash/grabBonus", params, new GrabCallback(viewModel, grabData));
                    grabData.observe(this, new Observer<GrabResult>() {
                        @Override
                        public void onChanged(final GrabResult result) {
                            // State 0 is a win: the open-bonus dialog leads to the receive dialog.
                            // Money is in cents, so 250 becomes 2.5 before PriceFormatter formats
                            // it. Any other state shows FailedDialog, whose action also opens the
                            // detail screen.
                            if (result.state == 0) { // success
                                OpenBonusDialog dialog = new OpenBonusDialog();
                                dialog.listener = new OpenBonusDialog.OnOpenListener() {
                                    @Override
                                    public void onOpen() {
                                        ReceiveBonusDialog dialog = ReceiveBonusDialog.newInstance(
                                                getString(R.string.receive_bonus_tips),
                                                PriceFormatter.formatPrice(result.money * 1f / 100),
                                                getString(R.string.see_detail));
                                        dialog.listener = new ReceiveBonusDialog.OnReceiveListener() {
                                            @Override
                                            public void onReceive() {
                                                openDetail();
                                                // The receive dialog is dismissed by the same tag it
                                                // was shown with on the line below, its simple class
                                                // name.
                                                DialogUtil.dismissDialogByTag(TreasureMainActivity.this, ReceiveBonusDialog.class.getSimpleName());
                                            }
                                        };
                                        dialog.show(getSupportFragmentManager(), ReceiveBonusDialog.class.getSimpleName());
                                    }
                                };
                                dialog.show(getSupportFragmentManager(), OpenBonusDialog.class.getSimpleName());
                            } else {
                                FailedDialog dialog = new FailedDialog();
                                dialog.listener = new FailedDialog.OnOpListener() {
                                    @Override
                                    public void onOp() {
                                        openDetail();
                                    }
                                };
                                dialog.show(getSupportFragmentManager(), FailedDialog.class.getSimpleName());
                            }
                            // The activity is refetched after every grab result, win or not, so
                            // the countdown and join button reflect the new round state.
                            viewModel.fetchActivity();
                        }
                    });
                    break;
                }
            }
        } else if (view.getId() == R.id.main_more_round_info) {
            // load the next page of rounds
            if ((viewModel.pageIndex == 0) && (viewModel.detailsData.getValue() == null || viewModel.detailsData.getValue().size() <= 0)) {
                return;
            }
            Map params = new TreeMap<>(new AscendingStringComparator());
            params.put("grant_type", "getBonusList");
            // Requests the page after pageIndex; for example, pageIndex 2 sends pageStart "3".
            // Later pages go through DetailsCallback, while the first page in onCreate uses
            // RoundCallback.
            params.put("pageStart", String.valueOf(viewModel.pageIndex + 1));
            if (!TextUtils.isEmpty(viewModel.unionId)) {
                params.put("unionid", viewModel.unionId);
            }
            ApiClient.post("https://api.treasure.example/Api/Cash/getBonusList", params, new DetailsCallback(viewModel));
        }
    }

    /**
     * Opens the detail screen for this user and the view model's current treasure id; it is shared
     * by the join button in state 5 and by both bonus dialogs.
     */
    final void openDetail() {
        DetailActivity.start(this, viewModel.unionId, viewModel.getTreasureId());
    }

    @Override @SuppressWarnings("ConstantConditions")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_main_activity);
        String unionId = getIntent().getStringExtra(ARG_USER_ID);
        // Without a union id none of the requests can be made, so the screen closes before any
        // view or view model setup.
        if (TextUtils.isEmpty(unionId)) {
            finish();
            return;
        }
        // The view model is scoped to this activity and outlives configuration changes; the union
        // id is copied into it because every request reads it from there.
        viewModel = ViewModelProviders.of(this).get(TreasureMainViewModel.class);
        viewModel.unionId = unionId;
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        scrollView = (EnhancedNestedScrollView) findViewById(R.id.nestedScrollView);
        moneyText = (TextView) findViewById(R.id.main_header_money);
        amountText = (TextView) findViewById(R.id.main_header_amount);
        bagsText = (TextView) findViewById(R.id.main_header_bags);
        timeText = (TextView) findViewById(R.id.main_header_time);
        countDownText = (TextView) findViewById(R.id.main_content_count_down);
        lastRoundText = (TextView) findViewById(R.id.main_content_last_round);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        joinButton = (SuperTextView) findViewById(R.id.main_content_join_btn);
        endImageView = (ImageView) findViewById(R.id.main_content_end_image_view);
        joinButton.setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.walletBtn).setOnClickListener(this);
        findViewById(R.id.helpBtn).setOnClickListener(this);
        findViewById(R.id.luckyBtn).setOnClickListener(this);
        findViewById(R.id.main_more_round_info).setOnClickListener(this);

        // One custom font is applied to the header numbers and the countdown.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BebasNeue.otf");
        moneyText.setTypeface(typeface);
        amountText.setTypeface(typeface);
        bagsText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        countDownText.setTypeface(typeface);

        adapter = new TreasureRankAdapter(this);
        recyclerView.setAdapter(adapter);

        // The grid has 12 columns, and the adapter gives each position its span; for example, a
        // span of 12 fills a row, 6 takes half and 4 a third.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return TreasureRankAdapter.getSpanCount(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Fling starts disabled, and nested scrolling is turned off on the list so the outer
        // scroll view moves the list with the page.
        scrollView.setFlingEnable(false);
        recyclerView.setNestedScrollingEnabled(false);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                // Fling is enabled only when the app bar is fully collapsed. With a total range of
                // 300, offset -300 gives 300-300=0 and enables it; offset -120 gives -180 and
                // disables it.
                scrollView.setFlingEnable(Math.abs(verticalOffset) - layout.getTotalScrollRange() == 0);
            }
        });
        // Live data is created only when missing, so a view model kept across recreation keeps its
        // instances and the new observers reattach to them.
        if (viewModel.treasureData == null) {
            viewModel.treasureData = new ObservableLiveData<>();
        }
        viewModel.treasureData.observe(this, new Observer<Treasure>() {
            @Override
            public void onChanged(Treasure result) {
                String money;
                // Money is in cents: 500 divides evenly and shows "5", while 250 goes through
                // PriceFormatter as 2.5.
                if (result.money % 100 == 0) {
                    // 清除无效0
                    money = String.valueOf(result.money / 100);
                } else {
                    money = PriceFormatter.formatPrice(result.money * 1f / 100);
                }
                moneyText.setText(money);
                amountText.setText(result.clientNum);
                bagsText.setText(result.bonusNum);
                // actStart is in seconds and is converted to milliseconds for the formatter.
                timeText.setText(TimeFormatter.formatClock(result.actStart * 1000L));

                // Each treasure update is also broadcast on the default EventBus, wrapped, for any
                // subscriber elsewhere.
                EventBus.getDefault().post(new TreasureWrapper(result));
            }
        });
        if (viewModel.roundData == null) {
            viewModel.roundData = new ObservableLiveData<>();
        }
        viewModel.roundData.observe(this, new Observer<Round>() {
            @Override
            public void onChanged(Round result) {
                String money;
                if (result.money % 100 == 0) {
                    // 清除无效0
                    money = String.valueOf(result.money / 100);
                } else {
                    money = PriceFormatter.formatPrice(result.money * 1f / 100);
                }
                // Shows the last round's amount, formatted with the same cents rule as the header,
                // along with its participant and bag counts.
                lastRoundText.setText(getString(R.string.last_round_info, money, String.valueOf(result.clientNum), String.valueOf(result.bonusNum)));
            }
        });
        if (viewModel.detailsData == null) {
            viewModel.detailsData = new ObservableLiveData<>();
        }
        viewModel.detailsData.observe(this, new Observer<List<Detail>>() {
            @Override public void onChanged(List<Detail> result) {
                // Each emission is appended, never replacing what is there, and only the new range
                // is announced; with 10 items and 5 new, this calls notifyItemRangeInserted(10,
                // 5).
                List<Detail> items = adapter.getItems();
                int position = items.size();
                items.addAll(result);
                adapter.notifyItemRangeInserted(position, result.size());
            }
        });
        if (viewModel.stateData == null) {
            viewModel.stateData = new ObservableLiveData<>();
        }
        viewModel.stateData.observe(this, new Observer<RoundState>() {
            @Override
            public void onChanged(RoundState result) {
                // The countdown, in seconds, is redrawn on every emission, while the button is
                // restyled only when the state changes.
                countDownText.setText(TimeFormatter.formatDuration(result.countdown * 1000L));
                if (joinState != result.state) {
                    joinState = result.state;
                    switch (result.state) {
                        case 0:
                            // 可以加入
                            joinButton.setEnabled(true);
                            joinButton.setSolid(getResources().getColor(R.color.color_79cb9c));
                            joinButton.setText(R.string.grab_btn_join);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            // 等待开始
                            joinButton.setEnabled(false);
                            joinButton.setSolid(getResources().getColor(R.color.color_babdb6));
                            joinButton.setText(R.string.grab_btn_wait);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            // 倒计时中
                            joinButton.setEnabled(false);
                            joinButton.setSolid(getResources().getColor(R.color.color_babdb6));
                            joinButton.setText(R.string.grab_btn_countdown);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            joinButton.setEnabled(true);
                            joinButton.setSolid(getResources().getColor(R.color.color_79cb9c));
                            joinButton.setText(R.string.grab_btn_grabing);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 4:
                            joinButton.setEnabled(false);
                            joinButton.setSolid(getResources().getColor(R.color.color_babdb6));
                            joinButton.setText(R.string.grab_btn_without_paying);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 5:
                            joinButton.setEnabled(true);
                            joinButton.setSolid(getResources().getColor(R.color.color_79cb9c));
                            joinButton.setText(R.string.grab_btn_opened);
                            endImageView.setVisibility(View.INVISIBLE);
                            break;
                        case 6:
                            joinButton.setEnabled(false);
                            joinButton.setSolid(getResources().getColor(R.color.color_babdb6));
                            joinButton.setText(R.string.grab_btn_finished);
                            endImageView.setVisibility(View.VISIBLE);
                            break;
                    }
                    // The button is shown after the first state arrives; a state outside 0 to 6
                    // still updates joinState and shows the button, but leaves its styling
                    // unchanged.
                    joinButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Initial load: the activity state plus the first page of rounds (pageStart "0"), sent
        // with the union id only when it is present.
        viewModel.fetchActivity();
        Map params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getBonusList");
        params.put("pageStart", "0");
        if (!TextUtils.isEmpty(viewModel.unionId)) {
            params.put("unionid", viewModel.unionId);
        }
        ApiClient.post("https://api.treasure.example/Api/Cash/getBonusList", params, new RoundCallback(viewModel));

        // CLOSE_SYSTEM_DIALOGS is broadcast when system dialogs close, for example on home or
        // recent apps; its reason extra says which one.
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//设置接收广播的类型
        registerReceiver(homeKeyReceiver, intentFilter);//动态注册广播接收器
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null when onCreate finished early, and unregistering a receiver that was
        // never registered would throw.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared before fetching, so only the first resume after a sign-up triggers
        // the refetch.
        if (waitingForResume) {
            waitingForResume = false;
            viewModel.fetchActivity();
        }
    }

    /**
     * Marks that the user left through the home key or recent apps, which changes how the back
     * button behaves afterwards.
     */
    final class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {//接收到想要的广播类型
                String reason = intent.getStringExtra(reasonExtra);
                // The reason extra can be absent, and any other reason leaves leftForHome
                // unchanged.
                if (reason != null) {
                    // home key or recent apps key pressed
                    if (reason.equals(homeKeyReason) || reason.equals(recentAppsReason)) {
                        leftForHome = true;
                    }
                }
            }
        }
    }
}
