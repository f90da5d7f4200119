/*
 * Drives MainActivity's settings controls. It checks that each control writes its PrefsUtil key
 * and that the service-facing ones send their service.update broadcast, and that the screen shows
 * the total delivered by the update.total_remind_times broadcast. The service switch is tried in
 * two states. With accessibility not enabled, it opens accessibility settings under a
 * NotificationTipView overlay. With it enabled but overlay permission refused, it shows a dialog
 * whose positive button opens the app's details settings.
 */
package com.taltaria.hongbaolaile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.NotificationTipView;
import unnamed.PrefsUtil;
import unnamed.WindowUtils;

@RunWith(RobolectricTestRunner.class)
public class RemindSettingsTest {

  @Test public void mainScreenWritesTheServiceKeysAndSendsUpdates() {
    Application app = RuntimeEnvironment.getApplication();
    // Overlay permission is refused for the whole test; the second switch case depends on it.
    shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, app.getApplicationInfo().uid,
            app.getPackageName(), AppOpsManager.MODE_ERRORED);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Extra 2 checks that the screen formats whatever total arrives through remind_total_times.
    app.sendBroadcast(new Intent("com.taltaria.hongbaolaile.update.total_remind_times")
        .putExtra(app.getString(R.string.key_total_remind_times), 2));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(app.getString(R.string.remind_total_times, 2),
        ((TextView) activity.findViewById(R.id.tv_total_remind_times)).getText().toString());

    // Accessibility off: its settings open with the tip over them.
    activity.findViewById(R.id.sw_open_service).performClick();
    assertTrue(PrefsUtil.getBoolean(app.getString(R.string.key_open_service), false));
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());
    ShadowWindowManagerImpl windowManager =
        Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
    // The tip is taken to be the last view added to the window manager.
    View tip = windowManager.getViews().get(windowManager.getViews().size() - 1);
    assertTrue(tip instanceof NotificationTipView);
    // Removes the tip so it does not stay over the screen for the rest of the test.
    WindowUtils.hide();

    // Accessibility on but no overlay permission: the safe center is offered.
    Settings.Secure.putString(app.getContentResolver(),
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        app.getPackageName() + "/" + RemindService.class.getName());
    // The first click undoes the earlier one; the second turns the switch on again, now with the
    // service listed as enabled.
    activity.findViewById(R.id.sw_open_service).performClick();
    activity.findViewById(R.id.sw_open_service).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        shadowOf(activity).getNextStartedActivity().getAction());

    activity.findViewById(R.id.sw_open_vibration).performClick();
    assertTrue(PrefsUtil.getBoolean(app.getString(R.string.key_open_vibration), false));

    ((Spinner) activity.findViewById(R.id.sp_warning_tone)).setSelection(5);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(6, PrefsUtil.getInt(app.getString(R.string.key_warning_tone_flag), 1));

    activity.findViewById(R.id.tv_no_disturbing_start).performClick();
    TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    // 22:00 is stored as seconds since midnight, 22 * 3600 = 79200, and shown as 22:00.
    picker.updateTime(22, 0);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertEquals(22 * 3600,
        PrefsUtil.getLong(app.getString(R.string.key_no_disturbing_start_time), 0));
    assertEquals("22:00",
        ((TextView) activity.findViewById(R.id.tv_no_disturbing_start)).getText().toString());

    // Gathers every broadcast of the test, whatever its order, since the tone and time changes
    // each send one.
    List<String> actions = new ArrayList<>();
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      actions.add(intent.getAction());
    }
    assertTrue(actions.contains("com.taltaria.hongbaolaile.service.update.warning_tone"));
    assertTrue(actions.contains("com.taltaria.hongbaolaile.service.update.no_disturbing_time"));
  }
}
