/*
 * Receives a result of type T through onResult, and a separate onFinish signal.
 */
package unnamed;

public interface ResultCallback<T> {
    void onResult(T result);

    void onFinish();
}
