/*
 * Tests the withdraw and withdraw-record screens under Robolectric. signIn credits union-9 with
 * 2000 on the backend, and 2000 shows as 20 元, so amounts are in hundredths. It then opens the
 * main screen signed in and waits for that balance. Each test opens its screen from the intent
 * that a main-screen entry tap starts.
 */
package com.belvitec.paipai.features.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.belvitec.paipai.features.record.withdraw.WithdrawRecordActivity;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestBackend;
import unnamed.ApiCallback;
import unnamed.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
  private BackendServer server;
  private ActivityController<MainActivity> controller;
  private MainActivity main;

  @Before public void signIn() throws Exception {
    server = TestBackend.start();
    server.paipai.credit("union-9", 2000);
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("user", "{\"unionid\":\"union-9\",\"nickname\":\"tester\"}").commit();
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    main = controller.get();
    TestBackend.awaitMain(() -> text(main.findViewById(R.id.tv_withdraw)).equals("提现（余额 20 元）"));
  }

  @After public void tearDown() {
    controller.pause().stop().destroy();
    server.stop();
  }

  /**
   * Takes Object so that findViewById's result needs no cast at the call site.
   */
  private static String text(Object view) {
    return ((TextView) view).getText().toString();
  }

  /**
   * getNextStartedActivity gives the intent the tap asked for; the screen itself is not started.
   */
  private Intent clickEntry(int id) {
    main.findViewById(id).performClick();
    return shadowOf(main).getNextStartedActivity();
  }

  @Test public void withdrawKeepsTwoDecimalsAndLowersTheBalance() throws Exception {
    WithdrawActivity withdraw = Robolectric
        .buildActivity(WithdrawActivity.class, clickEntry(R.id.tv_withdraw)).setup().get();
    assertEquals("可提现金额：20 元", text(withdraw.findViewById(R.id.withdrawMoneyTextView)));
    assertEquals("最低提现 1 元", ((EditText) withdraw.findViewById(R.id.withdrawInputEditText))
        .getHint().toString());

    EditText input = withdraw.findViewById(R.id.withdrawInputEditText);
    input.setText("1.059");
    // 1.059 is cut to 1.05 rather than rounded to 1.06, because at most two decimals are kept.
    assertEquals("1.05", input.getText().toString());
    withdraw.findViewById(R.id.withdrawBtn).performClick();
    // 20 - 1.05 = 18.95.
    TestBackend.awaitMain(() -> text(withdraw.findViewById(R.id.withdrawMoneyTextView))
        .equals("可提现金额：18.95 元"));
    // The input is cleared after a withdraw goes through.
    assertEquals("", input.getText().toString());
    // The main screen hears of it and asks the server again.
    TestBackend.awaitMain(() -> text(main.findViewById(R.id.tv_withdraw)).equals("提现（余额 18.95 元）"));

    // A second withdraw in the same visit lowers the shown balance again.
    input.setText("2.4");
    withdraw.findViewById(R.id.withdrawBtn).performClick();
    // 18.95 - 2.4 = 16.55.
    TestBackend.awaitMain(() -> text(withdraw.findViewById(R.id.withdrawMoneyTextView))
        .equals("可提现金额：16.55 元"));

    // A lone "." asks nothing; more than the balance is refused. The shown balance stays.
    input.setText(".");
    withdraw.findViewById(R.id.withdrawBtn).performClick();
    input.setText("17");
    // 17 is above the balance of 16.55.
    withdraw.findViewById(R.id.withdrawBtn).performClick();
    // Real time lets any request that went out return before the check.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("可提现金额：16.55 元", text(withdraw.findViewById(R.id.withdrawMoneyTextView)));
  }

  @Test public void recordsLoadTheFirstPageThenTheNextOnScroll() throws Exception {
    // A one-element array lets the anonymous callback change the count from inside.
    final int[] done = {0};
    for (int i = 1; i <= 12; i++) {
      Map<String, String> params = new TreeMap<>();
      // The amounts run from 101 to 112 hundredths, that is 1.01 to 1.12 元.
      params.put("amount", String.valueOf(100 + i));
      params.put("unionid", "union-9");
      ApiClient.post("https://api.service.example/Api/Withdraw/transfers", params,
          new ApiCallback<Object>() {
            @Override protected void onSuccess(Object o) {
              done[0]++;
            }
          });
      final int sent = i;
      // Waits for each reply before the next send, so the records are made in this order.
      TestBackend.awaitMain(() -> done[0] == sent);
    }

    WithdrawRecordActivity records = Robolectric
        .buildActivity(WithdrawRecordActivity.class, clickEntry(R.id.tv_withdraw_record))
        .setup().get();
    assertEquals("提现记录", text(records.findViewById(R.id.titleTextView)));
    RecyclerView list = records.findViewById(R.id.recyclerView);
    // The first page holds ten records.
    TestBackend.awaitMain(() -> list.getAdapter().getItemCount() == 10);
    // Gives the list a 480 by 300 size and lays it out, so rows are bound and their holders can be
    // found.
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 300);
    // Records are newest first, so row 0 is the last withdraw: 112 shown as 1.12 元.
    assertEquals("1.12 元", text(list.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.moneyTextView)));
    assertEquals("提交后台审核", text(list.findViewHolderForAdapterPosition(0).itemView
        .findViewById(R.id.descTextView)));

    // Scrolling far past the end asks for the next page.
    list.scrollBy(0, 5000);
    // The second page added the remaining two records.
    TestBackend.awaitMain(() -> list.getAdapter().getItemCount() == 12);
    list.scrollToPosition(11);
    // The list is laid out again so row 11 is bound after the jump.
    list.layout(0, 0, 480, 300);
    // Row 11 is the first withdraw, 101.
    assertEquals("1.01 元", text(list.findViewHolderForAdapterPosition(11).itemView
        .findViewById(R.id.moneyTextView)));
    // The last page was short: a further scroll finds nothing more.
    list.scrollBy(0, 5000);
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(12, list.getAdapter().getItemCount());
  }
}
