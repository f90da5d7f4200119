/*
 * Serves as a shared base screen that listens for the close-system-dialogs broadcast while it
 * exists and reacts to a home-key reason by starting two timers. After five seconds it may load an
 * interstitial ad, and after twenty seconds it finishes the screen. A loaded ad is only marked
 * ready: the next onResume shows it as a popup, and the next user interaction closes and drops it.
 * Both timers are bound to the lifecycle provider built in the constructor. They are also disposed
 * on every resume and before each new home-key schedule, so at most one pair is pending. The class
 * also reports pause and resume to analytics and offers a reusable progress dialog.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hongbao.laila.R;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.AdHelper;
import unnamed.AppKeys;
import unnamed.Logger;

public class BaseActivity extends AppCompatActivity {
  /**
   * Built once with this activity as lifecycle owner; bindToLifecycle on it ends each timer stream
   * at the lifecycle event that matches the state at subscription time.
   */
  private final LifecycleProvider<Lifecycle.Event> lifecycleProvider;

  /**
   * Handle for the five-second ad timer, cleared by cancelSubscriptions.
   */
  private Disposable wakeSubscription;
  /**
   * Handle for the twenty-second finish timer, cleared by cancelSubscriptions.
   */
  private Disposable finishSubscription;

  /**
   * Created lazily by showProgressDialog and reused afterwards; package-visible so subclasses in
   * this package can dismiss it.
   */
  AlertDialog progressDialog;
  private TextView messageView;
  private SystemDialogReceiver homeKeyReceiver;

  public BaseActivity() {
    lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
  }

  /**
   * Disposes and nulls each handle still live; a handle already disposed, for example after its
   * timer fired, is left as it is. Runs on each resume and before a new schedule.
   */
  private void cancelSubscriptions() {
    if (finishSubscription != null && !finishSubscription.isDisposed()) {
      finishSubscription.dispose();
      finishSubscription = null;
    }
    if (wakeSubscription != null && !wakeSubscription.isDisposed()) {
      wakeSubscription.dispose();
      wakeSubscription = null;
    }
  }

  /**
   * The dialog and its message view are built only on the first call; a null or empty message
   * keeps the text from the previous call or the layout default.
   */
  protected final void showProgressDialog(String message) {
    if (progressDialog == null) {
      View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_progress, null);
      messageView = view.findViewById(R.id.tv_progress_dialog_message);
      progressDialog = new AlertDialog.Builder(this).setView(view)
        .setOnCancelListener(dialog -> {})
        .create();
    }

    if (!TextUtils.isEmpty(message)) {
      messageView.setText(message);
    }

    // Skipped while finishing, so no dialog is shown for a window that is going away.
    if (!isFinishing()) {
      progressDialog.setCancelable(true);
      progressDialog.show();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so the receiver lives as long as the created
    // activity.
    homeKeyReceiver = new SystemDialogReceiver();
    IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    registerReceiver(homeKeyReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (homeKeyReceiver != null) {
      // Unregistering a receiver that is not registered throws; any exception is swallowed so
      // destruction completes.
      try {
        unregisterReceiver(homeKeyReceiver);
      } catch (Exception ignore) {}
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Analytics pause, paired with the resume call in onResume.
    MobclickAgent.onPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
    // Coming back cancels a pending ad load and the twenty-second finish, so returning within
    // twenty seconds keeps the screen open.
    cancelSubscriptions();
    // An ad loaded while away is shown once here; the ready flag is cleared afterwards whether or
    // not showing succeeded, so a later resume will not show it again.
    if (interstitialAd != null && interstitialReady) {
      try {
        interstitialAd.showAsPopupWindow(this);
      } catch (
        Exception e
        ) {Logger.log("exp,msg=" + e.getMessage());}
    }
    interstitialReady = false;
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    // Any touch or key closes the popup and drops the ad, so it cannot reappear on a later resume.
    if (interstitialAd != null) {
      try {
        interstitialAd.closePopupWindow();
      } catch (
        Exception e
        ) {Logger.log("exp,msg=" + e.getMessage());}
      interstitialAd = null;
    }
  }

  /**
   * Set only by the ad listener after a successful load; read in onResume and cleared in
   * onUserInteraction.
   */
  InterstitialAD interstitialAd;
  boolean interstitialReady;
  /**
   * Reacts only to close-system-dialogs broadcasts whose reason extra equals the home-key value;
   * other or empty reasons do nothing.
   */
  final class SystemDialogReceiver extends BroadcastReceiver {
    final String reasonKey = "reason";
    final String homeKeyValue = "homekey";

    @Override public final void onReceive(Context context, Intent intent) {
      if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {return;}
      String reason = intent.getStringExtra(reasonKey);
      if (!TextUtils.isEmpty(reason)) {
        if (reason.equals(homeKeyValue)) {
          // Home key pressed: try to load an interstitial after 5s and finish after 20s
          Logger.log("setupSchedule");
          cancelSubscriptions();
          // The tick is delivered on the main thread, where the ad is created and loaded only when
          // AdHelper.canShowAd allows it for this context.
          wakeSubscription = Observable.timer(5L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.<Long>bindToLifecycle())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long tick) {
                Logger.log("**");
                if (AdHelper.canShowAd(BaseActivity.this)) {
                  Logger.log("******");
                  Logger.log("pullWakeInterstitialAD");
                  InterstitialAD ad = new InterstitialAD(BaseActivity.this, "YOUR_GDT_APP_ID", AppKeys.appId);
                  // A failed load is ignored, so interstitialReady stays false and onResume shows
                  // nothing.
                  ad.setADListener(new AbstractInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                      interstitialAd = ad;
                      interstitialReady = true;
                    }

                    @Override
                    public void onNoAD(AdError adError) {}
                  });
                  ad.loadAD();
                }
              }
            });
          // Unless a resume or a newer home-key broadcast cancels it first, the screen finishes
          // itself twenty seconds after the home key.
          finishSubscription = Observable.timer(20L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .compose(lifecycleProvider.<Long>bindToLifecycle())
            .subscribe(new Consumer<Long>() {
              @Override
              public void accept(Long tick) {
                BaseActivity.this.finish();
              }
            });
        }
      }
    }
  }
}
