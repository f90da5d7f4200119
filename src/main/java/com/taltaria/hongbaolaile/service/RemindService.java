/*
 * Watches accessibility events and reacts only to notification-state changes from six fixed
 * package names whose ticker text holds that package's keyword from string resources. A match then
 * passes through a quiet-hours window, an optional target-keyword list and an optional filter
 * list. A notification that passes shows or refreshes a floating alert on the handler's thread,
 * may send the notification's own content intent, plays a tone or vibrates, and counts the
 * reminder. onServiceConnected has to run first, because it reads the preference keys, creates the
 * sound pool and vibrator and loads keywords and quiet hours. A receiver registered there reloads
 * those settings when update broadcasts arrive.
 */
package com.taltaria.hongbaolaile.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.google.gson.reflect.TypeToken;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;

import java.util.Calendar;
import java.util.List;

import unnamed.AlertWindowController;
import unnamed.DefaultPrefsUtil;
import unnamed.Logger;
import unnamed.PermissionChecker;
import unnamed.PrefsUtil;
import unnamed.ServiceHolder;
import unnamed.SoundResources;

public class RemindService extends AccessibilityService {
    /**
     * The preference key fields are filled from string resources in onServiceConnected and stay
     * null until it runs.
     */
    private String activateKey;
    private String serviceKey;
    private String notificationKey;
    private String warningToneKey;
    private String warningToneFlagKey;
    /**
     * Holds the sound id that SoundPool.load returned; -1 means nothing has been loaded yet, and
     * the tone step is skipped in that case.
     */
    private int warningToneId = -1;
    private String vibrationKey;
    private String noDisturbingKey;
    private String noDisturbingStartKey;
    private String noDisturbingEndKey;
    private String remindTimesKey;
    /**
     * Seeded from preferences on connect and written back after each increment, so the total
     * survives restarts of the service.
     */
    private int remindCount;
    /**
     * Both keyword lists are replaced whole by the load methods; entries that are empty are
     * skipped by both checks.
     */
    private List<String> filteredKeywords;
    private List<String> targetKeywords;
    /**
     * Quiet-hours bounds in seconds since midnight; while either is -1 the quiet-hours check is
     * off, whatever the switch says.
     */
    private long noDisturbingStart = -1;
    private long noDisturbingEnd = -1;
    private SoundPool soundPool;
    private Vibrator vibrator;
    private ConfigUpdateReceiver updateReceiver;
    /**
     * Makes the per-package keyword strings load once, on the first notification with non-empty
     * ticker text, and be reused afterwards.
     */
    private boolean keywordsLoaded;
    private String wxKeyword;
    private String qqKeyword;
    private String alipayKeyword;
    private String alipayGroupKeyword;
    private String momoKeyword;
    private String zqoneKeyword;
    private String weworkKeyword;
    private String dingtalkKeyword;
    /**
     * Bound to the looper of the thread that constructs the service; all window show and update
     * work is posted here.
     */
    Handler handler = new Handler();
    /**
     * Whether its alertWindow field is null decides whether the next alert is shown fresh or only
     * has its texts updated.
     */
    AlertWindowController floatingWindow = new AlertWindowController();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }

        // 是否激活了提醒
        boolean isActivated = PrefsUtil.getBoolean(activateKey, true);
        // Activation defaults to true when unset, while the service switch below defaults to
        // false, so reminders need the service option stored as true.
        if (!isActivated) {
            Logger.log("The remind service is not activated.");
            return;
        }

        Logger.log("The remind service is activated.");
        // 是否打开了提醒服务
        boolean isOpenService = PrefsUtil.getBoolean(serviceKey, false);
        if (!isOpenService) {

            Logger.log("The remind service is closed.");
            return;
        }

        // Only TYPE_NOTIFICATION_STATE_CHANGED events go further; every other event type ends here
        // without effect.
        Logger.log("The remind service is open.");
        // 处理通知事件
        if (event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
            if (event.getPackageName() == null) {
                Logger.log("null package name.");
                return;
            }

            String pkgName = event.getPackageName().toString();
            Logger.log("package name = " + pkgName);

            Notification notification;
            // The parcelable data may be missing or not a Notification; either case, like a failed
            // cast, ends handling quietly.
            try {
                notification = (Notification) event.getParcelableData();
                if (notification == null) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            if (notification.tickerText == null) {
                return;
            }
            String notificationText = notification.tickerText.toString();
            if (TextUtils.isEmpty(notificationText)) {
                return;
            }

            if (!keywordsLoaded) {
                wxKeyword = getString(R.string.hb_index_wx);
                qqKeyword = getString(R.string.hb_index_qq);
                alipayKeyword = getString(R.string.hb_index_alipay);
                alipayGroupKeyword = getString(R.string.hb_index_alipay_group);
                momoKeyword = getString(R.string.hb_index_momo);
                zqoneKeyword = getString(R.string.hb_index_zqone);
                weworkKeyword = getString(R.string.hb_index_wework);
                dingtalkKeyword = getString(R.string.hb_index_rimet);
                keywordsLoaded = true;
            }
            // Each package has its own switch, defaulting to true, and its own keyword; the third
            // package accepts either of two keywords, and any package not listed leaves the flag
            // false.
            boolean isTargetNotifications = false;
            if ("com.tencent.mm".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_WX_HONGBAO", true) &&
                        notificationText.contains(this.wxKeyword);
            } else if ("com.tencent.mobileqq".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_QQ_HONGBAO", true) &&
                        notificationText.contains(qqKeyword);
            } else if ("com.eg.android.AlipayGphone".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_ALIPAY_HONGBAO", true) &&
                        (notificationText.contains(alipayKeyword) || notificationText.contains(alipayGroupKeyword));
            } else if ("com.immomo.momo".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_MOMO_HONGBAO", true) &&
                        notificationText.contains(momoKeyword);
            } else if ("com.alibaba.android.rimet".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_DINGTALK_HONGBAO", true) &&
                        notificationText.contains(dingtalkKeyword);
            } else if ("com.tencent.wework".equals(pkgName)) {
                isTargetNotifications = PrefsUtil.getBoolean("IS_REMIND_ENTERPRISE_WX_HONGBAO", true) &&
                        notificationText.contains(weworkKeyword);
            }

            if (!isTargetNotifications) {
                Logger.log("Is not the target notification");
                return;
            }

            Logger.log("The target notification.");


            // Times are compared as seconds since midnight with the seconds field dropped, so
            // 23:30 becomes 3600*23 + 60*30 = 84600.
            boolean isNoDisturbingTime = false;
            boolean isNoDisturbingOpen = PrefsUtil.getBoolean(noDisturbingKey, false);
            if (isNoDisturbingOpen && noDisturbingStart != -1 && noDisturbingEnd != -1) {
                Calendar current = Calendar.getInstance();
                int currentHour = current.get(Calendar.HOUR_OF_DAY);
                int currentMinute = current.get(Calendar.MINUTE);
                long currentSecond = 3600 * currentHour + 60 * currentMinute;
                // The first test covers a same-day window: with start 0 and end 25200, 06:59
                // (25140) is quiet and 07:01 (25260) is not. The second covers a window across
                // midnight: start 79200 (22:00), end 25200, so 23:30 (84600) and 03:00 (10800) are
                // quiet, while the bounds themselves fall outside.
                if ((noDisturbingStart <= currentSecond && currentSecond <= noDisturbingEnd) ||
                        (noDisturbingStart > noDisturbingEnd && (noDisturbingEnd > currentSecond
                                || currentSecond > noDisturbingStart))) {
                    isNoDisturbingTime = true;
                }
            }
            if (isNoDisturbingTime) {
                Logger.log("It is during no disturbing time.");
                return;
            } else {
                Logger.log("It is not during no disturbing time.");
            }

            // The title comes from the extras entry "android.title" only on API 19 and later; on
            // older versions it stays empty and only the ticker text is filtered.
            String text = notification.tickerText.toString(); //内容string
            String title = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (notification.extras != null) {
                    title = notification.extras.getString("android.title");//标题string
                }
            }
            // A notification goes ahead only if it matches the target list, or that option is off,
            // and no filter keyword appears in its title or text.
            if (!isTargetText(text) || isFilteredText(title, text)) {
                Logger.log("The hongbao target is not fired.");
                return;
            }

            Logger.log("The hongbao target is fired.");

            // 24 is the app-op code of the system alert window
            if (!PermissionChecker.hasPermission(this, new int[]{24})) {
                Logger.log("No system alert window permission.");
            } else {
                final String notificationTitle = getString(R.string.app_name) + getString(R.string.remind_you_to_grab_hongbao);
                final String alertText = notification.tickerText.toString();
                final PendingIntent contentIntent = notification.contentIntent;
                if (floatingWindow == null) {
                    floatingWindow = new AlertWindowController();
                }
                // The choice between show and updateTexts is made at post time from alertWindow as
                // it is then; each runnable, once it runs, drops everything still queued on the
                // handler, including other alert runnables posted after it.
                if (floatingWindow.alertWindow == null) {
                    handler.post(new Runnable() {
                        public final void run() {
                            handler.removeCallbacksAndMessages(null);
                            floatingWindow.show(getApplicationContext(),
                                    notificationTitle, alertText, contentIntent);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        public final void run() {
                            handler.removeCallbacksAndMessages(null);
                            floatingWindow.updateTexts(notificationTitle, alertText, contentIntent);
                        }
                    });
                }
            }

            // Auto-open defaults to true and sends the notification's content intent right away,
            // apart from the floating window; a cancelled intent is printed and handling goes on.
            boolean isOpenNotification = PrefsUtil.getBoolean(notificationKey, true);
            if (isOpenNotification) {
                // 自动打开通知
                PendingIntent pendingIntent = notification.contentIntent;
                if (pendingIntent != null) {
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 响铃提醒
            boolean isOpenWarningTone = PrefsUtil.getBoolean(warningToneKey, true);
            Logger.log("isOpenWarningTone = " + isOpenWarningTone);
            // The tone defaults to on and plays once at full volume on both channels with no loop;
            // vibration below defaults to off and lasts 600 ms when the device has a vibrator.
            if (isOpenWarningTone && warningToneId != -1) {
                soundPool.play(warningToneId, 1.0f, 1.0f, 0, 0, 1);
            }
            // 震动提醒
            boolean isOpenVibration = PrefsUtil.getBoolean(vibrationKey, false);
            Logger.log("isOpenVibration = " + isOpenVibration);
            if (isOpenVibration && vibrator.hasVibrator()) {
                vibrator.vibrate(600);
            }

            // 统计提醒数
            if (isOpenWarningTone || isOpenVibration) {
                remindCount++;
                // The == test fires only on the third reminder and stores activation as false, so
                // the first check in later events returns early.
                if (remindCount == 3) {
                    PrefsUtil.putBoolean(activateKey, false);
                }
                PrefsUtil.putInt(remindTimesKey, remindCount);
                // 发送广播
                Intent broadcastIntent = new Intent("com.taltaria.hongbaolaile.update.total_remind_times");
                broadcastIntent.putExtra(remindTimesKey, remindCount);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * 是否为提醒的目标文本
     */
    private boolean isTargetText(String text) {
        // Unlike the other switches, this one is read through DefaultPrefsUtil with the service as
        // context. With the option off every text passes; empty text fails; a null or empty list
        // passes.
        boolean isOpenKeywordTarget = DefaultPrefsUtil.getBoolean(this, "IS_OPEN_KEYWORD_TARGET");
        if (!isOpenKeywordTarget) {
            return true;
        }
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (targetKeywords == null) {
            return true;
        }
        if (targetKeywords.size() == 0) {
            return true;
        }
        Logger.log("text = " + text);
        Logger.log("target keywords = " + targetKeywords);
        // Passes if any non-empty keyword is contained, or if every keyword is empty. Example:
        // ["", "gift"] passes "big gift" but fails "hello", while [""] passes any non-empty text.
        boolean isAllEmpty = true;
        for (String keyword : targetKeywords) {
            if (!TextUtils.isEmpty(keyword)) {
                isAllEmpty = false;
                if (text.contains(keyword)) {
                    return true;
                }
            }
        }
        return isAllEmpty;
    }

    /**
     * 是否为过滤的文本
     */
    private boolean isFilteredText(String title, String text) {
        // Filtering defaults to off; a null or empty list filters nothing.
        boolean isOpenKeywordFilter = PrefsUtil.getBoolean("IS_OPEN_KEYWORD_FILTER", false);
        if (!isOpenKeywordFilter) {
            return false;
        }
        if (filteredKeywords == null) {
            return false;
        }
        if (filteredKeywords.size() == 0) {
            return false;
        }
        // The title is checked first and only when non-empty, then the text; any non-empty keyword
        // found in either marks the notification as filtered.
        if (!TextUtils.isEmpty(title)) {
            for (String keyword : filteredKeywords) {
                if (!TextUtils.isEmpty(keyword) && title.contains(keyword)) {
                    return true;
                }
            }
        }
        for (String keyword : filteredKeywords) {
            if (!TextUtils.isEmpty(keyword) && text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gson parses the stored JSON string array into a new list that replaces the field; the
     * receiver calls this when the filter list changes.
     */
    private void loadFilteredKeywords() {
        String keywords = PrefsUtil.getString("FILTERED_KEYWORDS", "[\"\"]");
        Logger.log("The filtered keywords is " + keywords);
        filteredKeywords = ServiceHolder.getGson().fromJson(keywords,
                new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Parsed the same way as the filter list and reloaded on the target_keywords broadcast.
     */
    private void loadTargetKeywords() {
        String keywords = PrefsUtil.getString("TARGET_KEYWORDS", "[\"\"]");
        Logger.log("The target keywords is " + keywords);
        targetKeywords = ServiceHolder.getGson().fromJson(keywords,
                new TypeToken<List<String>>() {}.getType());
    }

    /**
     * Defaults are 0 and 7 * 3600 = 25200, that is 00:00 to 07:00. After this runs neither bound
     * is -1, so the quiet-hours check then depends only on its switch.
     */
    private void loadNoDisturbingTime() {
        noDisturbingStart = PrefsUtil.getLong(noDisturbingStartKey, 0);
        noDisturbingEnd = PrefsUtil.getLong(noDisturbingEndKey, 7 * 3600);
    }

    /**
     * The stored flag, default 1, is mapped to a sound resource; each call loads another sample
     * into the same pool, and the newest id replaces the field.
     */
    private void loadWarningTone() {
        int warningToneFlag = PrefsUtil.getInt(warningToneFlagKey, 1);
        warningToneId = soundPool.load(this, SoundResources.getSoundResource(warningToneFlag), 1);
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        // Keys are read before the reminder count because the count is looked up by
        // remindTimesKey; the sound pool is created before loadWarningTone, which loads into it.
        super.onServiceConnected();
        // 取消通知
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(513);
        // 获取设置信息的key
        activateKey = getString(R.string.key_activate_remind);
        serviceKey = getString(R.string.key_open_service);
        notificationKey = getString(R.string.key_open_notification);
        warningToneKey = getString(R.string.key_open_warning_tone);
        vibrationKey = getString(R.string.key_open_vibration);
        noDisturbingKey = getString(R.string.key_open_no_disturbing);
        remindTimesKey = getString(R.string.key_total_remind_times);
        noDisturbingStartKey = getString(R.string.key_no_disturbing_start_time);
        noDisturbingEndKey = getString(R.string.key_no_disturbing_end_time);
        warningToneFlagKey = getString(R.string.key_warning_tone_flag);
        // 加载提醒统计
        this.remindCount = PrefsUtil.getInt(remindTimesKey, 0);
        // 注册广播接收器
        updateReceiver = new ConfigUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taltaria.hongbaolaile.service.update.filtered_keywords");
        intentFilter.addAction("com.taltaria.hongbaolaile.service.update.target_keywords");
        intentFilter.addAction("com.taltaria.hongbaolaile.service.update.warning_tone");
        intentFilter.addAction("com.taltaria.hongbaolaile.service.update.no_disturbing_time");
        registerReceiver(updateReceiver, intentFilter);
        // 加载关键词列表
        loadFilteredKeywords();
        loadTargetKeywords();
        // 加载提示音
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        loadWarningTone();
        // 加载震动
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 加载免打扰时段
        loadNoDisturbingTime();

        // 通知用户
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier matching pending intent before a new one is
        // made; the notification passed to startForeground opens MainActivity when tapped.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        startForeground(124, new NotificationCompat.Builder(this)
                        .setContentTitle("红包来了已启动")
                        .setContentText("正在监控红包，发现立即提醒")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .build());
    }

    /**
     * An inner class, so its reloads write straight into the service's fields; registerReceiver
     * was given no handler, so onReceive runs on the main thread.
     */
    class ConfigUpdateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action reloads one setting; any other action passes through the switch with no
            // effect.
            switch (action) {
                case "com.taltaria.hongbaolaile.service.update.filtered_keywords":
                    loadFilteredKeywords();
                    break;
                case "com.taltaria.hongbaolaile.service.update.target_keywords":
                    loadTargetKeywords();
                    break;
                case "com.taltaria.hongbaolaile.service.update.warning_tone":
                    loadWarningTone();
                    break;
                case "com.taltaria.hongbaolaile.service.update.no_disturbing_time":
                    loadNoDisturbingTime();
                    break;
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The closing broadcast goes out first. Then pending window updates are dropped, the sound
        // pool that the next connect makes anew is released and the receiver is unregistered. A
        // failed unregister is printed and does not stop the unbind.
        sendBroadcast(new Intent("com.taltaria.hongbaolaile.remindservice.closing"));
        handler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
        }
        if (updateReceiver != null) {
            try {
                unregisterReceiver(updateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onUnbind(intent);
    }
}
