/*
 * Handles the broadcast saying the reminder service is closing. Unless isRemindServiceEnabled
 * still finds RemindService among the enabled accessibility services, it posts an ongoing
 * notification whose tap opens the accessibility settings. Any other action is ignored.
 */
package com.taltaria.hongbaolaile.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.service.RemindService;

import java.util.ArrayList;
import java.util.List;

public class RemindReceiver extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.taltaria.hongbaolaile.remindservice.closing")) {
      // No reminder is shown when this package's RemindService is still enabled.
      if (isRemindServiceEnabled(context)) {
        return;
      }

      String title = context.getString(R.string.remind_open_service_title);
      String content = context.getString(R.string.remind_open_service_content);

      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
          .setSmallIcon(R.mipmap.ic_launcher)
          .setContentTitle(title)
          .setContentText(content);

      Intent settingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
      builder.setContentIntent(
          PendingIntent.getActivity(context, 0, settingsIntent, 0));

      // The fixed id 513 makes each repeat replace the earlier notification instead of adding
      // another.
      int id = 513;
      NotificationManager notificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      Notification notification = builder.build();
      // Marked ongoing, so the user cannot swipe it away; it stays until cancelled.
      notification.flags |= Notification.FLAG_ONGOING_EVENT;
      notificationManager.notify(id, notification);
    }
  }

  /** Whether this package's RemindService is among the enabled accessibility services. */
  public static boolean isRemindServiceEnabled(Context context) {
    String accessibilityService = RemindService.class.getName();
    // The setting holds component names joined by ':', such as "a/a.X:b/b.Y", which the splitter
    // breaks into separate entries.
    TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
    List<String> serviceList = new ArrayList<>();
    String settingValue = Settings.Secure.getString(
        context.getApplicationContext().getContentResolver(),
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
    // A null setting leaves the list empty, so the method returns false.
    if (settingValue != null) {
      splitter.setString(settingValue);
      while (splitter.hasNext()) {
        String value = splitter.next();
        serviceList.add(value);
      }
    }
    // Only an exact entry of the form package/fully.qualified.ClassName matches; a short form such
    // as "pkg/.RemindService" would not.
    return serviceList.contains(context.getPackageName() + "/" + accessibilityService);
  }

}
