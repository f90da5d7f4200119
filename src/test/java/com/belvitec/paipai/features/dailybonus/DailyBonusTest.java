/*
 * Drives the main screen's morning, noon and evening bonus slots under Robolectric. openAt signs
 * in user union-7 through default prefs and puts the server clock and the device clock on the same
 * moment today. advance then moves both clocks by the same amount and runs the main-thread work
 * that falls due, so countdowns and slot states follow. Dialogs are found by their class's simple
 * name as fragment tag.
 */
package com.belvitec.paipai.features.dailybonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.belvitec.paipai.features.bonus.OpenBonusDialog;
import com.belvitec.paipai.features.bonus.ReceiveBonusDialog;
import com.belvitec.paipai.features.bonus.WaitBonusDialog;
import com.belvitec.paipai.treasure.Players;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import testsupport.TestBackend;
import unnamed.HttpRequest;

@RunWith(RobolectricTestRunner.class)
// The slots, the tap guard and RxJava's ticker read the test's clock.
@Config(instrumentedPackages = {
    "com.belvitec.paipai.features.dailybonus", "unnamed.DoubleTapGuard", "io.reactivex"})
public class DailyBonusTest {
  // Set by each test and by openAt; tearDown reads all three, so every test must start a server
  // and open the screen.
  private BackendServer server;
  private ActivityController<MainActivity> controller;
  private MainActivity activity;

  // aReplyAfterTheScreenIsGoneStartsNoTicker destroys the screen itself, which is why the
  // isDestroyed check is there.
  @After public void tearDown() {
    // Destroyed, so its fragment leaves the event bus before the next test posts.
    if (!activity.isDestroyed()) controller.pause().stop().destroy();
    server.stop();
  }

  /** Signs in, sets both clocks to today at the given time and opens the main screen. */
  private void openAt(int hour, int minute, int second) throws Exception {
    // Uses today in the default time zone, with only the time of day replaced.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, hour);
    calendar.set(Calendar.MINUTE, minute);
    calendar.set(Calendar.SECOND, second);
    calendar.set(Calendar.MILLISECOND, 0);
    // Both clocks get the same millis, so the server's view of which slot is open matches the
    // app's countdown.
    server.clockOverride = calendar.getTimeInMillis();
    SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
    // A stored user with unionid union-7 makes the screen open signed in; commit writes it before
    // the activity is built.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("user", "{\"unionid\":\"union-7\",\"nickname\":\"tester\"}").commit();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
  }

  private void advance(long millis) {
    server.clockOverride += millis;
    // idleFor also moves the device clock forward, which keeps it level with the server clock.
    shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
  }

  private String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private DialogFragment dialog(Class<? extends DialogFragment> type) {
    // Returns null when the fragment manager has no fragment under that tag.
    return (DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(type.getSimpleName());
  }

  // Counts fragments instead of finding one by tag, so a second dialog of the same type would be
  // seen.
  private int count(Class<?> type) {
    int n = 0;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) n++;
    }
    return n;
  }

  @Test public void slotCountsDownThenGrabOpenShareReceiveCreditsTheBalance() throws Exception {
    server = TestBackend.start();
    // 07:59:55 leaves five seconds until the 08:00 morning slot.
    openAt(7, 59, 55);
    TestBackend.awaitMain(() -> "00:00:05".equals(text(R.id.morningBonusBtn)));
    assertEquals("08:00", text(R.id.morningBonusTextView));
    assertEquals("待开始", text(R.id.noonBonusBtn));
    assertEquals("12:00", text(R.id.noonBonusTextView));
    TestBackend.awaitMain(() -> text(R.id.tv_withdraw).equals("提现（余额 0 元）"));

    advance(2000);
    // It is now 07:59:57, with three seconds left.
    assertEquals("00:00:03", text(R.id.morningBonusBtn));
    // Before the slot opens a tap only asks to wait.
    activity.findViewById(R.id.morningBonusBtn).performClick();
    // Runs the click's posted work so the dialog's fragment gets added.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(dialog(WaitBonusDialog.class));
    dialog(WaitBonusDialog.class).getView().findViewById(R.id.waitBonusCloseBtn).performClick();
    // A screen made again does not show the closed dialog again.
    controller.recreate();
    activity = controller.get();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(dialog(WaitBonusDialog.class));

    // 07:59:57 plus 4 s is 08:00:01, which is inside the morning slot.
    advance(4000);
    assertEquals("抢红包", text(R.id.morningBonusBtn));
    activity.findViewById(R.id.morningBonusBtn).performClick();
    TestBackend.awaitMain(() -> dialog(OpenBonusDialog.class) != null);
    dialog(OpenBonusDialog.class).getView().findViewById(R.id.openBonusOpenBtn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The amount shown here is what the balance and the marquee must show later.
    View receive = dialog(ReceiveBonusDialog.class).getView();
    String money = ((TextView) receive.findViewById(R.id.receiveBonusMoneyTextView)).getText()
        .toString();
    assertEquals("分享领取",
        ((TextView) receive.findViewById(R.id.receiveBonusOpBtn)).getText().toString());

    // The button asks the main screen to share; a completed QQ share receives the bonus.
    receive.findViewById(R.id.receiveBonusOpBtn).performClick();
    // getLatestDialog picks the share sheet the button opened, since it is the newest dialog
    // shown.
    ShadowDialog.getLatestDialog().findViewById(R.id.iv_qq).performClick();
    TestBackend.awaitMain(() -> text(R.id.morningBonusBtn).equals("已领取"));
    TestBackend.awaitMain(() -> text(R.id.tv_withdraw).equals("提现（余额 " + money + " 元）"));
    assertNull(dialog(ReceiveBonusDialog.class));
    // A received slot's button stays disabled.
    assertFalse(activity.findViewById(R.id.morningBonusBtn).isEnabled());
    // The first marquee line names the received amount.
    assertTrue(((TextView) ((ViewGroup) activity.findViewById(R.id.marqueeView))
        .getChildAt(0)).getText().toString().contains(money));
  }

  @Test public void slotStatesFollowTheClockAndADoubleTapSendsOneRequest() throws Exception {
    server = TestBackend.start();
    // At 12:30:00 the morning slot is over, noon is open and the evening slot is pending.
    openAt(12, 30, 0);
    TestBackend.awaitMain(() -> "抢红包".equals(text(R.id.noonBonusBtn)));
    assertEquals("已结束", text(R.id.morningBonusBtn));
    assertFalse(activity.findViewById(R.id.morningBonusBtn).isEnabled());
    // Ended slots are dimmed to alpha 0.6.
    assertEquals(0.6f, activity.findViewById(R.id.morningBonusContainer).getAlpha(), 0.001f);
    assertEquals("待开始", text(R.id.eveningBonusBtn));

    // Two taps 300 ms apart: the second is a double tap and asks nothing.
    activity.findViewById(R.id.noonBonusBtn).performClick();
    // This is looper time only; the tap guard reads this instrumented clock, so the 300 ms counts.
    shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    activity.findViewById(R.id.noonBonusBtn).performClick();
    TestBackend.awaitMain(() -> dialog(OpenBonusDialog.class) != null);
    // Real time lets a second request, if one went out, come back before the count is taken.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, count(OpenBonusDialog.class));

    // The slot stays open through its last second, then closes.
    advance(1000);
    // 12:30:01 is past the noon slot.
    assertEquals("已结束", text(R.id.noonBonusBtn));
  }

  @Test public void aReplyAfterTheScreenIsGoneStartsNoTicker() throws Exception {
    server = TestBackend.start();
    // The real getInfo reply is fetched before the route is replaced, so the blocked route can
    // return it unchanged.
    Map<?, ?> info = Players.call(server, "/Api/Index/getInfo", "unionid", "union-7");
    Semaphore reply = new Semaphore(0);
    // getInfo now waits in the server until released, so the screen is destroyed before its reply
    // arrives.
    server.route("/Api/Index/getInfo", params -> {
      reply.acquireUninterruptibly();
      return info;
    });
    openAt(10, 0, 0);
    controller.pause().stop().destroy();
    reply.release();
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    // ZERO means the main looper has nothing queued.
    assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
  }

  @Test public void failedLoadHidesSlotsAndMessages() throws Exception {
    server = TestBackend.start();
    // Points the app's requests at port 1 on loopback, where nothing answers, so the first load
    // fails.
    System.setProperty(HttpRequest.BASE_URL_PROPERTY, "http://127.0.0.1:1");
    openAt(10, 0, 0);
    TestBackend.awaitMain(
        () -> activity.findViewById(R.id.bonusesContainer).getVisibility() == View.GONE);
    assertEquals(View.GONE, activity.findViewById(R.id.messageContainer).getVisibility());
  }
}
