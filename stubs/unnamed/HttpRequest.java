// Replacement for the okhttphelper library (com.fubaisum.okhttphelper), which is not served:
// a small request helper over OkHttp with Gson parsing.
// The system property "hongbao.api.base" (for example http://127.0.0.1:8080) sends every request,
// and the web pages of the API hosts, to that base instead of the scheme and host the code names.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.fubaisum.okhttphelper.ThreadMode;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpRequest {
  public static final String BASE_URL_PROPERTY = "hongbao.api.base";
  private static final OkHttpClient CLIENT = new OkHttpClient();
  private static final Gson GSON = new Gson();

  private final Request request;
  public ThreadMode threadMode = ThreadMode.MAIN;

  HttpRequest(Request request) {
    this.request = request;
  }

  public void execute(final HttpCallback callback) {
    CLIENT.newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        deliver(callback, null, e);
      }

      @Override public void onResponse(Call call, Response response) {
        try {
          if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
          Object parsed = GSON.fromJson(response.body().string(), callback.getResponseType());
          if (parsed == null) throw new IOException("empty reply");
          deliver(callback, parsed, null);
        } catch (Exception e) {
          deliver(callback, null, e);
        } finally {
          response.close();
        }
      }
    });
  }

  private void deliver(final HttpCallback callback, final Object result, final Exception error) {
    Runnable delivery = new Runnable() {
      @Override public void run() {
        if (error != null) {
          callback.onError(error);
        } else {
          callback.onResponse(result);
        }
      }
    };
    if (threadMode == ThreadMode.MAIN) {
      new Handler(Looper.getMainLooper()).post(delivery);
    } else {
      delivery.run();
    }
  }

  public static final class Builder {
    private String url;
    private final List<String[]> query = new ArrayList<>();
    public String method = "GET";
    public FormParams params;

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder param(String name, String value) {
      query.add(new String[]{name, value});
      return this;
    }

    public HttpRequest build() {
      HttpUrl.Builder target = HttpUrl.get(rebase(url)).newBuilder();
      for (String[] pair : query) target.addQueryParameter(pair[0], pair[1]);
      Request.Builder builder = new Request.Builder().url(target.build());
      if ("POST".equals(method)) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
          for (String[] field : params.fields) form.add(field[0], field[1]);
        }
        builder.post(form.build());
      }
      return new HttpRequest(builder.build());
    }
  }

  /** The URL as it is sent: on the base that the setting names, or as the code gives it. */
  public static String rebase(String url) {
    String base = System.getProperty(BASE_URL_PROPERTY);
    if (base == null || base.isEmpty()) return url;
    return base.replaceAll("/+$", "") + HttpUrl.get(url).encodedPath();
  }
}
