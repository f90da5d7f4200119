/*
 * Checks TreasureActivity's round cycle. A TreasureAnimDialog fragment stays up for about 3.1 s;
 * then, with no native ad set, a TreasureAlipayDialog fragment replaces it. That fragment's
 * continue button starts another round, and its finish button or a cancel ends the activity. With
 * nativeAdView set, a plain Dialog holding the ad appears instead, and the ad parent's second
 * child starts the next round. All timing runs on the main looper's clock, measured from the
 * moment the activity was shown.
 */
package com.taltaria.hongbaolaile.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.hongbao.laila.R;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TreasureActivityTest {

  private DialogFragment dialog(TreasureActivity activity, String tag) {
    DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    // Null both when no fragment has the tag and when the one found is no longer added, so a
    // dismissed dialog reads as gone.
    return dialog != null && dialog.isAdded() ? dialog : null;
  }

  /**
   * The animation started at shownAt stays until 3.1 s have passed, then (no ad) the Alipay dialog
   * shows. Showing a dialog moves the looper's clock a little, hence the start time.
   */
  private DialogFragment animThenAlipay(TreasureActivity activity, long shownAt) {
    // Advances to 3050 ms after shownAt, not after now, since building the activity already moved
    // the clock. With shownAt 1000 and now 1020, it idles 3030 ms and reaches 4050.
    shadowOf(Looper.getMainLooper()).idleFor(shownAt + 3050 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    assertNotNull(dialog(activity, "TreasureAnimDialog"));
    assertNull(dialog(activity, "TreasureAlipayDialog"));
    // These 50 ms cross the 3100 ms mark, so the swap must have happened.
    shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
    assertNull(dialog(activity, "TreasureAnimDialog"));
    DialogFragment alipay = dialog(activity, "TreasureAlipayDialog");
    assertNotNull(alipay);
    return alipay;
  }

  @Test public void noAdFallsBackToAlipayDialogAndContinueLoopsUntilFinish() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tv_treasure_box).performClick();
    // Read before the activity is built, since setting it up starts the round.
    long shownAt = SystemClock.uptimeMillis();
    TreasureActivity activity = Robolectric.buildActivity(TreasureActivity.class,
        shadowOf(main).getNextStartedActivity()).setup().get();
    DialogFragment alipay = animThenAlipay(activity, shownAt);

    shownAt = SystemClock.uptimeMillis();
    alipay.getView().findViewById(R.id.tv_treasure_continue).performClick();
    alipay = animThenAlipay(activity, shownAt);

    alipay.getView().findViewById(R.id.tv_treasure_finish).performClick();
    assertTrue(activity.isFinishing());

    // Back on the Alipay dialog ends the screen too.
    shownAt = SystemClock.uptimeMillis();
    TreasureActivity again = Robolectric.buildActivity(TreasureActivity.class).setup().get();
    // Cancelling the dialog acts like the back key on it.
    animThenAlipay(again, shownAt).getDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(again.isFinishing());
  }

  @Test public void leftDuringTheAnimationItShowsTheAlipayDialogOnReturn() {
    long shownAt = SystemClock.uptimeMillis();
    ActivityController<TreasureActivity> controller =
        Robolectric.buildActivity(TreasureActivity.class).setup().pause().stop();
    shadowOf(Looper.getMainLooper()).idleFor(shownAt + 3100 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    controller.restart().resume();
    assertNull(dialog(controller.get(), "TreasureAnimDialog"));
    assertNotNull(dialog(controller.get(), "TreasureAlipayDialog"));
  }

  @Test public void anAdsContinueButtonStartsTheNextRound() {
    long shownAt = SystemClock.uptimeMillis();
    TreasureActivity activity = Robolectric.buildActivity(TreasureActivity.class).setup().get();
    // Setting the field directly gives the round an ad to show in place of the
    // TreasureAlipayDialog fragment.
    NativeExpressADView ad = activity.nativeAdView = new NativeExpressADView(activity);
    shadowOf(Looper.getMainLooper()).idleFor(shownAt + 3100 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
    Dialog adDialog = ShadowDialog.getLatestDialog();
    assertTrue(adDialog.isShowing());

    ((ViewGroup) ad.getParent()).getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(adDialog.isShowing());
    assertFalse(activity.isFinishing());
    // The ad is cleared after use, so a later round without a new ad falls back to the fragment.
    assertNull(activity.nativeAdView);
    assertNotNull(dialog(activity, "TreasureAnimDialog"));
  }
}
