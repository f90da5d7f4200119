/*
 * Checks the splash screen without an ad. It opens the main screen and finishes 2 seconds after
 * start, and back presses in the meantime are consumed. Tapping the enter view does not shorten
 * that 2-second minimum.
 */
package com.taltaria.hongbaolaile.features.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the splash reads the test's clock through System.currentTimeMillis().
@Config(instrumentedPackages = "com.taltaria.hongbaolaile.features.splash")
public class SplashActivityTest {

  @Test public void noAdOpensMainScreenAfterTwoSecondsAndBackIsSwallowed() {
    ActivityController<SplashActivity> controller =
        Robolectric.buildActivity(SplashActivity.class).setup();
    SplashActivity activity = controller.get();
    // Runs the work posted during setup, which starts the waiting period.
    shadowOf(Looper.getMainLooper()).idle();

    // onKeyDown returning true means the back press is consumed: the screen keeps waiting and does
    // not finish.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    // At 1500 ms the minimum of 2000 ms has not passed, so nothing has started.
    shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertFalse(activity.isFinishing());

    // 1500 + 600 = 2100 ms passes the minimum, so the main screen starts and the splash finishes.
    shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(activity.isFinishing());

    // The recorded intent is enough to build the main screen.
    Robolectric.buildActivity(MainActivity.class, next).setup();
  }

  @Test public void enterStillWaitsOutTheMinimum() {
    SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
    second.findViewById(R.id.tv_enter).performClick();
    // The enter tap alone starts nothing before the minimum.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(second).getNextStartedActivity());
    // After a further 2000 ms the minimum has passed and the main screen starts.
    shadowOf(Looper.getMainLooper()).idleFor(2000, TimeUnit.MILLISECONDS);
    assertEquals(MainActivity.class.getName(),
        shadowOf(second).getNextStartedActivity().getComponent().getClassName());
  }
}
