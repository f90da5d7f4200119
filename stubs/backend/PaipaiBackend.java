// Part of the backend stand-in (see BackendServer): the paipai module's daily bonus (three slots a
// day by the server's clock), each user's balance, withdraws and withdraw records, in memory.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class PaipaiBackend {
  /** Seconds a slot counts down before it opens, and seconds it stays open. */
  static final int COUNTDOWN = 600;
  static final int DURATION = 1800;
  static final String[] SLOTS = {"early", "noon", "evening"};
  static final int[] SLOT_HOURS = {8, 12, 20};
  /** In cents, as every amount here. */
  static final int MIN_WITHDRAW = 100;
  static final int PAGE_SIZE = 10;

  private final BackendServer server;
  private final Random random = new Random();
  private final Map<String, Account> accounts = new HashMap<>();
  /** Latest receipts and withdraws of everyone, newest first: the main screen's notices. */
  private final LinkedList<Map<String, Object>> messages = new LinkedList<>();

  private static final class Account {
    int balance;
    int total;
    /** By slot time in seconds: the bonus the user grabbed there. */
    final Map<Long, Grab> grabs = new HashMap<>();
    /** Newest first. */
    final List<Map<String, Object>> withdraws = new ArrayList<>();
  }

  private static final class Grab {
    final String sn = UUID.randomUUID().toString().replace("-", "");
    final int amount;
    boolean received;

    Grab(int amount) {
      this.amount = amount;
    }
  }

  PaipaiBackend(BackendServer server) {
    this.server = server;
    server.route("/Api/Index/getInfo", this::getInfo);
    server.route("/Api/Index/getBonus", this::getBonus);
    server.route("/Api/Index/receiveBonus", this::receiveBonus);
    server.route("/Api/Index/checkBonus", this::checkBonus);
    server.route("/Api/Withdraw/transfers", this::transfers);
    server.route("/Api/Index/getUserWithdrawList", this::getUserWithdrawList);
  }

  /** Funds an account as received bonuses would, for tests that start from a balance. */
  public void credit(String unionId, int amount) {
    synchronized (server) {
      Account account = account(unionId);
      account.balance += amount;
      account.total += amount;
    }
  }

  private Object getInfo(Map<String, String> params) throws BackendServer.Failure {
    Account account = accounts.get(params.get("unionid"));
    Map<String, Object> bonuses = new LinkedHashMap<>();
    for (String slot : SLOTS) {
      long time = slotTime(slot);
      Grab grab = account == null ? null : account.grabs.get(time);
      Map<String, Object> bonus = new LinkedHashMap<>();
      bonus.put("time", time);
      bonus.put("isopen", grab != null && grab.received);
      bonuses.put(slot, bonus);
    }
    Map<String, Object> info = new LinkedHashMap<>();
    info.put("win_list", messages);
    info.put("countdown", COUNTDOWN);
    info.put("bonus_duration", DURATION);
    info.put("bonus_list", bonuses);
    return info;
  }

  private Object getBonus(Map<String, String> params) throws BackendServer.Failure {
    Account account = account(required(params, "unionid"));
    long time = slotTime(required(params, "bonus_type"));
    long now = server.now() / 1000;
    Grab grab = account.grabs.get(time);
    Map<String, Object> result = new LinkedHashMap<>();
    if (now < time) {
      result.put("status", 1);
    } else if (grab != null && grab.received) {
      result.put("status", 2);
    } else if (now > time + DURATION) {
      result.put("status", 3);
    } else {
      if (grab == null) {
        grab = new Grab(10 + random.nextInt(191));
        account.grabs.put(time, grab);
      }
      result.put("status", 0);
      result.put("amount", grab.amount);
      result.put("sn", grab.sn);
    }
    return result;
  }

  private Object receiveBonus(Map<String, String> params) throws BackendServer.Failure {
    String unionId = required(params, "unionid");
    String sn = required(params, "sn");
    Account account = account(unionId);
    for (Grab grab : account.grabs.values()) {
      if (!grab.sn.equals(sn)) continue;
      if (grab.received) throw new BackendServer.Failure(2, "红包已经领取过了");
      if (!String.valueOf(grab.amount).equals(params.get("amount"))) {
        throw new BackendServer.Failure(5, "金额不符");
      }
      grab.received = true;
      account.balance += grab.amount;
      account.total += grab.amount;
      message(unionId, grab.amount, 1);
      return null;
    }
    throw new BackendServer.Failure(4, "没有这个红包");
  }

  private Object checkBonus(Map<String, String> params) throws BackendServer.Failure {
    Account account = account(required(params, "unionid"));
    Map<String, Object> balance = new LinkedHashMap<>();
    balance.put("bonus", account.balance);
    balance.put("enable", account.balance >= MIN_WITHDRAW);
    balance.put("fee", "免手续费，1-3个工作日到账");
    balance.put("aggregate_bonus", account.total);
    balance.put("withdrawal_amount", MIN_WITHDRAW);
    return balance;
  }

  private Object transfers(Map<String, String> params) throws BackendServer.Failure {
    String unionId = required(params, "unionid");
    Account account = account(unionId);
    int amount;
    try {
      amount = Integer.parseInt(required(params, "amount"));
    } catch (NumberFormatException e) {
      throw new BackendServer.Failure(6, "金额有误");
    }
    if (amount < MIN_WITHDRAW) throw new BackendServer.Failure(7, "低于最低提现金额");
    if (amount > account.balance) throw new BackendServer.Failure(8, "余额不足");
    account.balance -= amount;
    Map<String, Object> record = new LinkedHashMap<>();
    record.put("balance", amount);
    record.put("withdraw_time", server.now() / 1000);
    record.put("pay_time", 0);
    record.put("msg", "");
    record.put("status", 0);
    account.withdraws.add(0, record);
    message(unionId, amount, 0);
    return null;
  }

  private Object getUserWithdrawList(Map<String, String> params) throws BackendServer.Failure {
    List<Map<String, Object>> withdraws = account(required(params, "unionid")).withdraws;
    int page;
    try {
      page = Integer.parseInt(required(params, "pageStart"));
    } catch (NumberFormatException e) {
      throw new BackendServer.Failure(6, "页码有误");
    }
    int from = Math.max(0, page) * PAGE_SIZE;
    int to = Math.min(withdraws.size(), from + PAGE_SIZE);
    Map<String, Object> list = new LinkedHashMap<>();
    list.put("list", new ArrayList<>(withdraws.subList(Math.min(from, to), to)));
    return list;
  }

  /** Today's start of the slot, in seconds, by the server's clock in its time zone. */
  private long slotTime(String slot) throws BackendServer.Failure {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(server.now());
    for (int i = 0; i < SLOTS.length; i++) {
      if (SLOTS[i].equals(slot)) {
        calendar.set(Calendar.HOUR_OF_DAY, SLOT_HOURS[i]);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
      }
    }
    throw new BackendServer.Failure(9, "没有这个时段 " + slot);
  }

  private void message(String unionId, int amount, int type) {
    Map<String, Object> message = new LinkedHashMap<>();
    message.put("nickname", "用户" + unionId.substring(Math.max(0, unionId.length() - 4)));
    message.put("balance", amount);
    message.put("type", type);
    messages.addFirst(message);
    if (messages.size() > 10) messages.removeLast();
  }

  private Account account(String unionId) {
    Account account = accounts.get(unionId);
    if (account == null) {
      account = new Account();
      accounts.put(unionId, account);
    }
    return account;
  }

  private static String required(Map<String, String> params, String name)
      throws BackendServer.Failure {
    String value = params.get(name);
    if (value == null || value.isEmpty()) throw new BackendServer.Failure(1, "缺少参数 " + name);
    return value;
  }
}
