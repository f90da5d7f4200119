/*
 * Wraps RxJava's interval so that each tick's count, starting at 0, is emitted on the Android main
 * thread until the subscription is disposed.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A ticker on the main thread: tick 0 at once, then one tick per unit. Its subscribers may set
 * LiveData.
 */
public final class RxTimer {

    public static Observable<Long> interval(TimeUnit unit) {
        return Observable.interval(0, 1, unit, AndroidSchedulers.mainThread());
    }
}
