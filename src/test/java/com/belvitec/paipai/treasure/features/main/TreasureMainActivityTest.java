package com.belvitec.paipai.treasure.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.belvitec.paipai.features.bonus.FailedDialog;
import com.belvitec.paipai.features.bonus.OpenBonusDialog;
import com.belvitec.paipai.features.bonus.ReceiveBonusDialog;
import com.belvitec.paipai.treasure.features.detail.DetailActivity;
import com.belvitec.paipai.treasure.features.wallet.WalletActivity;
import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.Round;
import com.belvitec.paipai.treasure.model.Treasure;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;
import com.taltaria.hongbaolaile.ui.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.TestBackend;
import unnamed.ObservableLiveData;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the round's state and the double-tap guard read the test's clock.
@Config(instrumentedPackages = {"com.belvitec.paipai.treasure", "unnamed"})
public class TreasureMainActivityTest {
  // Set by joinAndReachGrabbing. The view-model tests leave server, game and main null.
  private BackendServer server;
  private TreasureMainActivity game;
  // Kept so tearDown can destroy the main screen; the game screen posts the pay request through
  // it.
  private ActivityController<MainActivity> main;

  /** The main screen leaves the event bus. */
  @After public void tearDown() {
    // main is null in the tests that never build the main screen.
    if (main != null) main.destroy();
  }

  /** The app's clock and the server's to the given time; due timer ticks run. */
  private void clockTo(long millis) {
    // Both clocks are set before the looper idles, so timer ticks that fall due compute the
    // round's state from the new time.
    SystemClock.setCurrentTimeMillis(millis);
    server.clockOverride = millis;
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void awaitButton(int textId) throws Exception {
    // The string is resolved once so the polled check only compares text.
    String text = game.getString(textId);
    // The button's label shows the round's state, so waiting on it waits for the screen to catch
    // up with the backend.
    TestBackend.awaitMain(() -> game.joinButton.getText().toString().equals(text));
  }

  /** Joins today's round at 01:00, pays (marked paid by the test), and waits for 20:00. */
  private void joinAndReachGrabbing() throws Exception {
    server = TestBackend.start();
    PrefsUtil.putString("user", "{\"unionid\":\"u1\",\"nickname\":\"me\"}");
    // The main screen sends the payment to WeChat, here a WeChat that names its pay screen.
    PackageInfo weChat = new PackageInfo();
    weChat.packageName = "com.tencent.mm";
    weChat.applicationInfo = new ApplicationInfo();
    weChat.applicationInfo.packageName = weChat.packageName;
    weChat.applicationInfo.metaData = new Bundle();
    weChat.applicationInfo.metaData.putString(
        "com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "PayEntry");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    main = Robolectric.buildActivity(MainActivity.class).setup();
    // The time is built from a day after the current clock, so the clock only moves forward. Only
    // the hour is set, so minutes and seconds carry over from the starting value.
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(SystemClock.uptimeMillis());
    day.add(Calendar.DAY_OF_MONTH, 1);
    day.set(Calendar.HOUR_OF_DAY, 1);
    clockTo(day.getTimeInMillis());

    ActivityController<TreasureMainActivity> controller = Robolectric.buildActivity(
        TreasureMainActivity.class, new Intent().putExtra("arg_user_id", "u1")).setup();
    game = controller.get();
    // The join label appears only once the round has loaded from the backend.
    awaitButton(R.string.grab_btn_join);
    game.joinButton.performClick();
    // The pay request is started from the main screen, not the game screen, so its shadow is
    // polled.
    TestBackend.awaitMain(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
    PayReq pay = new PayReq();
    // PayReq.fromBundle reads back the request the app sent, including the prepay id the server
    // issued.
    pay.fromBundle(shadowOf(main.get()).getNextStartedActivity().getExtras());
    // The backend must accept that prepay id as one of its own unpaid orders.
    assertTrue(server.treasure.markPaid(pay.prepayId));
    // Back from WeChat's pay screen.
    controller.pause().resume();
    awaitButton(R.string.grab_btn_wait);

    // actStart is in seconds, so it is multiplied by 1000 to get clock millis.
    clockTo(game.viewModel.treasureData.getValue().actStart * 1000);
    awaitButton(R.string.grab_btn_grabing);
  }

  private DialogFragment dialog(Class<?> type) {
    // Idling first commits pending fragment transactions; the dialogs are looked up by the simple
    // name of their class, the tag they are shown under.
    shadowOf(Looper.getMainLooper()).idle();
    return (DialogFragment) game.getSupportFragmentManager()
        .findFragmentByTag(type.getSimpleName());
  }

  @Test public void joinPayGrabAndSeeTheDetail() throws Exception {
    joinAndReachGrabbing();
    // A click in the grabbing state asks the server to grab instead of joining.
    game.joinButton.performClick();
    TestBackend.awaitMain(() -> dialog(OpenBonusDialog.class) != null);
    dialog(OpenBonusDialog.class).getView().findViewById(R.id.openBonusOpenBtn).performClick();

    // The only player takes the whole pool of 1 yuan.
    DialogFragment receive = dialog(ReceiveBonusDialog.class);
    assertEquals("1", ((TextView) receive.getView().findViewById(R.id.receiveBonusMoneyTextView))
        .getText().toString());
    receive.getView().findViewById(R.id.receiveBonusOpBtn).performClick();
    awaitButton(R.string.grab_btn_opened);

    // Closing the receive dialog makes the game start the detail screen, which Robolectric only
    // records, so the test builds it from the recorded intent.
    Intent next = shadowOf(game).getNextStartedActivity();
    assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
    TextView own = detail.findViewById(R.id.moneyTextView);
    String oneYuan = detail.getString(R.string.n_yuan, "1");
    // The detail screen loads u1's share in the background, so the test waits for the text.
    TestBackend.awaitMain(() -> own.getText().toString().equals(oneYuan));

    tap(R.id.walletBtn);
    assertEquals(WalletActivity.class.getName(),
        shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    tap(R.id.helpBtn);
    assertEquals(WebViewActivity.class.getName(),
        shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    tap(R.id.luckyBtn);
    // The share intent is started asynchronously.
    TestBackend.awaitMain(() -> shadowOf(game).peekNextStartedActivity() != null);
    // The started intent wraps the actual send intent under EXTRA_INTENT, as a chooser does.
    Intent share = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("一元夺宝，每晚8点抢红包：http://wx.share.example/",
        share.getStringExtra(Intent.EXTRA_TEXT));
  }

  private void tap(int id) {
    // Advancing the instrumented clock by a second keeps consecutive taps outside the double-tap
    // guard.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    game.findViewById(id).performClick();
  }

  @Test public void aGrabTheServerRefusesShowsTheFailedDialog() throws Exception {
    joinAndReachGrabbing();
    // The server's grabbing is over while the app still shows it.
    server.clockOverride = game.viewModel.treasureData.getValue().actEnd * 1000;
    game.joinButton.performClick();
    TestBackend.awaitMain(() -> dialog(FailedDialog.class) != null);
    // A refused grab shows the failed dialog and never the open dialog.
    assertNull(dialog(OpenBonusDialog.class));
  }

  // The state codes in this test are traced with base = B seconds. Before B the code is 6. At B,
  // not joined, it is 0, with a countdown of 200 = actStart − B. Joined inside the pay window it
  // is 1. At or after payEnd, joined, it is 2. At actStart, joined, it is 3 with a countdown of 0.
  // At actStart, not joined, it is 4. Opened before actEnd it is 5. At actEnd the code is still 5,
  // and past it the code is 6.
  @Test public void roundStateAtEachTimeBoundary() {
    TreasureMainViewModel viewModel = new TreasureMainViewModel();
    viewModel.treasureData = new ObservableLiveData<>();
    viewModel.stateData = new ObservableLiveData<>();
    Treasure treasure = new Treasure();
    // Timestamps are in seconds. Starting 10 s ahead of the current clock keeps every boundary in
    // the future of the initial time.
    long base = SystemClock.uptimeMillis() / 1000 + 10;
    treasure.payStart = base;
    treasure.payEnd = base + 100;
    treasure.actStart = base + 200;
    treasure.actEnd = base + 300;
    viewModel.treasureData.setValue(treasure);

    assertState(viewModel, base - 1, 6);
    assertState(viewModel, base, 0);
    assertEquals(200, viewModel.stateData.getValue().countdown);
    // The flags are changed on the same Treasure object the LiveData holds, so each updateStatus
    // call reads them afresh.
    treasure.isJoined = true;
    assertState(viewModel, base + 99, 1);
    assertState(viewModel, base + 100, 2);
    assertState(viewModel, base + 199, 2);
    assertState(viewModel, base + 200, 3);
    assertEquals(0, viewModel.stateData.getValue().countdown);
    treasure.isJoined = false;
    assertState(viewModel, base + 200, 4);
    treasure.isOpened = true;
    assertState(viewModel, base + 299, 5);
    // At exactly actEnd the state is kept.
    treasure.isOpened = false;
    assertState(viewModel, base + 300, 5);
    assertState(viewModel, base + 301, 6);
  }

  private void assertState(TreasureMainViewModel viewModel, long seconds, int state) {
    // The view model reads the instrumented clock, so the seconds are turned into millis before
    // updateStatus recomputes the state.
    SystemClock.setCurrentTimeMillis(seconds * 1000);
    viewModel.updateStatus();
    assertEquals(state, viewModel.stateData.getValue().state);
  }

  // The round callback shows only the first 7 of the 10 cached details. The first "more" page
  // shows its own rows followed by cached entries 7 to 9. Later pages replace the list, and an
  // empty page changes neither the list nor pageIndex.
  @Test public void theFirstMorePageGetsTheCachedDetailsPastSeven() {
    TreasureMainViewModel viewModel = new TreasureMainViewModel();
    viewModel.roundData = new ObservableLiveData<>();
    viewModel.detailsData = new ObservableLiveData<>();
    List<Detail> cached = details(10);
    new RoundCallback(viewModel).onSuccess(round(cached));
    assertEquals(cached.subList(0, 7), viewModel.detailsData.getValue());

    List<Detail> page = details(2);
    new DetailsCallback(viewModel).onSuccess(round(page));
    // Worked case: a page of 2 plus cached entries 7, 8 and 9 gives five rows, with the page
    // first.
    assertEquals(Arrays.asList(page.get(0), page.get(1), cached.get(7), cached.get(8),
        cached.get(9)), viewModel.detailsData.getValue());
    // pageIndex goes from 0 to 1 after the first more page.
    assertEquals(1, viewModel.pageIndex);

    List<Detail> second = details(1);
    new DetailsCallback(viewModel).onSuccess(round(second));
    // The second page replaces the list rather than appending to it.
    assertEquals(second, viewModel.detailsData.getValue());
    new DetailsCallback(viewModel).onSuccess(round(new ArrayList<Detail>()));
    assertEquals(second, viewModel.detailsData.getValue());
    // pageIndex is still 2 after the empty page, so an empty reply does not advance it.
    assertEquals(2, viewModel.pageIndex);
  }

  private static List<Detail> details(int count) {
    List<Detail> details = new ArrayList<>();
    // Each entry is a fresh Detail, so the asserts can tell entries apart by position.
    for (int i = 0; i < count; i++) details.add(new Detail());
    return details;
  }

  private static Round round(List<Detail> details) {
    Round round = new Round();
    round.details = details;
    return round;
  }
}
