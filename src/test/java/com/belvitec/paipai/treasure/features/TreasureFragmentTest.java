/*
 * Checks the treasure card on the main screen: the pool amount, the countdown to the round's
 * start, and what a tap does when signed out and when signed in. The device clock and server clock
 * are put on the same moment, and another player's paid sign-up fills the pool. Two main screens
 * are then opened, the second after a user is stored.
 */
package com.belvitec.paipai.treasure.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.belvitec.paipai.features.user.UserViewModel;
import com.belvitec.paipai.treasure.Players;
import com.belvitec.paipai.treasure.features.main.TreasureMainActivity;
import com.hongbao.laila.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import backend.BackendServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.TestBackend;
import unnamed.PrefsUtil;
import unnamed.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the countdown, its ticker and the double-tap guard read the test's clock.
@Config(instrumentedPackages = {"com.belvitec.paipai.treasure", "unnamed", "io.reactivex"})
public class TreasureFragmentTest {
  @Test public void cardShowsPoolAndCountdownAndTapOpensTheGameOrAsksSignIn() throws Exception {
    BackendServer server = TestBackend.start();
    Calendar day = Calendar.getInstance();
    // The calendar starts from the test's clock reading, moves one day ahead and sets the hour to
    // 1, leaving minutes and seconds as they were.
    day.setTimeInMillis(SystemClock.uptimeMillis());
    day.add(Calendar.DAY_OF_MONTH, 1);
    day.set(Calendar.HOUR_OF_DAY, 1);
    SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
    server.clockOverride = day.getTimeInMillis();
    // Another player's paid sign-up puts 1 yuan into the pool.
    Map<?, ?> pay = Players.call(server, "/Api/Cash/signUp", "unionid", "u9");
    server.treasure.markPaid((String) ((Map<?, ?>) pay.get("param")).get("prepayid"));
    // ac_start is in seconds, hence the times 1000 below; Gson gives numbers as Double, so it is
    // read through Number.
    long actStart = ((Number) Players.call(server, "/Api/Cash/getActivity").get("ac_start"))
        .longValue();

    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity signedOut = first.get();
    TextView pool = signedOut.findViewById(R.id.moneyPoolTextView);
    TextView countdown = signedOut.findViewById(R.id.timeTextView);
    // Both texts are filled once the screen's replies arrive.
    TestBackend.awaitMain(() -> pool.length() > 0 && countdown.length() > 0);
    assertEquals(signedOut.getString(R.string.n_yuan, "1"), pool.getText().toString());
    // The time left until the round's start, measured on the clock the test set.
    long left = actStart * 1000 - SystemClock.uptimeMillis();
    assertEquals(TimeFormatter.formatDuration(left), countdown.getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // One second of looper time later, the countdown has ticked once.
    assertEquals(TimeFormatter.formatDuration(left - 1000), countdown.getText().toString());

    signedOut.findViewById(R.id.treasureContainer).performClick();
    // The main screen asks WeChat's sign-in, and the game is not started.
    Intent signIn = shadowOf(signedOut).getNextStartedActivity();
    assertEquals("com.tencent.mm", signIn.getComponent().getPackageName());
    // The extras hold a WeChat SendAuth request that asks for the user-info scope.
    assertEquals("snsapi_userinfo", new SendAuth.Req(signIn.getExtras()).scope);

    // The user is stored before the second screen opens, so that screen starts signed in as u1.
    PrefsUtil.putString("user", "{\"unionid\":\"u1\",\"nickname\":\"me\"}");
    ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity signedIn = second.get();
    UserViewModel user = ViewModelProviders.of(signedIn).get(UserViewModel.class);
    // The tap is made only after the view model has the user's unionid.
    TestBackend.awaitMain(() -> user.getUnionId().equals("u1"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    signedIn.findViewById(R.id.treasureContainer).performClick();
    Intent game = shadowOf(signedIn).getNextStartedActivity();
    assertEquals(TreasureMainActivity.class.getName(), game.getComponent().getClassName());
    // The game receives the user's unionid as arg_user_id.
    assertEquals("u1", game.getStringExtra("arg_user_id"));
    // Off the event bus again.
    first.destroy();
    second.destroy();
  }
}
