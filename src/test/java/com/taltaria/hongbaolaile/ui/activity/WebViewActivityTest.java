/*
 * Tests WebViewActivity opened from the help entry and opened without a URL, and its home-key
 * timer. A CLOSE_SYSTEM_DIALOGS broadcast with reason homekey, sent while the screen is in the
 * background, finishes it once 20 s pass on the RxJava scheduler, unless it resumes first; other
 * reasons start nothing. RxJava's computation and io schedulers are both replaced by one
 * TestScheduler, so time moves only when a test advances it. resetSchedulers undoes this after
 * each test.
 */
package com.taltaria.hongbaolaile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  @After public void resetSchedulers() {
    RxJavaPlugins.reset();
  }

  @Test public void helpEntryShowsThePageWithItsTitle() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tv_help).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

    WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    // The WebView is the first child of fl_webview_parent.
    WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview_parent)).getChildAt(0);
    // As the app sends it: an earlier test's backend setting may still stand.
    assertEquals(HttpRequest.rebase(main.getString(R.string.web_help_url)),
        shadowOf(webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, page.findViewById(R.id.fl_title_parent).getVisibility());
    assertEquals(main.getString(R.string.web_help_title),
        ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

    page.findViewById(R.id.iv_back).performClick();
    assertTrue(page.isFinishing());
  }

  @Test public void withoutAUrlEitherBackLeavesTheScreen() {
    ActivityController<WebViewActivity> controller =
        Robolectric.buildActivity(WebViewActivity.class).setup();
    WebViewActivity page = controller.get();
    // The back key first, then the back icon, on a page with nothing loaded; the test ends with
    // the activity finishing.
    page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    page.findViewById(R.id.iv_back).performClick();
    assertTrue(page.isFinishing());
    shadowOf(Looper.getMainLooper()).idle();
    // Runs the full teardown so that destroy is also exercised with no URL.
    controller.pause().stop().destroy();
  }

  private ActivityController<WebViewActivity> backgroundedPage(TestScheduler scheduler) {
    // Set before the activity is built, since the activity's timer uses these schedulers; both
    // handlers return the same TestScheduler.
    RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
    // Robolectric's WebView records the URL without loading it, so any address serves.
    Intent intent = new Intent().putExtra("arguments_url", "https://page.example/");
    return Robolectric.buildActivity(WebViewActivity.class, intent).setup().pause().stop();
  }

  private void closeSystemDialogs(WebViewActivity activity, String reason) {
    // The reason extra is how the system tells the home key from other causes such as recentapps.
    activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void homeKeyFinishesTheScreenAfterTwentySeconds() {
    TestScheduler scheduler = new TestScheduler();
    WebViewActivity activity = backgroundedPage(scheduler).get();
    closeSystemDialogs(activity, "homekey");

    scheduler.advanceTimeBy(19, TimeUnit.SECONDS);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    // TestScheduler runs due actions during advanceTimeBy on this thread, so the finish at the
    // 20th second is visible without idling the looper.
    scheduler.advanceTimeBy(1, TimeUnit.SECONDS);
    assertTrue(activity.isFinishing());
  }

  @Test public void otherReasonsDoNothingAndResumingCancelsTheSchedule() {
    TestScheduler scheduler = new TestScheduler();
    ActivityController<WebViewActivity> controller = backgroundedPage(scheduler);
    WebViewActivity activity = controller.get();
    // recentapps starts no timer: 20 s later the screen is still up.
    closeSystemDialogs(activity, "recentapps");
    scheduler.advanceTimeBy(20, TimeUnit.SECONDS);
    assertFalse(activity.isFinishing());

    closeSystemDialogs(activity, "homekey");
    scheduler.advanceTimeBy(10, TimeUnit.SECONDS);
    // Resumed 10 s into the 20, so the time that passes afterwards must not finish it.
    controller.restart().resume();
    scheduler.advanceTimeBy(20, TimeUnit.SECONDS);
    assertFalse(activity.isFinishing());
  }
}
