// Part of the backend stand-in (see BackendServer): the one-yuan treasure game and its wallet.
// One round a day on the server's clock: sign-up and pay from 00:00 to 19:50, grabbing from 20:00
// to 20:30; after that the next day's round is the current one. A paid sign-up joins the round and
// puts one yuan into its pool; each grab takes a share of what is left into the user's balance.
// Billing stand-in: a sign-up's payment stays unpaid until markPaid is called (only tests do).
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class TreasureBackend {
  static final int PAGE_SIZE = 10;
  /** What joining costs, in cents. */
  static final int PRICE = 100;
  static final int MIN_WITHDRAW = 100;
  static final String FEE = "免手续费，1-3个工作日到账";
  /** Seconds after midnight. */
  private static final long PAY_END = (19 * 60 + 50) * 60;
  private static final long ACT_START = 20 * 3600;
  private static final long ACT_END = ACT_START + 30 * 60;

  private final BackendServer server;
  private final Map<String, Round> rounds = new HashMap<>();
  private final Map<String, Wallet> wallets = new HashMap<>();
  private final Map<String, Payment> payments = new HashMap<>();
  private final Random random = new Random();

  private static final class Round {
    String id;
    long payStart;
    long payEnd;
    long actStart;
    long actEnd;
    int pool;
    int left;
    final Set<String> joined = new LinkedHashSet<>();
    final Map<String, Map<String, Object>> grabs = new LinkedHashMap<>();
  }

  private static final class Wallet {
    int balance;
    int aggregate;
    int paid;
    final List<Map<String, Object>> payRecords = new ArrayList<>();
    final List<Map<String, Object>> bonusRecords = new ArrayList<>();
    final List<Map<String, Object>> withdrawRecords = new ArrayList<>();
  }

  private static final class Payment {
    String unionId;
    Round round;
    boolean paid;
  }

  TreasureBackend(BackendServer server) {
    this.server = server;
    server.route("/Api/Cash/getActivity", p -> activity(current(), p.get("unionid")));
    server.route("/Api/Cash/getBonusList", this::bonusList);
    server.route("/Api/Cash/signUp", this::signUp);
    server.route("/Api/Cash/grabBonus", this::grab);
    server.route("/Api/Index/getLink", p -> map("link", "http://wx.share.example/treasure?u="
        + p.get("unionid"), "content", "一元夺宝，每晚8点抢红包："));
    server.route("/Api/Cash/checkBonus", p -> {
      Wallet w = wallet(p.get("unionid"));
      return map("aggregate_bonus", w.aggregate, "bonus", w.balance, "total_amount", w.paid,
          "enable", w.balance >= MIN_WITHDRAW, "fee", FEE, "withdrawal_amount", MIN_WITHDRAW);
    });
    server.route("/Api/Cash/getPayList", p -> map("list",
        page(newestFirst(wallet(p.get("unionid")).payRecords), p.get("pageStart"))));
    server.route("/Api/Cash/getUserBonusList", p -> map("bonus_list",
        page(newestFirst(wallet(p.get("unionid")).bonusRecords), p.get("pageStart"))));
    server.route("/Api/Cash/getUserWithdrawList", p -> map("list",
        page(newestFirst(wallet(p.get("unionid")).withdrawRecords), p.get("pageStart"))));
    server.route("/Api/Withdraw/cashTransfers", this::withdraw);
  }

  /** The billing stand-in's "paid": the payment of that prepay id joins its round. */
  public boolean markPaid(String prepayId) {
    synchronized (server) {
      Payment payment = payments.get(prepayId);
      if (payment == null || payment.paid) return false;
      payment.paid = true;
      payment.round.joined.add(payment.unionId);
      payment.round.pool += PRICE;
      payment.round.left += PRICE;
      Wallet w = wallet(payment.unionId);
      w.paid += PRICE;
      w.payRecords.add(map("time", seconds(), "pay_type", "WxPay", "price", PRICE));
      return true;
    }
  }

  private long seconds() {
    return server.now() / 1000;
  }

  private Round roundOfDay(Calendar day) {
    String id = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime());
    Round round = rounds.get(id);
    if (round == null) {
      round = new Round();
      round.id = id;
      round.payStart = day.getTimeInMillis() / 1000;
      round.payEnd = round.payStart + PAY_END;
      round.actStart = round.payStart + ACT_START;
      round.actEnd = round.payStart + ACT_END;
      rounds.put(id, round);
    }
    return round;
  }

  private Calendar today() {
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(server.now());
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    return day;
  }

  /** Today's round until its grabbing ends, then tomorrow's. */
  private Round current() {
    Calendar day = today();
    if (seconds() >= roundOfDay(day).actEnd) day.add(Calendar.DAY_OF_MONTH, 1);
    return roundOfDay(day);
  }

  /** The latest round whose grabbing has begun. */
  private Round lastOpened() {
    Calendar day = today();
    if (seconds() < roundOfDay(day).actStart) day.add(Calendar.DAY_OF_MONTH, -1);
    return roundOfDay(day);
  }

  private Round round(String id) throws BackendServer.Failure {
    if (id == null || id.isEmpty()) return current();
    Round round = rounds.get(id);
    if (round != null) return round;
    try {
      Calendar day = Calendar.getInstance();
      day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(id));
      return roundOfDay(day);
    } catch (ParseException e) {
      throw new BackendServer.Failure(2000, "没有这一期");
    }
  }

  private Object activity(Round r, String unionId) {
    return map("ac_id", r.id, "start", r.payStart, "payend", r.payEnd, "ac_start", r.actStart,
        "end", r.actEnd, "balance", r.pool, "client_num", String.valueOf(r.joined.size()),
        "bonus_num", String.valueOf(r.grabs.size()), "is_sign_up", r.joined.contains(unionId),
        "is_grabbed", r.grabs.containsKey(unionId));
  }

  /** A round's totals, the asker's own result, and a page of its grabs, largest first. */
  private Object bonusList(Map<String, String> p) throws BackendServer.Failure {
    Round r = p.containsKey("act_id") ? round(p.get("act_id")) : lastOpened();
    List<Map<String, Object>> ranked = new ArrayList<>(r.grabs.values());
    Collections.sort(ranked, (a, b) -> (Integer) b.get("bonus") - (Integer) a.get("bonus"));
    Map<String, Object> own = r.grabs.get(p.get("unionid"));
    return map("bonus_list", page(ranked, p.get("pageStart")), "balance", r.pool,
        "client_num", r.joined.size(), "bonus_num", r.grabs.size(), "isopen", own != null,
        "bonus", own == null ? 0 : own.get("bonus"),
        "bonus_time", own == null ? 0 : own.get("bonus_time"));
  }

  private Object signUp(Map<String, String> p) throws BackendServer.Failure {
    Round r = round(p.get("type"));
    if (seconds() < r.payStart || seconds() >= r.payEnd) {
      throw new BackendServer.Failure(2001, "报名已截止");
    }
    if (r.joined.contains(p.get("unionid"))) return map("status", 1);
    Payment payment = new Payment();
    payment.unionId = p.get("unionid");
    payment.round = r;
    String prepayId = "wx" + r.id + (payments.size() + 1);
    payments.put(prepayId, payment);
    // Unlike WeChat Pay, where the prepay id is issued by WeChat's order API and the sign is a
    // hash of all the app's payment fields made with the merchant key, this stub makes up the
    // prepay id from the round id and a running count and uses the Java hash code of that id alone
    // as the sign.
    return map("status", 0, "param", map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
        "prepayid", prepayId, "package", "Sign=WXPay",
        "noncestr", Integer.toHexString(random.nextInt()),
        "timestamp", String.valueOf(seconds()), "sign", Integer.toHexString(prepayId.hashCode()),
        "extData", r.id));
  }

  /** Each joined user grabs once; the last one takes what is left. */
  private Object grab(Map<String, String> p) throws BackendServer.Failure {
    Round r = round(p.get("type"));
    String unionId = p.get("unionid");
    if (seconds() < r.actStart || seconds() >= r.actEnd) {
      throw new BackendServer.Failure(2002, "不在抢红包时间");
    }
    if (!r.joined.contains(unionId)) throw new BackendServer.Failure(2003, "未参与本期");
    if (r.grabs.containsKey(unionId)) throw new BackendServer.Failure(2004, "已经抢过了");
    int others = r.joined.size() - r.grabs.size() - 1;
    int most = Math.max(1, Math.min(r.left - others, 2 * r.left / (others + 1)));
    int bonus = others == 0 ? r.left : 1 + random.nextInt(most);
    r.left -= bonus;
    r.grabs.put(unionId, map("headimgurl", "", "nickname", "用户" + tail(unionId),
        "bonus_time", seconds(), "bonus", bonus));
    Wallet w = wallet(unionId);
    w.balance += bonus;
    w.aggregate += bonus;
    w.bonusRecords.add(map("bonus", bonus, "time", seconds()));
    return map("bonus", bonus, "status", 0);
  }

  private Object withdraw(Map<String, String> p) throws BackendServer.Failure {
    Wallet w = wallet(p.get("unionid"));
    int amount;
    try {
      amount = Integer.parseInt(p.get("amount"));
    } catch (NumberFormatException e) {
      throw new BackendServer.Failure(3000, "金额有误");
    }
    if (amount < MIN_WITHDRAW) throw new BackendServer.Failure(3001, "低于最低提现金额");
    if (amount > w.balance) throw new BackendServer.Failure(3002, "余额不足");
    w.balance -= amount;
    w.withdrawRecords.add(map("balance", amount, "withdraw_time", seconds(), "pay_time", 0,
        "msg", "", "status", 0));
    return map("bonus", w.balance);
  }

  private Wallet wallet(String unionId) {
    Wallet w = wallets.get(unionId);
    if (w == null) {
      w = new Wallet();
      wallets.put(unionId, w);
    }
    return w;
  }

  private static String tail(String unionId) {
    return unionId == null ? "" : unionId.substring(Math.max(0, unionId.length() - 4));
  }

  /** Page pageStart (from 0) of the list. */
  private static List<Map<String, Object>> page(List<Map<String, Object>> list, String pageStart) {
    int from = PAGE_SIZE * (pageStart == null ? 0 : Integer.parseInt(pageStart));
    if (from >= list.size()) return new ArrayList<>();
    return new ArrayList<>(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
  }

  private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> oldestFirst) {
    List<Map<String, Object>> list = new ArrayList<>(oldestFirst);
    Collections.reverse(list);
    return list;
  }

  private static Map<String, Object> map(Object... pairs) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
    return map;
  }
}
