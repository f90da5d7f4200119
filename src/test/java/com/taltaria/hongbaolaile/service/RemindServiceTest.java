/*
 * Drives RemindService under Robolectric by feeding it notification-state accessibility events and
 * checking what it leaves behind: the overlay alert, the started content intent, the played tone,
 * the vibration, the total-remind counter in PrefsUtil and that counter's broadcast. setUp grants
 * overlay permission and turns the service switch on before the service is built and connected.
 * Keyword, quiet-hour and tone changes in the tests are each followed by an update broadcast
 * before the next notification. Time-of-day cases shift the default time zone, and tearDown
 * restores it.
 */
package com.taltaria.hongbaolaile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.ui.widget.HongbaoAlertWindow;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class RemindServiceTest {
  private static final String WX = "com.tencent.mm";
  private static final String WX_TEXT = "张三: [微信红包]恭喜发财，大吉大利";

  /**
   * Read when JUnit creates the instance for each test, before any test changes the zone, so
   * tearDown can put the real zone back.
   */
  private final TimeZone zone = TimeZone.getDefault();
  private Application app;
  private RemindService service;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // Allows the overlay op for this app's uid and package before the service exists; the
    // alert-window assertions rely on it.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, app.getApplicationInfo().uid,
            app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    PrefsUtil.putBoolean(app.getString(R.string.key_open_service), true);
    // create() only runs onCreate; the system would call onServiceConnected when binding an
    // accessibility service, so the test calls it by hand.
    service = Robolectric.buildService(RemindService.class).create().get();
    service.onServiceConnected();
  }

  @After public void tearDown() {
    TimeZone.setDefault(zone);
  }

  /** Delivers one notification event and gives the total remind count afterwards. */
  private int notify(String pkg, String title, String text) {
    Notification notification = new Notification();
    notification.tickerText = text;
    // The title goes under the standard android.title extra; the filter test shows that a keyword
    // in the title alone is enough to drop the notification.
    notification.extras.putString("android.title", title);
    // The action is unique to each package ("open." + WX), so a test can tell which notification's
    // intent the service started.
    notification.contentIntent = PendingIntent.getActivity(app, 0, new Intent("open." + pkg), 0);
    AccessibilityEvent event =
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
    event.setPackageName(pkg);
    event.setParcelableData(notification);
    service.onAccessibilityEvent(event);
    // Runs whatever the service posted to the main looper, so a count written from a posted task
    // is seen by the read below.
    shadowOf(Looper.getMainLooper()).idle();
    // Returns the running total, not this call's effect: a dropped notification leaves it
    // unchanged, so 0 means nothing has been counted so far in this test.
    return PrefsUtil.getInt(app.getString(R.string.key_total_remind_times), 0);
  }

  /**
   * Every view added through the WindowManager, in the order added; the first test takes the alert
   * to be index 0.
   */
  private List<android.view.View> windows() {
    ShadowWindowManagerImpl windowManager =
        Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    return windowManager.getViews();
  }

  /**
   * Reads the service's private soundPool field by reflection, then asks Robolectric's shadow
   * whether that resource id was played at any point.
   */
  private boolean played(int tone) {
    return shadowOf((SoundPool) ReflectionHelpers.getField(service, "soundPool"))
        .wasResourcePlayed(tone);
  }

  /**
   * The action is the service-update prefix plus a suffix such as warning_tone; idling delivers it
   * to main-looper receivers before the next notify.
   */
  private void broadcast(String action) {
    app.sendBroadcast(new Intent("com.taltaria.hongbaolaile.service.update." + action));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void matchingNotificationShowsAlertOpensItRingsCountsAndBroadcasts() {
    PrefsUtil.putBoolean(app.getString(R.string.key_open_vibration), true);
    assertEquals(1, notify(WX, "张三", WX_TEXT));

    HongbaoAlertWindow alert = (HongbaoAlertWindow) windows().get(0);
    assertEquals(app.getString(R.string.app_name)
        + app.getString(R.string.remind_you_to_grab_hongbao),
        ((TextView) alert.findViewById(R.id.tv_alert_title)).getText().toString());
    assertEquals(WX_TEXT,
        ((TextView) alert.findViewById(R.id.tv_alert_content)).getText().toString());
    // The content intent starts as soon as the notification is handled, not only on tap.
    // getNextStartedActivity consumes that start, so the later check sees only the tap's start.
    assertEquals("open." + WX, shadowOf(app).getNextStartedActivity().getAction());
    assertTrue(played(R.raw.luoli));
    assertEquals(600, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE))
        .getMilliseconds());
    // The counter broadcast uses the update. prefix rather than service.update.;
    // RemindSettingsTest sends the same action to MainActivity.
    Intent total = shadowOf(app).getBroadcastIntents().get(0);
    assertEquals("com.taltaria.hongbaolaile.update.total_remind_times", total.getAction());
    assertEquals(1, total.getIntExtra(app.getString(R.string.key_total_remind_times), 0));

    // Tapping the alert opens the notification again and closes the alert.
    alert.findViewById(R.id.ll_alert_container).performClick();
    assertEquals("open." + WX, shadowOf(app).getNextStartedActivity().getAction());
    assertTrue(windows().isEmpty());

    // A second alert closes by itself after 5 s without opening anything.
    notify(WX, "张三", WX_TEXT);
    // Clears the start made by this notify, so the null check after the timeout proves the timeout
    // itself started nothing.
    shadowOf(app).clearNextStartedActivities();
    assertEquals(1, windows().size());
    // idleFor moves the shadow clock 5 s and runs the alert's close task when it falls due.
    shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
    assertTrue(windows().isEmpty());
    assertEquals(null, shadowOf(app).getNextStartedActivity());

    // New texts for an alert that closes before they are drawn are dropped.
    notify(WX, "张三", WX_TEXT);
    // New texts are given and the window is removed before the looper runs. After idling, no
    // window may have come back.
    service.floatingWindow.updateTexts("t", WX_TEXT, null);
    service.floatingWindow.removeAlertWindow();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(windows().isEmpty());
  }

  @Test public void eachAppNeedsItsSwitchAndItsKeyword() {
    // Each package has its own keyword: the WX text under the QQ package counts nothing, while the
    // QQ text further down counts.
    assertEquals(0, notify("com.tencent.mobileqq", "", WX_TEXT));
    assertEquals(0, notify("com.example.chat", "", WX_TEXT));
    // This per-app switch is a literal key, unlike the resource-string keys; with it off, even
    // matching WX text is dropped.
    PrefsUtil.putBoolean("IS_REMIND_WX_HONGBAO", false);
    assertEquals(0, notify(WX, "", WX_TEXT));
    assertTrue(windows().isEmpty());
    // Counts carry on from the stored total, so the next counted notify returns 2.
    assertEquals(1, notify("com.eg.android.AlipayGphone", "", "李四发了一个群红包"));
    assertEquals(2, notify("com.tencent.mobileqq", "", "王五: [QQ红包]恭喜发财"));
  }

  @Test public void filterAndTargetKeywords() {
    PrefsUtil.putBoolean("IS_OPEN_KEYWORD_FILTER", true);
    // Keywords are stored as a JSON string array, then broadcast so the running service picks them
    // up.
    PrefsUtil.putString("FILTERED_KEYWORDS", "[\"测试\"]");
    broadcast("filtered_keywords");
    // A filter keyword in either the title or the text drops the notification.
    assertEquals(0, notify(WX, "测试群", WX_TEXT));
    assertEquals(0, notify(WX, "张三", WX_TEXT + "测试"));

    PrefsUtil.putBoolean("IS_OPEN_KEYWORD_TARGET", true);
    PrefsUtil.putString("TARGET_KEYWORDS", "[\"老板\"]");
    broadcast("target_keywords");
    // In target mode only text with a target keyword passes; the filter is still on, so the
    // passing case must also avoid the filter word.
    assertEquals(0, notify(WX, "张三", WX_TEXT));
    assertEquals(1, notify(WX, "老板群", "老板: [微信红包]发工资"));
  }

  @Test public void quietHoursWrapPastMidnight() {
    PrefsUtil.putBoolean(app.getString(R.string.key_open_no_disturbing), true);
    // Times are seconds since local midnight: 22 * 3600 = 79200 is 22:00 and 7 * 3600 = 25200 is
    // 07:00. Start after end makes the window wrap past midnight.
    PrefsUtil.putLong(app.getString(R.string.key_no_disturbing_start_time), 22 * 3600);
    PrefsUtil.putLong(app.getString(R.string.key_no_disturbing_end_time), 7 * 3600);
    broadcast("no_disturbing_time");

    // 22:30 is after the start and 03:30 is before the end, so both are quiet; only 08:30, outside
    // the window, counts.
    atLocalTime(22, 30);
    assertEquals(0, notify(WX, "", WX_TEXT));
    atLocalTime(3, 30);
    assertEquals(0, notify(WX, "", WX_TEXT));
    atLocalTime(8, 30);
    assertEquals(1, notify(WX, "", WX_TEXT));
  }

  /** The service reads the wall clock through Calendar: a zone offset moves its time of day. */
  private static void atLocalTime(int hour, int minute) {
    long day = TimeUnit.DAYS.toMillis(1);
    // The gap from the current UTC time of day to the target, plus two days so Java's % never
    // yields a negative. Example: at UTC 15:00 with target 03:30, 12.6M - 54M + 172.8M = 131.4M,
    // and 131.4M % 86.4M = 45M ms.
    long offset = (TimeUnit.MINUTES.toMillis(hour * 60 + minute) - System.currentTimeMillis() % day
        + 2 * day) % day;
    // Offsets over half a day are folded back into the range -12 h to +12 h: 45M becomes -41.4M
    // (-11:30), and 15:00 - 11:30 gives 03:30. A day in ms fits in an int.
    TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "T"));
  }

  @Test public void trialEndsAfterThreeCountedReminds() {
    // With the warning tone off, the notification is not counted.
    PrefsUtil.putBoolean(app.getString(R.string.key_open_warning_tone), false);
    assertEquals(0, notify(WX, "", WX_TEXT));
    PrefsUtil.putBoolean(app.getString(R.string.key_open_warning_tone), true);
    // Flag 6 is expected to play R.raw.zhengtai; RemindSettingsTest shows spinner position 5
    // stored as 6.
    PrefsUtil.putInt(app.getString(R.string.key_warning_tone_flag), 6);
    broadcast("warning_tone");
    notify(WX, "", WX_TEXT);
    notify(WX, "", WX_TEXT);
    assertEquals(3, notify(WX, "", WX_TEXT));
    assertTrue(played(R.raw.zhengtai));
    // The read defaults to true, so false proves the service wrote the key after the third counted
    // remind.
    assertFalse(PrefsUtil.getBoolean(app.getString(R.string.key_activate_remind), true));

    // A fresh service reads the ended trial from prefs, so a fourth notify leaves the total at 3.
    service = Robolectric.buildService(RemindService.class).create().get();
    service.onServiceConnected();
    assertEquals(3, notify(WX, "", WX_TEXT));
  }
}
