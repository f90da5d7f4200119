/*
 * Disposes an RxJava Disposable unless it is null or already disposed, so a field that was never
 * set can be passed safely.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public final class DisposableUtil {
  public static void dispose(Disposable disposable) {
    if (disposable != null && !disposable.isDisposed()) disposable.dispose();
  }
}
