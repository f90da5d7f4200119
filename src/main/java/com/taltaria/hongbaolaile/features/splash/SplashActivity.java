/*
 * Shows a splash screen with a splash ad, then opens MainActivity when SplashHandler receives
 * message 0x100. The enter button and SplashAdListener both send 0x100, and each clears pending
 * messages first so only one switch is queued. The handler keeps the splash visible for at least
 * 2000 ms after onCreate.
 */
package com.taltaria.hongbaolaile.features.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hongbao.laila.R;
import com.qq.e.ads.splash.SplashAD;
import com.taltaria.hongbaolaile.features.main.MainActivity;
import com.taltaria.hongbaolaile.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

  private long startTime;

  SplashHandler handler = new SplashHandler(this);

  /**
   * Holds the activity weakly, so a delayed message does not keep it in memory, and a message
   * arriving after it is collected is dropped.
   */
  static final class SplashHandler extends Handler {

    WeakReference<SplashActivity> activityRef;

    SplashHandler(SplashActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override public final void handleMessage(Message msg) {
      super.handleMessage(msg);

      SplashActivity activity = activityRef.get();
      if (activity == null) return;

      switch (msg.what) {

        case 0x100:
          long now = System.currentTimeMillis();
          long duration = now - activity.startTime;
          // If 0x100 arrives 500 ms after startTime, it is resent after 1500 ms, so MainActivity
          // opens about 2000 ms after onCreate.
          if (duration < 2000) {
            sendEmptyMessageDelayed(0x100, 2000 - duration);
            return;
          }

          Intent intent = new Intent(activity, MainActivity.class);
          activity.startActivity(intent);
          activity.finish();
          break;
      }
    }

  }

  @OnClick(R.id.tv_enter) @Override public void onClick(View v) {
    switch (v.getId()) {

      case R.id.tv_enter:
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0x100);
        break;
    }
  }

  @BindView(R.id.fl_splash_ad_parent) FrameLayout flSplashAdParent;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    getWindow().setBackgroundDrawable(null);
    ButterKnife.bind(this);

    startTime = System.currentTimeMillis();

    // Queues the ad request on the UI thread, so it runs after onCreate has returned.
    getWindow().getDecorView().post(new Runnable() {
      @Override public final void run() {
        try {
          new SplashAD(SplashActivity.this, flSplashAdParent,
              "YOUR_GDT_APP_ID",
              "YOUR_GDT_SPLASH_POS_ID", new SplashAdListener(SplashActivity.this));
        } catch (Exception e) {
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Drops any pending 0x100 so a delayed message cannot start MainActivity after this activity
    // is destroyed.
    handler.removeCallbacksAndMessages(null);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed, so back cannot leave the splash.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

}
