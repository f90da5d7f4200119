/*
 * Checks the wallet screen against the test backend after u1 has won one 1-yuan pool a day. The
 * screen shows the balance, the bonus, pay and withdraw record lists, and a tab for each list. It
 * opens the withdraw screen, and it reloads its balance and withdraw list after each withdrawal
 * while that screen is still open. A recreated wallet shows the bonus list from its first page of
 * 10 again.
 */
package com.belvitec.paipai.treasure.features.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitec.paipai.treasure.Players;
import com.belvitec.paipai.treasure.features.withdraw.WithdrawActivity;
import com.hongbao.laila.R;

import backend.BackendServer;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testsupport.TestBackend;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the double-tap guard reads the test's clock.
@Config(instrumentedPackages = "unnamed")
public class WalletActivityTest {

  @Test public void walletShowsBalanceAndRecordsAndReloadsAfterAWithdraw() throws Exception {
    BackendServer server = TestBackend.start();
    PrefsUtil.putString("user", "{\"unionid\":\"u1\",\"nickname\":\"me\"}");
    // Three won pools of 1 yuan give a balance of 3 and three bonus and pay records.
    playRounds(server, 3);

    Intent intent = new Intent().putExtra("arg_user_id", "u1");
    ActivityController<WalletActivity> controller =
        Robolectric.buildActivity(WalletActivity.class, intent).setup();
    WalletActivity wallet = controller.get();
    // The balance and the three lists load independently, so the test waits for all of them.
    TestBackend.awaitMain(() -> wallet.bonusAdapter.getItemCount() == 3
        && wallet.payAdapter.getItemCount() == 3 && wallet.moneyText.length() > 0);
    assertEquals("3", wallet.moneyText.getText().toString());
    assertEquals(true, wallet.withdrawButton.isEnabled());
    // Each round's 1-yuan payment is listed as a deduction.
    assertEquals("- 1 元", wallet.payAdapter.getItems().get(0).rightText);
    assertEquals(0, wallet.withdrawAdapter.getItemCount());
    ViewGroup tabLayout = wallet.findViewById(R.id.slidingTabLayout);
    // The tab layout's first child holds the tab views. Index 2 is the withdraw-record tab, and
    // clicking it moves the view pager to page 2.
    ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
    assertEquals(wallet.getString(R.string.withdraw_record),
        ((TextView) tabs.getChildAt(2)).getText());
    tabs.getChildAt(2).performClick();
    assertEquals(2, wallet.viewPager.getCurrentItem());

    // Taps come more than the guard's 600 ms apart on the test's clock.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    wallet.withdrawButton.performClick();
    Intent next = shadowOf(wallet).getNextStartedActivity();
    assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    WithdrawActivity withdraw =
        Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
    ((EditText) withdraw.findViewById(R.id.withdrawInputEditText)).setText("1.05");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    withdraw.findViewById(R.id.withdrawBtn).performClick();

    // The wallet refreshes on its own after the withdrawal, without being resumed.
    TestBackend.awaitMain(() -> wallet.withdrawAdapter.getItemCount() == 1
        && wallet.moneyText.getText().toString().equals("1.95"));

    // The next withdrawal shows at the top of the list.
    ((EditText) withdraw.findViewById(R.id.withdrawInputEditText)).setText("1");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // 1.95 − 1 leaves 0.95.
    withdraw.findViewById(R.id.withdrawBtn).performClick();
    TestBackend.awaitMain(() -> wallet.withdrawAdapter.getItemCount() == 2
        && wallet.moneyText.getText().toString().equals("0.95"));
    // At a balance of 0.95 the withdraw button is disabled, and the withdraw screen shows the same
    // remaining amount.
    assertEquals(false, wallet.withdrawButton.isEnabled());
    assertEquals(withdraw.getString(R.string.withdraw_money, "0.95"),
        ((TextView) withdraw.findViewById(R.id.withdrawMoneyTextView)).getText().toString());
    // The withdraw list is newest first: the later withdrawal of 1 comes before 1.05.
    assertEquals("1", wallet.withdrawAdapter.getItems().get(0).centerText);
    assertEquals("1.05", wallet.withdrawAdapter.getItems().get(1).centerText);
    controller.destroy();
  }

  @Test public void aRecreatedWalletListsTheRecordsFromTheFirstPageAgain() throws Exception {
    PrefsUtil.putString("user", "{\"unionid\":\"u1\",\"nickname\":\"me\"}");
    // Eleven rounds give eleven bonus records, one more than the first page of 10.
    playRounds(TestBackend.start(), 11);
    ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class,
        new Intent().putExtra("arg_user_id", "u1")).setup();
    TestBackend.awaitMain(() -> controller.get().bonusAdapter.getItemCount() == 10);
    // The newest record's time is kept to check that a recreated wallet starts from the same first
    // page.
    long newest = controller.get().bonusAdapter.getItems().get(0).time;
    // Scrolling to the end of the list loads the next page.
    ((RecyclerView) controller.get().viewPager.getChildAt(0)).scrollBy(0, 10_000);
    TestBackend.awaitMain(() -> controller.get().bonusAdapter.getItemCount() == 11);

    controller.recreate();
    TestBackend.awaitMain(() -> controller.get().bonusAdapter.getItemCount() == 10);
    // After recreation only the first page is shown (10 rows, not 11), again headed by the newest
    // record.
    assertEquals(newest, controller.get().bonusAdapter.getItems().get(0).time);
    controller.destroy();
  }

  /** The only player of each round, one a day from May 1st, grabs its whole pool of 1 yuan. */
  private static void playRounds(BackendServer server, int days) throws Exception {
    // Days run from 1 to the given count within the same month, one round per day, with u1 as the
    // only player.
    for (int day = 1; day <= days; day++) {
      Players.playRound(server, new GregorianCalendar(2024, Calendar.MAY, day).getTimeInMillis(), "u1");
    }
  }
}
