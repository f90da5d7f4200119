/*
 * Turns each decoded server reply into one of two subclass callbacks. getResponseType hands the
 * HTTP layer a hand-built ParameterizedType for the reply, and onResponse casts the decoded object
 * back to Api<T>, passing data to onSuccess on success and errMsg to onFailure otherwise.
 * Transport exceptions arrive in onError and also end in onFailure, so subclasses handle both
 * kinds of failure in one method.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import com.belvitec.paipai.net.Api;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ApiCallback<T> extends HttpCallback {
    // Api<T>, where T is this callback's type argument
    @Override
    protected final Type getResponseType() {
        // Resolved from getClass(), so the concrete subclass decides T.
        final Type typeArgument = getGenericType(getClass());
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{typeArgument};
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type getRawType() {
                return Api.class;
            }
        };
    }

    @Override
    public final void onResponse(Object response) {
        Api<T> api = (Api<T>) response;
        if (api.success) {
            onSuccess(api.data);
        } else {
            // Only these two codes also broadcast an ApiErrorEvent on the default EventBus, and
            // that happens before the normal failure callback runs.
            if (api.errCode == 1001 || api.errCode == 1008) {
                EventBus.getDefault().post(new ApiErrorEvent());
            }
            onFailure(api.errMsg);
        }
    }

    @Override
    public final void onError(Exception e) {
        Logger.log("Network error = " + e);
        onFailure("网络错误");
    }

    protected abstract void onSuccess(T t);

    protected void onFailure(String message) {

    }
}
