/*
 * Callbacks matching RxJava's completion-only observer: subscribe, complete, or error.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface CompletionObserver {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable d);
}
