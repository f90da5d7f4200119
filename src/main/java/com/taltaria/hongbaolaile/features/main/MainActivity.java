package com.taltaria.hongbaolaile.features.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvitec.paipai.features.dailybonus.DailyBonusFragment;
import com.belvitec.paipai.features.record.withdraw.WithdrawRecordActivity;
import com.belvitec.paipai.features.user.UserViewModel;
import com.belvitec.paipai.features.withdraw.WithdrawActivity;
import com.belvitec.paipai.model.Balance;
import com.belvitec.paipai.model.User;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.ui.activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoginRequiredEvent;
import unnamed.PriceFormatter;
import unnamed.WeChatApi;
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
    findViewById(R.id.tv_withdraw).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openWithdraw();
      }
    });
    findViewById(R.id.tv_withdraw_record).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WithdrawRecordActivity.start(MainActivity.this, userViewModel.getUnionId());
      }
    });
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



  // Treasure card.
  private void initTreasure() {
  }



  // Banner and interstitial through MainViewModel.
  private void initAds() {
  }
}
