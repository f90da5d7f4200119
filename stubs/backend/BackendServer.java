// Stand-in for the app's backend (the maker's API servers, not to be had): a small JDK HttpServer
// with in-memory state that answers every path the app calls. Start it with
//   mvn -q compile exec:java@backend -Dbackend.port=8080 [-Dbackend.start=<epoch ms>]
// and point the app at it with -Dhongbao.api.base=http://127.0.0.1:8080 (see README).
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendServer {

  /** One path's answer: the data of the reply, or a {@link Failure}. */
  public interface Route {
    Object handle(Map<String, String> params) throws Failure;
  }

  /** A refused request: the envelope says success false with this code and message. */
  public static final class Failure extends Exception {
    final int code;

    public Failure(int code, String message) {
      super(message);
      this.code = code;
    }
  }

  private final Map<String, Route> routes = new HashMap<>();
  /** Replies sent as they are, without the Api envelope. */
  private final Map<String, Route> rawRoutes = new HashMap<>();
  private final Gson gson = new Gson();
  private HttpServer server;
  /** When set, the server's clock in ms; otherwise the machine's, moved by clockOffset. */
  public volatile Long clockOverride;
  public volatile long clockOffset;

  public final PaipaiBackend paipai;
  public final TreasureBackend treasure;
  public final AstroBackend astro;

  public BackendServer() {
    paipai = new PaipaiBackend(this);
    treasure = new TreasureBackend(this);
    astro = new AstroBackend(this);
    rawRoute("/Api/Help/help.html", params ->
        "<html><head><meta charset=\"utf-8\"><title>帮助</title></head>"
            + "<body><h1>帮助</h1><p>红包来啦：红包提醒、每日红包与一元夺宝的说明。</p></body></html>");
  }

  public long now() {
    Long fixed = clockOverride;
    return fixed != null ? fixed : System.currentTimeMillis() + clockOffset;
  }

  public void route(String path, Route route) {
    routes.put(path, route);
  }

  public void rawRoute(String path, Route route) {
    rawRoutes.put(path, route);
  }

  /** Listens on 127.0.0.1; port 0 takes a free one. */
  public BackendServer start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::serve);
    server.start();
    return this;
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
    params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
    Object reply;
    int status = 200;
    synchronized (this) {
      Route raw = rawRoutes.get(path);
      Route route = routes.get(path);
      if (raw != null) {
        try {
          reply = raw.handle(params);
        } catch (Failure failure) {
          reply = failure.getMessage();
        }
      } else if (route != null) {
        reply = envelope(route, params);
      } else {
        status = 404;
        reply = "no such path: " + path;
      }
    }
    byte[] body = (reply instanceof String ? (String) reply : gson.toJson(reply))
        .getBytes(StandardCharsets.UTF_8);
    String type = path.endsWith(".html") ? "text/html" : "application/json";
    exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private Map<String, Object> envelope(Route route, Map<String, String> params) {
    Map<String, Object> api = new LinkedHashMap<>();
    try {
      Object data = route.handle(params);
      api.put("success", true);
      api.put("result_message", "");
      api.put("error_code", 0);
      api.put("data", data);
    } catch (Failure failure) {
      api.put("success", false);
      api.put("result_message", failure.getMessage());
      api.put("error_code", failure.code);
    }
    api.put("time", now() / 1000);
    api.put("version", "1");
    return api;
  }

  private static Map<String, String> parse(String encoded) throws IOException {
    Map<String, String> params = new HashMap<>();
    if (encoded == null || encoded.isEmpty()) return params;
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
    }
    return params;
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    return out.toByteArray();
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    BackendServer backend = new BackendServer().start(port);
    // -Dbackend.start=<epoch ms> starts the server's clock there; the app keeps the device's own.
    String start = System.getProperty("backend.start");
    if (start != null) backend.clockOffset = Long.parseLong(start) - System.currentTimeMillis();
    System.out.println("backend stand-in listening on " + backend.baseUrl());
  }
}
