/*
 * Reports whether a tap came less than 300 ms after the last accepted tap, using one static
 * timestamp shared by every caller.
 */
package unnamed;

public final class RapidTapGuard {

    // 上次点击的时间
    private static long lastTapTime;

    public static boolean isRapidTap() {
        long currTapTime = System.currentTimeMillis();
        long interval = currTapTime - lastTapTime;
        // Example: with the last accepted tap at 1000 and now 1250, this returns true and keeps
        // 1000; an interval of 300 or more, or one at or below zero, is accepted and stored.
        if (0 < interval && interval < 300) {
            return true;
        }
        lastTapTime = currTapTime;
        return false;
    }
}
