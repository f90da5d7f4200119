/*
 * Calls the backend the way the app would, posting forms with OkHttp and returning the data object
 * of the JSON reply. playRound moves server.clockOverride to set when each step happens: first the
 * sign-ups, each marked paid through server.treasure, then the grabs for the same users.
 */
package com.belvitec.paipai.treasure;

import backend.BackendServer;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Players of a treasure round who use the backend stand-in directly, as other phones would. */
public final class Players {
  public static final long HOUR = 3600_000L;

  public static Map<?, ?> call(BackendServer server, String path, String... params)
      throws IOException {
    FormBody.Builder form = new FormBody.Builder();
    // params come as name and value pairs, so their count must be even.
    for (int i = 0; i < params.length; i += 2) form.add(params[i], params[i + 1]);
    Request request = new Request.Builder().url(server.baseUrl() + path).post(form.build()).build();
    try (Response response = new OkHttpClient().newCall(request).execute()) {
      // The reply is parsed into a Map, so numbers come back as Double; the result is null if the
      // reply has no data.
      return (Map<?, ?>) new Gson().fromJson(response.body().string(), Map.class).get("data");
    }
  }

  /** Signs up and pays at 01:00 of the given day, then grabs at 20:00; gives the round's id. */
  public static String playRound(BackendServer server, long dayStart, String... unionIds)
      throws IOException {
    server.clockOverride = dayStart + HOUR;
    String roundId = (String) call(server, "/Api/Cash/getActivity").get("ac_id");
    for (String unionId : unionIds) {
      Map<?, ?> pay = call(server, "/Api/Cash/signUp", "unionid", unionId, "type", roundId);
      // The prepay id from the sign-up reply's param is marked paid, which completes the payment
      // without any pay step.
      server.treasure.markPaid((String) ((Map<?, ?>) pay.get("param")).get("prepayid"));
    }
    server.clockOverride = dayStart + 20 * HOUR;
    for (String unionId : unionIds) {
      call(server, "/Api/Cash/grabBonus", "unionid", unionId, "type", roundId);
    }
    return roundId;
  }
}
