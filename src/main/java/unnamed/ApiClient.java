/*
 * Sends a signed form POST. The caller's map is changed in place: a Unix-seconds timestamp and the
 * global parameters are added. Each entry then goes into both the form body and a signature
 * string, and the sign field is added to the body last. The request is then executed with the
 * given callback.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.fubaisum.okhttphelper.ThreadMode;

import java.util.Map;

public final class ApiClient {
    public static <T> void post(@NonNull String url, @NonNull Map<String, String> params, ApiCallback<T> callback) {
        // GlobalParams.params must be set before any call; otherwise this throws before anything
        // is sent.
        if (GlobalParams.params == null) {
            throw new NullPointerException("Must invoke ApiConstant.init() first.");
        }
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // putAll runs after the timestamp, so a global entry with the same key replaces the
        // caller's value.
        params.putAll(GlobalParams.params);
        StringBuilder sign = new StringBuilder();
        final FormParams formBody = new FormParams();
        for (Map.Entry<String, String> it : params.entrySet()) {
            sign.append(it.getKey()).append("=").append(it.getValue()).append("&");
            formBody.add(it.getKey(), it.getValue());
        }
        // sign = upper-case MD5 of all "key=value&" pairs followed by the signing key
        sign.append("key=<SIGN_KEY>");
        formBody.add("sign", Md5Util.md5Hex(sign.toString()).toUpperCase());
        HttpRequest.Builder builder = new HttpRequest.Builder().url(url);
        builder.method = "POST";
        builder.params = formBody;
        HttpRequest request = builder.build();
        // Callbacks set LiveData, which may only be set on the main thread.
        request.threadMode = ThreadMode.MAIN;
        request.execute(callback);
    }
}
