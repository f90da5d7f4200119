/*
 * Checks two things about the app's receivers. When RemindService is unbound while it is not
 * listed among the enabled accessibility services, an ongoing notification opens the accessibility
 * settings. When the service is still listed, no notification is posted. A second test checks that
 * a receiver for the push message action is declared for this app.
 */
package com.taltaria.hongbaolaile.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.taltaria.hongbaolaile.service.RemindService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RemindReceiverTest {

  @Test public void closingServiceAsksToOpenItAgainUnlessStillEnabled() {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager =
        (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    ServiceController<RemindService> controller = Robolectric.buildService(RemindService.class);
    // Unbinding is how the system closes the service, and it is what triggers the check.
    controller.create().unbind();
    shadowOf(Looper.getMainLooper()).idle();

    Notification notification = shadowOf(manager).getNotification(513);
    // The ongoing flag keeps the user from swiping the prompt away.
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, open.getAction());

    // The first notification is cleared so the second unbind is checked on its own.
    manager.cancel(513);
    // Android's setting holds a colon-separated list of component names. This app's service is
    // placed after another entry, so it has to be found inside the list.
    Settings.Secure.putString(app.getContentResolver(),
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        "other/Service:" + app.getPackageName() + "/" + RemindService.class.getName());
    controller.unbind();
    shadowOf(Looper.getMainLooper()).idle();
    // With the service still enabled, unbinding posts nothing.
    assertNull(shadowOf(manager).getNotification(513));
  }

  @Test public void pushReceiverIsRegistered() {
    Application app = RuntimeEnvironment.getApplication();
    List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
        new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName()), 0);
    assertEquals(XGReceiver.class.getName(), receivers.get(0).activityInfo.name);
  }
}
