// Replacement for the okhttphelper library (com.fubaisum.okhttphelper), which is not served:
// a small request helper over OkHttp with Gson parsing.
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpCallback {

  /** The type the reply body is parsed into. */
  protected abstract Type getResponseType();

  /** The first type argument that the given callback class gives its generic superclass. */
  protected static Type getGenericType(Class<?> callbackClass) {
    Type superclass = callbackClass.getGenericSuperclass();
    if (superclass instanceof ParameterizedType) {
      return ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }
    return Object.class;
  }

  public abstract void onResponse(Object response);

  public abstract void onError(Exception e);
}
