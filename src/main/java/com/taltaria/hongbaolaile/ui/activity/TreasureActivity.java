/*
 * Runs rounds of an animation dialog, and about half of the rounds also start loading one native
 * ad. Each round shows the animation, and 3.1 seconds later the animation is dismissed and a
 * follow-up dialog is chosen. If no ad view has arrived, a dialog with continue and finish
 * callbacks appears. If an ad view has arrived, it is rendered in an AlertDialog above a continue
 * button. Continue starts a new round, while finishing or any other dismissal of the ad dialog
 * ends the activity. The handler, runnable, ad loader and ad view are shared across rounds and
 * released in onDestroy.
 */
package com.taltaria.hongbaolaile.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hongbao.laila.R;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.taltaria.hongbaolaile.ui.dialog.TreasureAlipayDialog;
import com.taltaria.hongbaolaile.ui.dialog.TreasureAnimDialog;

import java.util.List;

import unnamed.EmptyNativeAdListener;

public class TreasureActivity extends AppCompatActivity {
  /**
   * Recreated when null; the hide runnable nulls it after dismissing, so each round gets a fresh
   * dialog.
   */
  TreasureAnimDialog animDialog;
  private Handler handler = new Handler();
  private Runnable hideRunnable;
  private NativeExpressAD nativeAd;
  /**
   * Last ad view delivered by the loader; non-null at hide time selects the ad dialog, and it is
   * destroyed and cleared when continue is pressed.
   */
  NativeExpressADView nativeAdView;

  /**
   * The parity of the current millisecond decides whether an ad is requested; the loader is built
   * once and reused, and loadAD(1) asks for a single ad.
   */
  final void showAnimAndAd() {
    // Load a native ad on roughly every other attempt
    if (System.currentTimeMillis() % 2 != 0) {
      if (nativeAd == null) {
        nativeAd = new NativeExpressAD(
          this,
          new ADSize(300, 320),
          "YOUR_GDT_APP_ID",
          "YOUR_GDT_POS_ID",
          new EmptyNativeAdListener() {
          @Override
          public void onADLoaded(List<NativeExpressADView> ads) {
            // A newer ad replaces the previous one, which is destroyed first; the first ad in the
            // list is kept.
            if (nativeAdView != null) {
              nativeAdView.destroy();
            }
            nativeAdView = ads.get(0);
          }
        });
      }
      nativeAd.loadAD(1);
    }

    if (animDialog == null) {
      animDialog = new TreasureAnimDialog();
    }
    animDialog.show(getSupportFragmentManager(), "TreasureAnimDialog");

    // Built once and reposted each round, so it always reads the current animDialog and
    // nativeAdView fields.
    if (hideRunnable == null) {
      hideRunnable = new Runnable() {
        @Override
        public void run() {
          // The screen may be in the background by now, so its saved state may not hold these.
          animDialog.dismissAllowingStateLoss();
          animDialog = null;

          // No ad view here means none was requested or none loaded within 3.1 seconds, so the
          // fallback dialog is shown.
          if (nativeAdView == null) {
            final TreasureAlipayDialog dialog = new TreasureAlipayDialog();
            dialog.listener = new TreasureAlipayDialog.TreasureAlipayListener() {
              @Override
              public void onContinue() {
                dialog.dismiss();
                showAnimAndAd();
              }

              @Override
              public void onFinish() {
                finish();
              }
            };
            // Committed allowing state loss for the same reason as the dismiss above.
            getSupportFragmentManager().beginTransaction()
              .add(dialog, "TreasureAlipayDialog").commitAllowingStateLoss();
          } else {
            LinearLayout parent = new LinearLayout(TreasureActivity.this);
            parent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.WRAP_CONTENT,
              LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parentParams.gravity = Gravity.CENTER_HORIZONTAL;
            parent.addView(nativeAdView, parentParams);

            View button = getLayoutInflater().inflate(
              R.layout.treasure_continue_btn,
              parent,
              false
            );
            parent.addView(button);
            // Any dismissal not caused by the continue button finishes the activity; the flag
            // tells the two apart and is reset so the next ad dialog starts clear.
            final AlertDialog alertDialog = new AlertDialog.Builder(TreasureActivity.this)
              .setView(parent)
              .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                  if (adClicked) {
                    adClicked = false;
                  } else {
                    finish();
                  }
                }
              }).create();
            nativeAdView.render();
            button.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Set before dismiss, because the dismiss listener reads it synchronously to
                // decide between finishing and continuing.
                adClicked = true;
                alertDialog.dismiss();
                // The ad view is detached from this round's layout and destroyed, so the next
                // round needs a newly loaded ad.
                ViewGroup parent = (ViewGroup) nativeAdView.getParent();
                if (parent != null) {
                  parent.removeView(nativeAdView);
                }
                nativeAdView.destroy();
                nativeAdView = null;
                showAnimAndAd();
              }
            });
            alertDialog.show();
          }
        }
      };
    }
    // 3100 ms after the dialog is shown, the animation ends and one of the two follow-up dialogs
    // appears.
    handler.postDelayed(hideRunnable, 3100);
  }

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, TreasureActivity.class);
    activity.startActivity(intent);
    // Replaces the default window transition with a fade in and fade out.
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_no_treasure);

    showAnimAndAd();
  }

  @Override
  protected void onDestroy() {
    if (animDialog != null && animDialog.isVisible()) {
      animDialog.dismissAllowingStateLoss();
    }
    // Removing the pending runnable stops a round from opening dialogs after the activity is
    // destroyed.
    if (hideRunnable != null) {
      handler.removeCallbacks(hideRunnable);
      hideRunnable = null;
    }
    if (nativeAdView != null) {
      nativeAdView.destroy();
    }
    super.onDestroy();
  }

  /**
   * Set only by the continue button and read once by the ad dialog's dismiss listener.
   */
  boolean adClicked;
}
