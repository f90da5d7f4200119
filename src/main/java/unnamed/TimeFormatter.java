/*
 * Builds zero-padded strings: HH:mm clock times from epoch milliseconds and HH:mm:ss lengths from
 * millisecond durations. Both paths go through formatTime, which pads each field below 10 with a
 * leading zero.
 */
package unnamed;

import java.util.Calendar;

public final class TimeFormatter {

    private static Calendar calendar;

    /**
     * Padding applies only below 10, so hours of 100 or more print in full: 100 hours gives
     * "100:00:00".
     */
    private static String formatTime(int hours, int minutes, int seconds, boolean isDuration) {
        StringBuilder builder = new StringBuilder();
        //小时
        if (hours < 10) builder.append("0");
        builder.append(hours);

        builder.append(":");

        //分钟
        if (minutes < 10) builder.append("0");
        builder.append(minutes);

        if (isDuration) {
            builder.append(":");
            //秒
            if (seconds < 10) builder.append("0");
            builder.append(seconds);
        }

        return builder.toString();
    }

    public static String formatClock(long time) {
        // The Calendar is created on first use with the default time zone and locale, then reused
        // and overwritten by each call.
        if (calendar == null) calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // HOUR_OF_DAY gives 0 to 23; seconds are read but dropped because isDuration is false.
        return formatTime(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                false);
    }

    public static String formatDuration(long duration) {
        int hours, minutes, seconds;
        // Sub-second parts are truncated. Example: 3725500 ms gives 3725 s, which splits into 1
        // hour, 2 minutes and 5 seconds, printed as "01:02:05".
        int durationInSeconds = (int) (duration / 1000);

        hours = durationInSeconds / 3600;
        durationInSeconds -= (hours * 3600);

        minutes = durationInSeconds / 60;
        seconds = durationInSeconds - (minutes * 60);

        return formatTime(hours, minutes, seconds, true);
    }

}
