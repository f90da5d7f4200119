/*
 * Runs the astro fortune screen under Robolectric against a local backend started by TestBackend.
 * The carousel is moved with smoothScrollToPosition to far positions, settle lets looper time pass
 * so scrolling and delayed work finish, and awaitFortune then waits until the chosen AstroInfo
 * holds a fortune. assertScores reads the server's reply for a sign by itself and checks the texts
 * the screen derives from it.
 */
package com.belvitec.astrofortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestBackend.awaitMain;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Semaphore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AstroFortuneActivityTest {

  @Test public void opensFromMainScreenShowsEachSignsFortuneAndReturnsToTheSavedSign()
      throws Exception {
    BackendServer server = TestBackend.start();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tv_entry_astro).performClick();
    // The entry tap only records the intent. The test builds the screen from that intent, so the
    // screen opens the way the main screen opens it.
    Intent intent = shadowOf(main).getNextStartedActivity();
    ActivityController<AstroFortuneActivity> controller =
        Robolectric.buildActivity(AstroFortuneActivity.class, intent).setup();
    AstroFortuneActivity activity = controller.get();

    // Nothing saved yet: the carousel settles on the first sign and fetches its fortune.
    awaitFortune(activity, 0);
    assertEquals("白羊座", activity.astroNameText.getText().toString());
    assertScores(activity, server, "aries");
    String ariesShown = activity.todayDescText.getText().toString();

    // This is a position deep in the endless list. Because realCount * 10000 is a multiple of
    // realCount, the index shown is 3.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 3);
    awaitFortune(activity, 3);
    assertEquals("巨蟹座", activity.astroNameText.getText().toString());
    assertScores(activity, server, "cancer");
    // The default of -1 would show that nothing was saved.
    assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity)
        .getInt("ASTRO_INDEX", -1));

    // Each sign's fortune is fetched once: with the server gone, aries still shows its own.
    server.stop();
    // With 12 signs, +12 wraps back to index 0, which is aries.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 12);
    settle();
    assertEquals(ariesShown, activity.todayDescText.getText().toString());
    // A sign whose fetch fails shows no other sign's scores.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 4);
    settle();
    assertEquals("狮子座", activity.astroNameText.getText().toString());
    // Empty texts show that cancer's scores were cleared rather than left on screen.
    assertEquals("", activity.moneyFortuneText.getText().toString());
    assertEquals("", activity.todayDescText.getText().toString());
    // +15 maps to index 3, so cancer is the saved sign again when the screen closes, instead of
    // leo.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 15);
    settle();

    // A fresh backend is held in server, so assertScores below reads the same backend the reopened
    // screen fetches from.
    server = TestBackend.start();
    controller.pause().stop().destroy();
    // The screen is built from the same intent with no prefs cleared, so it reads the saved index
    // 3.
    AstroFortuneActivity reopened =
        Robolectric.buildActivity(AstroFortuneActivity.class, intent).setup().get();
    awaitFortune(reopened, 3);
    assertEquals("巨蟹座", reopened.astroNameText.getText().toString());
    assertScores(reopened, server, "cancer");
  }

  @Test public void dateShowsWithoutAFortuneAndAFailedFetchIsMadeAgain() throws Exception {
    // The backend is started and stopped at once, so the screen's first fetch finds no server and
    // fails.
    TestBackend.start().stop();
    AstroFortuneActivity activity =
        Robolectric.buildActivity(AstroFortuneActivity.class).setup().get();
    settle();
    // Real time lets the failed request come back off the main thread; the second settle then runs
    // what it posted.
    Thread.sleep(300);
    settle();
    // The date comes from the sign itself, so it shows even though no fortune arrived.
    assertEquals("（3月21日 － 4月19日）", activity.astroDateText.getText().toString());
    assertNull(activity.adapter.astros.get(0).fortune);
    assertEquals("", activity.moneyFortuneText.getText().toString());

    BackendServer server = TestBackend.start();
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 9);
    awaitFortune(activity, 9);
    assertEquals("（12月22日 － 1月19日）", activity.astroDateText.getText().toString());
    // Aries has no fortune after its failed fetch, so returning to index 0 fetches it again.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000);
    awaitFortune(activity, 0);
    assertScores(activity, server, "aries");
  }

  @Test public void aReplyArrivingAfterTheCarouselMovedOnIsKeptButNotShown() throws Exception {
    BackendServer server = TestBackend.start();
    AstroFortuneActivity activity =
        Robolectric.buildActivity(AstroFortuneActivity.class).setup().get();
    awaitFortune(activity, 0);
    String ariesShown = activity.todayDescText.getText().toString();
    Semaphore reply = new Semaphore(0);
    // Replaces the fortune route so that each call blocks in the server until the semaphore is
    // released.
    server.rawRoute("/mobilend/astro/fortune", params -> {
      reply.acquireUninterruptibly();
      return "{\"status\":true,\"data\":{\"money\":1,\"number\":2,\"presummary\":\"late\"}}";
    });
    // Selecting cancer starts its fetch, which now waits.
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000 + 3);
    settle();
    activity.scrollView.smoothScrollToPosition(activity.adapter.realCount * 10000);
    settle();
    reply.release();
    awaitFortune(activity, 3);
    assertEquals("白羊座", activity.astroNameText.getText().toString());
    assertEquals(ariesShown, activity.todayDescText.getText().toString());
  }

  /** Runs the scroll animations and delayed work, then waits for the sign's fortune to arrive. */
  private static void awaitFortune(AstroFortuneActivity activity, int index) throws Exception {
    settle();
    // index is an index into astros, from 0 to realCount - 1, not an adapter position.
    awaitMain(() -> activity.adapter.astros.get(index).fortune != null);
  }

  private static void settle() {
    // Moves the main looper two seconds of looper time ahead and runs every task due by then, such
    // as the smooth-scroll steps.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
  }

  /** The scores as the screen derives them from the server's own reply for the sign. */
  private static void assertScores(AstroFortuneActivity activity, BackendServer server,
      String astroid) throws Exception {
    // Makes a second request for the same astroid; the check relies on the server giving a sign
    // the same data each time.
    URL url = new URL(server.baseUrl() + "/mobilend/astro/fortune?astroid=" + astroid);
    JsonObject data;
    try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
      data = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
    }
    assertNotNull(data);
    // A reply with money 1 and number 2 gives money 40 + 10 = 50, hongbao 52, and total (50 + 52)
    // / 2 = 51; the integer division drops any half.
    int money = 40 + data.get("money").getAsInt() * 10;
    int hongbao = money + data.get("number").getAsInt();
    assertEquals(String.valueOf(money), activity.moneyFortuneText.getText().toString());
    assertEquals(String.valueOf(hongbao), activity.hongbaoFortuneText.getText().toString());
    assertEquals(String.valueOf((money + hongbao) / 2),
        activity.totalFortuneText.getText().toString());
    assertEquals("\u3000\u3000" + data.get("presummary").getAsString(),
        activity.todayDescText.getText().toString());
  }
}
