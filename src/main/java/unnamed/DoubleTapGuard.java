/*
 * Reports whether a tap came less than 600 ms after the last accepted tap, using one static
 * timestamp shared by every caller.
 */
package unnamed;

public final class DoubleTapGuard {

    // 上次点击的时间
    private static long lastTapTime;

    public static boolean isDoubleTap() {
        long currTapTime = System.currentTimeMillis();
        long interval = currTapTime - lastTapTime;
        // Example: with the last accepted tap at 1000 and now 1400, the interval is 400, so this
        // returns true and keeps 1000; a zero or negative interval counts as a new tap.
        if (0 < interval && interval < 600) {
            return true;
        }
        lastTapTime = currTapTime;
        return false;
    }
}
