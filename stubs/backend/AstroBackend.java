// Part of the backend stand-in (see BackendServer).
package backend;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The fortune server: /mobilend/astro/fortune?astroid= answers {status, info, data} with the
 * sign's fortune of the server's day, drawn from the sign and the date (the same all day).
 */
public final class AstroBackend {
  private static final String[] IDS = {"aries", "taurus", "gemini", "cancer", "leo", "virgo",
      "libra", "scorpio", "sagittarius", "capricorn", "aquarius", "pisces"};
  private static final String[] NAMES = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
      "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
  private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色",
      "白色", "金色"};
  private static final String[] MOODS = {"诸事宜缓", "平平稳稳", "渐入佳境", "顺风顺水", "好运连连"};

  private final BackendServer server;

  AstroBackend(BackendServer server) {
    this.server = server;
    server.rawRoute("/mobilend/astro/fortune", this::fortune);
  }

  private Object fortune(Map<String, String> params) {
    Map<String, Object> reply = new LinkedHashMap<>();
    int sign = Arrays.asList(IDS).indexOf(params.get("astroid"));
    reply.put("status", sign >= 0);
    reply.put("info", sign >= 0 ? "ok" : "unknown astroid");
    if (sign < 0) return reply;
    String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.now()));
    Random random = new Random((IDS[sign] + date).hashCode());
    int summary = 1 + random.nextInt(5);
    int money = 1 + random.nextInt(5);
    int number = random.nextInt(10);
    String star = NAMES[random.nextInt(NAMES.length)];
    String color = COLORS[random.nextInt(COLORS.length)];
    Map<String, Object> data = new LinkedHashMap<>();
    data.put("date", date);
    data.put("presummary", NAMES[sign] + "今日" + MOODS[summary - 1] + "，财运" + money + "星，幸运色"
        + color + "，幸运数字" + number + "，速配" + star + "。");
    data.put("star", star);
    data.put("color", color);
    data.put("number", number);
    data.put("summary", summary);
    data.put("money", money);
    data.put("career", String.valueOf(1 + random.nextInt(5)));
    data.put("love", String.valueOf(1 + random.nextInt(5)));
    data.put("health", String.valueOf(1 + random.nextInt(5)));
    reply.put("data", data);
    return reply;
  }
}
