/*
 * The same three completion callbacks, with a type parameter T that no method uses.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface GenericCompletionObserver<T> {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(Disposable d);
}
