package com.taltaria.hongbaolaile.features.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.taltaria.hongbaolaile.ui.activity.BaseActivity;
import com.taltaria.hongbaolaile.ui.activity.TreasureActivity;
import com.taltaria.hongbaolaile.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginRequiredEvent;
import unnamed.PriceFormatter;
import unnamed.ShareClickListener;
import unnamed.ShareSuccessEvent;
import unnamed.WeChatApi;
import unnamed.WechatPayInfoWrapper;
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


    initEntries();


    initBonus();


    initTreasure();


    initAds();
  }

  // The reminder settings that RemindService reads.
  private void initRemindSettings() {
  }



  // Entries to filter, help, treasure box, astro fortune, share, withdraw and records.
  private void initEntries() {
    findViewById(R.id.tv_help).setOnClickListener(v ->
        WebViewActivity.start(this, getString(R.string.web_help_title), getString(R.string.web_help_url)));
    findViewById(R.id.tv_treasure_box).setOnClickListener(v -> TreasureActivity.start(this));
    findViewById(R.id.tv_share).setOnClickListener(v -> showShareDialog(null));
    findViewById(R.id.tv_withdraw).setOnClickListener(v -> openWithdraw());
    findViewById(R.id.tv_withdraw_record).setOnClickListener(v ->
        WithdrawRecordActivity.start(this, userViewModel.getUnionId()));
  }

  // The share dialog: each button shares the app's link through ShareClickListener.
  void showShareDialog(ShareClickListener.ShareCallback callback) {
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
    AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
    shareClickListener = new ShareClickListener();
    shareClickListener.activity = this;
    shareClickListener.dialog = dialog;
    shareClickListener.title = getString(R.string.web_share_title);
    shareClickListener.summary = getString(R.string.web_share_summary);
    shareClickListener.targetUrl = getString(R.string.web_share_url);
    shareClickListener.imageResId = R.drawable.web_share_image;
    shareClickListener.callback = callback;
    // QQ and Qzone report to this listener, also when the result comes back in onActivityResult.
    ShareClickListener.listener = new ShareClickListener.ShareListener(shareClickListener, (byte) 0);
    for (int id : new int[] {R.id.iv_qq, R.id.iv_wx, R.id.iv_circle, R.id.iv_qzone}) {
      view.findViewById(id).setOnClickListener(shareClickListener);
    }
    dialog.show();
  }

  // Held here, as ShareListener holds it only weakly until the share's result comes back.
  private ShareClickListener shareClickListener;

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ShareClickListener.handleResult(data);
  }



  // Daily bonus card, user and withdraw.
  private void initBonus() {
    // Registered until onDestroy: the withdraw screen posts while this one is stopped.
    EventBus.getDefault().register(this);
    userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    userViewModel.getUser().observe(this, new Observer<User>() {
      @Override public void onChanged(@Nullable User user) {
        if (!TextUtils.isEmpty(user.unionid)) {
          userViewModel.checkBonus().observe(MainActivity.this, balanceObserver);
        }
      }
    });
    if (getSupportFragmentManager().findFragmentById(R.id.fl_daily_bonus) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_daily_bonus, new DailyBonusFragment())
          .commit();
    }
  }

  private UserViewModel userViewModel;
  private Balance balance;
  private final Observer<Balance> balanceObserver = new Observer<Balance>() {
    @Override public void onChanged(@Nullable Balance value) {
      balance = value;
      ((TextView) findViewById(R.id.tv_withdraw)).setText(
          getString(R.string.main_withdraw, PriceFormatter.formatPrice(value.balance / 100f)));
    }
  };

  private void openWithdraw() {
    if (TextUtils.isEmpty(userViewModel.getUnionId())) {
      EventBus.getDefault().post(new LoginRequiredEvent());
    } else if (balance == null) {
      userViewModel.checkBonus();
    } else {
      Intent intent = new Intent(this, WithdrawActivity.class);
      intent.putExtra("arg_user_id", userViewModel.getUnionId());
      intent.putExtra("arg_balance", balance.balance);
      intent.putExtra("arg_fee", balance.fee);
      intent.putExtra("arg_min_withdraw_money", balance.minWithdrawMoney);
      startActivity(intent);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  // Sign-in is WeChat's: the request goes out and nothing comes back to this screen.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginRequired(LoginRequiredEvent event) {
    WeChatApi.init(this);
    SendAuth.Req req = new SendAuth.Req();
    req.scope = "snsapi_userinfo";
    req.state = getPackageName();
    WeChatApi.api.sendReq(req);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWithdrawSuccess(WithdrawSuccessEvent event) {
    userViewModel.checkBonus();
  }

  // The daily bonus is received once its share has gone through.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onShareBonus(ShareBonusEvent event) {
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
    if (getSupportFragmentManager().findFragmentById(R.id.fl_treasure) == null) {
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fl_treasure, new TreasureFragment())
          .commit();
    }
  }

  // The treasure sign-up's payment goes to WeChat; it completes on the server's side only.
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWechatPay(WechatPayInfoWrapper wrapper) {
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
    WeChatApi.init(this);
    WeChatApi.api.sendReq(req);
  }



  // Banner and interstitial through MainViewModel.
  private void initAds() {
    MainViewModel viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    ViewGroup bannerContainer = findViewById(R.id.fl_banner);
    viewModel.bannerAd.observe(this, new Observer<BannerView>() {
      @Override public void onChanged(@Nullable BannerView bannerView) {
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
    viewModel.loadBannerAd(this);
    viewModel.loadInterstitialAd(this);
  }
}
