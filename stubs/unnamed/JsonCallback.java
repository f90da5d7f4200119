// Replacement for the okhttphelper library (com.fubaisum.okhttphelper), which is not served:
// a small request helper over OkHttp with Gson parsing.
package unnamed;

import java.lang.reflect.Type;

/** Parses the reply into this callback's type argument. */
public abstract class JsonCallback<T> extends HttpCallback {

  @Override protected final Type getResponseType() {
    return getGenericType(getClass());
  }

  @SuppressWarnings("unchecked")
  @Override public final void onResponse(Object response) {
    onSuccess((T) response);
  }

  @Override public final void onError(Exception e) {
    onFailure(e);
  }

  protected abstract void onSuccess(T result);

  protected abstract void onFailure(Exception e);
}
