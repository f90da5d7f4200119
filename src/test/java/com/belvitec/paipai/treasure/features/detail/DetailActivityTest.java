/*
 * Drives the round-detail screen end to end against the in-process test backend. A round is played
 * by twelve players, and then the screen is opened for one of them. The test checks the pool
 * total, that player's own share as the server's bonus check reports it, and the paging of the
 * player list. The list loads ten rows first and the other two on scrolling. A recreated screen
 * starts again from page 0.
 */
package com.belvitec.paipai.treasure.features.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvitec.paipai.treasure.Players;
import com.hongbao.laila.R;

import backend.BackendServer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.TestBackend;
import unnamed.PriceFormatter;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

  @Test public void detailShowsTotalsOwnResultAndPagesTheList() throws Exception {
    BackendServer server = TestBackend.start();
    // The stored user JSON is what the app reads as the signed-in user, and its unionid matches
    // the arg_user_id extra below.
    PrefsUtil.putString("user", "{\"unionid\":\"u1\",\"nickname\":\"me\"}");
    String[] players = new String[12];
    // Players u1 to u12 make twelve rows, two more than one page holds, so the list needs a second
    // page.
    for (int i = 0; i < players.length; i++) players[i] = "u" + (i + 1);
    String roundId = Players.playRound(server,
        new GregorianCalendar(2024, Calendar.MAY, 1).getTimeInMillis(), players);

    Intent intent = new Intent().putExtra("arg_user_id", "u1").putExtra("arg_round_id", roundId);
    ActivityController<DetailActivity> controller =
        Robolectric.buildActivity(DetailActivity.class, intent).setup();
    DetailActivity detail = controller.get();
    TestBackend.awaitMain(() -> detail.adapter.getItemCount() == 10);
    // A pool of 12 yuan, and u1's own share.
    assertEquals("12", ((TextView) detail.moneyItemView.getChildAt(0)).getText().toString());
    // The server's bonus figure is divided by 100 before formatting, so a value of 150 would be
    // expected to show as the formatted 1.5 inside the n_yuan text.
    Object bonus = Players.call(server, "/Api/Cash/checkBonus", "unionid", "u1").get("bonus");
    assertEquals(detail.getString(R.string.n_yuan,
        PriceFormatter.formatPrice(((Number) bonus).intValue() / 100f)),
        detail.moneyTextView.getText().toString());

    RecyclerView list = detail.findViewById(R.id.recyclerView);
    // Scrolling far past the end of the first ten rows triggers the load of the next page.
    list.scrollBy(0, 10_000);
    TestBackend.awaitMain(() -> detail.adapter.getItemCount() == 12);
    // The page counter is zero-based: the first page is 0, so after the second load it is 1.
    assertEquals(1, detail.viewModel.page);

    // A recreated screen lists the rows from the first page again.
    controller.recreate();
    DetailActivity again = controller.get();
    TestBackend.awaitMain(() -> again.adapter.getItemCount() == 10);
    assertEquals(0, again.viewModel.page);
  }
}
