package com.taltaria.hongbaolaile.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;

import com.hongbao.laila.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.TestBackend;
import unnamed.ShareClickListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShareTest {

  @Test public void qqShareCompletesThroughTheCallback() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final int[] results = new int[2];
    activity.showShareDialog(new ShareClickListener.ShareCallback() {
      @Override public void onSuccess() {
        results[0]++;
      }

      @Override public void onFailure() {
        results[1]++;
      }
    });
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.iv_qq).performClick();
    assertFalse(dialog.isShowing());
    TestBackend.awaitMain(() -> results[0] + results[1] > 0);
    assertEquals(1, results[0]);
    assertEquals(0, results[1]);
  }
}
