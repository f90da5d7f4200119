/*
 * Main screen. onCreate runs five setup steps in order: reminder settings, entries, bonus,
 * treasure and ads. Reminder controls read and write PrefsUtil and notify the service by
 * broadcast. A count receiver and an EventBus registration made here stay active until onDestroy
 * removes them. EventBus subscribers turn sign-in, withdraw, share-bonus and payment events into
 * WeChat requests, balance reloads or share dialogs.
 */
package com.taltaria.hongbaolaile.features.main;

import android.app.TimePickerDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvitec.astrofortune.AstroFortuneActivity;
import com.belvitec.paipai.event.ShareBonusEvent;
import com.belvitec.paipai.features.dailybonus.DailyBonusFragment;
import com.belvitec.paipai.features.record.withdraw.WithdrawRecordActivity;
import com.belvitec.paipai.features.user.UserViewModel;
import com.belvitec.paipai.features.withdraw.WithdrawActivity;
import com.belvitec.paipai.model.Balance;
import com.belvitec.paipai.model.User;
import com.belvitec.paipai.treasure.features.TreasureFragment;
import com.belvitec.paipai.treasure.model.WechatPayInfo;
import com.hongbao.laila.R;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.taltaria.hongbaolaile.features.filter.FilterActivity;
import com.taltaria.hongbaolaile.receiver.RemindReceiver;
import com.taltaria.hongbaolaile.ui.activity.BaseActivity;
import com.taltaria.hongbaolaile.ui.activity.TreasureActivity;
import com.taltaria.hongbaolaile.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import unnamed.IntentLauncher;
import unnamed.LoginRequiredEvent;
import unnamed.PermissionChecker;
import unnamed.PrefsUtil;
import unnamed.PriceFormatter;
import unnamed.SafeCenterLauncher;
import unnamed.ShareClickListener;
import unnamed.ShareSuccessEvent;
import unnamed.SmartisanSafeLauncher;
import unnamed.SysProps;
import unnamed.WeChatApi;
import unnamed.WechatPayInfoWrapper;
import unnamed.WindowUtils;
import unnamed.WithdrawSuccessEvent;

/**
 * The app's main screen: the reminder settings, the entries to the other screens, the daily bonus
 * and treasure cards, and the events that nothing else takes.
 */
public class MainActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    initRemindSettings();
    // The entry click handlers read userViewModel, which initBonus assigns next. They run only on
    // taps after onCreate returns, so this order holds.
    initEntries();
    // Registers this activity with EventBus, which onDestroy undoes.
    initBonus();
    initTreasure();
    initAds();
  }

  // The reminder settings that RemindService reads.
  private void initRemindSettings() {
    // Must be found before the receiver registers, because each broadcast writes into this view.
    totalRemindTimesView = findViewById(R.id.tv_total_remind_times);
    // Shows the stored count at start, or 0 if none has been saved.
    showTotalRemindTimes(PrefsUtil.getInt(getString(R.string.key_total_remind_times), 0));
    // The broadcast carries the new count as an int extra under the same key string as the
    // preference.
    registerReceiver(remindTimesReceiver,
        new IntentFilter("com.taltaria.hongbaolaile.update.total_remind_times"));

    // The defaults are the ones RemindService reads with.
    bindRemindSwitch(R.id.sw_open_service, R.string.key_open_service, false);
    bindRemindSwitch(R.id.sw_open_notification, R.string.key_open_notification, true);
    bindRemindSwitch(R.id.sw_open_warning_tone, R.string.key_open_warning_tone, true);
    bindRemindSwitch(R.id.sw_open_vibration, R.string.key_open_vibration, false);
    bindRemindSwitch(R.id.sw_open_no_disturbing, R.string.key_open_no_disturbing, false);

    Spinner toneView = findViewById(R.id.sp_warning_tone);
    // The preference holds a 1-based flag, while spinner positions start at 0. Flag 3 selects
    // position 2, and the default flag 1 selects the first item.
    toneView.setSelection(PrefsUtil.getInt(getString(R.string.key_warning_tone_flag), 1) - 1);
    toneView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key = getString(R.string.key_warning_tone_flag);
        // The spinner also reports its current item after layout. This comparison keeps that
        // report from rewriting the preference and broadcasting.
        if (PrefsUtil.getInt(key, 1) != position + 1) {
          PrefsUtil.putInt(key, position + 1);
          // Tells the service to take up the new tone.
          sendBroadcast(new Intent("com.taltaria.hongbaolaile.service.update.warning_tone"));
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {
      }
    });

    bindNoDisturbingTime(R.id.tv_no_disturbing_start, R.string.key_no_disturbing_start_time, 0);
    // Ends default to 7 * 3600 = 25200 seconds, which shows as 07:00. Starts default to 0, which
    // shows as 00:00.
    bindNoDisturbingTime(R.id.tv_no_disturbing_end, R.string.key_no_disturbing_end_time, 7 * 3600);
  }

  private TextView totalRemindTimesView;

  /**
   * Updates the count while the screen exists. It is registered in initRemindSettings.
   */
  private final BroadcastReceiver remindTimesReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      showTotalRemindTimes(intent.getIntExtra(getString(R.string.key_total_remind_times), 0));
    }
  };

  @Override protected void onDestroy() {
    // Undoes both registrations made during onCreate before the activity is torn down.
    unregisterReceiver(remindTimesReceiver);
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void showTotalRemindTimes(int times) {
    totalRemindTimesView.setText(getString(R.string.remind_total_times, times));
  }

  private void bindRemindSwitch(int viewId, final int keyId, boolean defaultValue) {
    SwitchCompat switchView = findViewById(viewId);
    // Each switch shows its stored value, or the given default if none is stored.
    switchView.setChecked(PrefsUtil.getBoolean(getString(keyId), defaultValue));
    switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle is saved. Only turning the service switch on runs the checks below.
        PrefsUtil.putBoolean(getString(keyId), isChecked);
        if (isChecked && keyId == R.string.key_open_service) {
          checkRemindService();
        }
      }
    });
  }

  /**
   * The service needs its accessibility switch, and its alert window the overlay permission.
   */
  private void checkRemindService() {
    // Checks one thing per toggle. Overlay permission is looked at only once the service is
    // enabled.
    if (!RemindReceiver.isRemindServiceEnabled(this)) {
      startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
      // Opens the system accessibility settings and then calls WindowUtils.show with this
      // activity.
      WindowUtils.show(this);
    } else if (!PermissionChecker.hasPermission(this, new int[]{24})) {
      // Cancel just closes the dialog. The positive button tries a vendor-specific settings
      // screen.
      new AlertDialog.Builder(this)
          .setMessage(R.string.remind_overlay_permission_tip)
          .setNegativeButton(android.R.string.cancel, null)
          .setPositiveButton(R.string.remind_open_safe_center,
              new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  openSafeCenter();
                }
              })
          .show();
    }
  }

  private void openSafeCenter() {
    // Smartisan is checked before OPPO, and any other manufacturer gets the fallback launcher.
    if (SysProps.manufacturerContains("smartisan")) {
      SmartisanSafeLauncher.openSmartisanSecurity(this);
    } else if (SysProps.manufacturerContains("oppo")) {
      SafeCenterLauncher.openSafeCenter(this);
    } else {
      IntentLauncher.fallback(this);
    }
  }

  /**
   * Quiet hours are kept as seconds since midnight.
   */
  private void bindNoDisturbingTime(int viewId, final int keyId, long defaultValue) {
    final TextView timeView = findViewById(viewId);
    // Read once when binding and captured for the label and as a fallback.
    final long seconds = PrefsUtil.getLong(getString(keyId), defaultValue);
    // 25200 seconds gives 25200 / 3600 = 7 and 25200 % 3600 / 60 = 0, shown as "07:00". 5400
    // seconds shows as "01:30".
    timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 3600, seconds % 3600 / 60));
    timeView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Re-read on every tap, because the captured value is stale after an earlier pick.
        long current = PrefsUtil.getLong(getString(keyId), seconds);
        new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
          @Override public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Stores 22:30 as 3600 * 22 + 60 * 30 = 81000 seconds.
            PrefsUtil.putLong(getString(keyId), 3600 * hourOfDay + 60 * minute);
            timeView.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            // Tells the service to reload the quiet hours.
            sendBroadcast(
                new Intent("com.taltaria.hongbaolaile.service.update.no_disturbing_time"));
          }
        }, (int) (current / 3600), (int) (current % 3600 / 60), true).show();
      }
    });
  }

  // Entries to filter, help, treasure box, astro fortune, share, withdraw and records.
  private void initEntries() {
    // Each handler builds its target when tapped.
    findViewById(R.id.tv_entry_filter).setOnClickListener(v -> FilterActivity.launch(this));
    findViewById(R.id.tv_help).setOnClickListener(v ->
        WebViewActivity.start(this, getString(R.string.web_help_title), getString(R.string.web_help_url)));
    findViewById(R.id.tv_treasure_box).setOnClickListener(v -> TreasureActivity.start(this));
    findViewById(R.id.tv_share).setOnClickListener(v -> showShareDialog(null));
    findViewById(R.id.tv_entry_astro).setOnClickListener(
        v -> startActivity(new Intent(this, AstroFortuneActivity.class)));
    findViewById(R.id.tv_withdraw).setOnClickListener(v -> openWithdraw());
    // Passes the union id the view model holds at tap time.
    findViewById(R.id.tv_withdraw_record).setOnClickListener(v ->
        WithdrawRecordActivity.start(this, userViewModel.getUnionId()));
  }

  // The share dialog: each button shares the app's link through ShareClickListener.
  void showShareDialog(ShareClickListener.ShareCallback callback) {
    // Inflated with no parent, because the AlertDialog becomes its container.
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
    AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
    // Each dialog gets a new listener that replaces the previous one in the field.
    shareClickListener = new ShareClickListener();
    shareClickListener.activity = this;
    shareClickListener.dialog = dialog;
    shareClickListener.title = getString(R.string.web_share_title);
    shareClickListener.summary = getString(R.string.web_share_summary);
    shareClickListener.targetUrl = getString(R.string.web_share_url);
    shareClickListener.imageResId = R.drawable.web_share_image;
    shareClickListener.callback = callback;
    // QQ and Qzone report to this listener, also when the result comes back in onActivityResult.
    ShareClickListener.listener = new ShareClickListener.ShareListener(shareClickListener);
    // All four buttons share the one listener, which receives the tapped view.
    for (int id : new int[] {R.id.iv_qq, R.id.iv_wx, R.id.iv_circle, R.id.iv_qzone}) {
      view.findViewById(id).setOnClickListener(shareClickListener);
    }
    dialog.show();
  }

  // Held here, as ShareListener holds it only weakly until the share's result comes back.
  private ShareClickListener shareClickListener;

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes every result to ShareClickListener, whatever the request code, so QQ share results
    // arrive there.
    ShareClickListener.handleResult(data);
  }

  // Daily bonus card, user and withdraw.
  private void initBonus() {
    // Registered until onDestroy: the withdraw screen posts while this one is stopped.
    EventBus.getDefault().register(this);
    // ViewModelProviders keeps the same UserViewModel across configuration changes.
    userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    userViewModel.getUser().observe(this, new Observer<User>() {
      @Override public void onChanged(@Nullable User user) {
        // Each user update with a non-empty union id calls checkBonus again and observes its
        // result with the shared balanceObserver.
        if (!TextUtils.isEmpty(user.unionid)) {
          userViewModel.checkBonus().observe(MainActivity.this, balanceObserver);
        }
      }
    });
    // Added only when not already restored, so the card is never duplicated.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_daily_bonus) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_daily_bonus, new DailyBonusFragment())
          .commit();
    }
  }

  private UserViewModel userViewModel;
  /**
   * Null until the first balance arrives. openWithdraw checks for null before reading it.
   */
  private Balance balance;
  private final Observer<Balance> balanceObserver = new Observer<Balance>() {
    @Override public void onChanged(@Nullable Balance value) {
      // Also kept for openWithdraw. The shown amount is balance / 100, so 1234 becomes 12.34
      // before formatting.
      balance = value;
      ((TextView) findViewById(R.id.tv_withdraw)).setText(
          getString(R.string.main_withdraw, PriceFormatter.formatPrice(value.balance / 100f)));
    }
  };

  private void openWithdraw() {
    // Three cases. With no union id, this asks for sign-in, which onLoginRequired here receives.
    // With no balance yet, it calls checkBonus and opens nothing this time. Otherwise it opens the
    // withdraw screen.
    if (TextUtils.isEmpty(userViewModel.getUnionId())) {
      EventBus.getDefault().post(new LoginRequiredEvent());
    } else if (balance == null) {
      userViewModel.checkBonus();
    } else {
      Intent intent = new Intent(this, WithdrawActivity.class);
      // Passes the raw Balance fields, not the formatted text.
      intent.putExtra("arg_user_id", userViewModel.getUnionId());
      intent.putExtra("arg_balance", balance.balance);
      intent.putExtra("arg_fee", balance.fee);
      intent.putExtra("arg_min_withdraw_money", balance.minWithdrawMoney);
      startActivity(intent);
    }
  }

  // Sign-in is WeChat's: the request goes out and nothing comes back to this screen.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginRequired(LoginRequiredEvent event) {
    // The API is set up before use, because WeChatApi.api is read right after.
    WeChatApi.init(this);
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    // The request carries the package name as its state.
    req.state = getPackageName();
    WeChatApi.api.sendReq(req);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWithdrawSuccess(WithdrawSuccessEvent event) {
    // After a withdrawal, asks for the balance again.
    userViewModel.checkBonus();
  }

  // The daily bonus is received once its share has gone through.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShareBonus(ShareBonusEvent event) {
    // A successful share posts ShareSuccessEvent. A failed one posts nothing.
    showShareDialog(new ShareClickListener.ShareCallback() {
      @Override public void onSuccess() {
        EventBus.getDefault().post(new ShareSuccessEvent());
      }

      @Override public void onFailure() {
      }
    });
  }

  // Treasure card.
  private void initTreasure() {
    // Added only when not already restored.
    if (getSupportFragmentManager().findFragmentById(R.id.fl_treasure) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_treasure, new TreasureFragment())
          .commit();
    }
  }

  // The treasure sign-up's payment goes to WeChat; it completes on the server's side only.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWechatPay(WechatPayInfoWrapper wrapper) {
    // Copies every field one to one into the PayReq. Note that pkg goes to packageValue.
    WechatPayInfo info = wrapper.payInfo;
    PayReq req = new PayReq();
    req.appId = info.appid;
    req.partnerId = info.partnerid;
    req.prepayId = info.prepayid;
    req.packageValue = info.pkg;
    req.nonceStr = info.noncestr;
    req.timeStamp = info.timestamp;
    req.sign = info.sign;
    req.extData = info.extData;
    // The API is set up before sendReq reads WeChatApi.api.
    WeChatApi.init(this);
    WeChatApi.api.sendReq(req);
  }

  // Banner and interstitial through MainViewModel.
  private void initAds() {
    // The same MainViewModel survives rotation, so its ads are delivered again to the new
    // observers.
    MainViewModel viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    ViewGroup bannerContainer = findViewById(R.id.fl_banner);
    viewModel.bannerAd.observe(this, new Observer<BannerView>() {
      @Override public void onChanged(@Nullable BannerView bannerView) {
        // Cleared first so only the latest banner is shown.
        bannerContainer.removeAllViews();
        bannerContainer.addView(bannerView);
      }
    });
    viewModel.interstitialAd.observe(this, new Observer<InterstitialAD>() {
      @Override public void onChanged(@Nullable InterstitialAD ad) {
        // Blocks further ads until this one is closed.
        viewModel.interstitialBlocked = true;
        ad.showAsPopupWindow(MainActivity.this);
      }
    });
    // Loads start after both observers are attached.
    viewModel.loadBannerAd(this);
    viewModel.loadInterstitialAd(this);
  }
}
