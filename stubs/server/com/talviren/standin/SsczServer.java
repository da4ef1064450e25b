/*
 * Part of the stand-in server: the server of the ssczlib program (https://web.api.example, paths /api/lottery/...).
 * Answers are {code, msg, data} with code 0 for success and 10 when the form's "sid" names no session. It keeps
 * accounts, sessions, captchas (picToken), bets, cards, withdrawals and recharge orders (left pending) in memory;
 * games are the lotteries of Draws, one draw a period.
 */
package com.talviren.standin;

import static com.talviren.standin.LotteryServer.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SsczServer {
    public static class Account {
        public final String username;
        public final String password;
        public double balance;
        /** "" while no withdrawal PIN is set */
        public String pin = "";
        /** cardid, bank_code, bank_account, bank_cardno */
        public final List<Map<String, Object>> cards = new ArrayList<>();
        /** game, period, item ("group@item@odds", with the options of a combination), money, count, status, bonus */
        public final List<Map<String, Object>> bets = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** orderSn, money, channel, status ("待支付"), and the transfer form's fields once filled */
        public final List<Map<String, Object>> orders = new ArrayList<>();

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** game, name, category (the app's), lottery type in Draws */
    static final String[][] GAMES = {{"bjpk10", "北京赛车", "pk", "bjpk10"}, {"cqssc", "重庆时时彩", "ssc", "cqssc"},
            {"xy28", "幸运28", "28", "xy28"}, {"jsk3", "江苏快3", "k3", "jsk3"}, {"lhc", "六合彩", "hk", "lhc"}};
    static final List<String> SIDES = Arrays.asList("大", "小", "单", "双");
    static final String[] BANKS = {"ICBC", "工商银行", "ABC", "农业银行", "CCB", "建设银行", "-1", "其它银行"};
    /** Bets close this many seconds before each draw. */
    public static int lockSeconds = 30;

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** picToken -> its code */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The picToken handed out last. */
    public volatile String lastPicToken;
    private final Random random = new Random();
    private final String base;
    private int nextId = 1;

    SsczServer(String base) {
        this.base = base;
    }

    public Account addAccount(String username, String password) {
        Account account = new Account(username, password);
        accounts.put(username, account);
        return account;
    }

    static Map<String, Object> result(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return result(0, "成功", data);
    }

    /** The answer to a call: a JSON-able object, or a String of HTML. */
    Object answer(String path, Map<String, String> form) {
        switch (path.substring("/api/lottery/".length())) {
            case "index/slides":
                return ok(map("slides", Arrays.asList(map("src", base + "images/slide1.png"), map("src", base + "images/slide2.png"))));
            case "index/games": {
                List<Object> games = new ArrayList<>();
                for (String[] game : GAMES) games.add(map("name", game[1], "time_desc", "每" + Draws.PERIOD_MINUTES + "分钟一期", "img", "/images/" + game[0] + ".png", "game", game[0], "category", game[2]));
                return ok(map("games", games));
            }
            case "index/notice":
                return ok(map("domain", "web.api.example", "notice", "欢迎光临，每" + Draws.PERIOD_MINUTES + "分钟开奖一期。"));
            case "index/ranks": {
                List<Object> ranks = new ArrayList<>();
                for (int i = 0; i < 6; i++) ranks.add(map("userid", "user" + (100 + random.nextInt(900)), "money", String.valueOf(10 * (1 + random.nextInt(500))), "lottery_name", GAMES[i % GAMES.length][1]));
                return ok(map("ranks", ranks));
            }
            case "msg/indexMsg":
                return ok(map("msg", ""));
            case "user/picToken": {
                String token = UUID.randomUUID().toString().replace("-", "");
                captchas.put(token, String.format("%04d", random.nextInt(10000)));
                lastPicToken = token;
                return ok(map("picToken", token));
            }
            case "user/login": {
                if (!captchaMatches(form)) return result(1, "验证码错误", null);
                Account account = accounts.get(form.getOrDefault("username", ""));
                if (account == null || !account.password.equals(form.get("password"))) return result(1, "用户名或密码错误", null);
                return ok(login(account));
            }
            case "user/register": {
                if (!captchaMatches(form)) return result(1, "验证码错误", null);
                String username = form.getOrDefault("username", "");
                String password = form.getOrDefault("password1", "");
                if (username.length() < 4) return result(1, "用户名至少4位", null);
                if (accounts.containsKey(username)) return result(1, "用户名已存在", null);
                if (password.length() < 6) return result(1, "密码至少6位", null);
                if (!password.equals(form.get("password2"))) return result(1, "两次输入的密码不一致", null);
                return ok(login(addAccount(username, password)));
            }
            case "game/categories": {
                List<Object> categories = new ArrayList<>();
                for (String[] game : GAMES) categories.add(map("title", game[1], "category", game[2], "games", Collections.singletonList(map("name", game[1], "game", game[0]))));
                return ok(map("categories", categories));
            }
            case "game/items/":
                return ok(map("items", items(game(form.get("game")))));
            case "game/periods/": {
                long period = Draws.currentPeriod();
                int open = (int) ((period + 1) * Draws.PERIOD_MINUTES * 60);
                return ok(map("next", map("period", String.valueOf(period + 1), "openTime", open, "forbidTime", open - lockSeconds, "time", (int) (System.currentTimeMillis() / 1000)),
                        "previous", map("period", String.valueOf(period)), "live", ""));
            }
            case "game/getResult/": {
                String[] game = game(form.get("game"));
                long period = Long.parseLong(form.getOrDefault("period", "0"));
                if (period <= 0 || period > Draws.currentPeriod()) return result(1, "尚未开奖", null);
                List<Object> numbers = new ArrayList<>();
                int sum = 0;
                for (int n : Draws.numbers(game[3], period)) {
                    numbers.add(map("num", n));
                    sum += n;
                }
                int max = (Integer) Draws.lottery(game[3])[5] * numbers.size();
                return ok(map("lotteryResult", map("period", String.valueOf(period), "dataList", Collections.singletonList(
                        map("open_num", numbers, "detail", Arrays.asList(String.valueOf(sum), sum * 2 > max ? "大" : "小", sum % 2 == 0 ? "双" : "单"))))));
            }
            default:
                return loggedIn(path.substring("/api/lottery/".length()), form);
        }
    }

    /** Calls that need the session that "sid" names. */
    private Object loggedIn(String path, Map<String, String> form) {
        Account account = sessions.get(form.getOrDefault("sid", ""));
        if (path.equals("user/logout")) {
            sessions.remove(form.getOrDefault("sid", ""));
            return ok(new LinkedHashMap<>());
        }
        if (account == null) return result(10, "请先登录", null);
        settle(account);
        switch (path) {
            case "game/bet/":
                return bet(account, form);
            case "user/balance":
                return ok(map("balance", account.balance));
            case "pay/amount":
                return ok(map("options", Arrays.asList(50, 100, 200, 500, 1000, 2000, 5000, 10000), "default", 100));
            case "pay/channels":
                return ok(map("channels", Arrays.asList(
                        map("name", "在线支付", "options", Collections.singletonList(map("channel", 1, "showNum", 1, "name", "网银在线", "remark", "选择银行后在线支付"))),
                        map("name", "银行转账", "options", Collections.singletonList(map("channel", 2, "showNum", 2, "name", "银行卡转账", "remark", "转账后填写存款信息"))))));
            case "pay/transfer": {
                String money = form.getOrDefault("money", "");
                if (!money.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(money) <= 0) return result(1, "请输入正确的金额", null);
                boolean online = "1".equals(form.get("channel"));
                List<Object> banks = new ArrayList<>();
                if (online && form.getOrDefault("bank", "").isEmpty()) for (int i = 0; i < BANKS.length - 2; i += 2) banks.add(map("title", BANKS[i]));
                return ok(map("url", base + "api/lottery/pay/route", "banks", banks, "form", map("url", base + "api/lottery/pay/route", "money", money, "bank", form.getOrDefault("bank", ""),
                        "sign", Integer.toHexString((money + form.get("channel")).hashCode()), "type", online ? "online" : "manual", "channel", Integer.parseInt(form.get("channel")),
                        "showNum", Integer.parseInt(form.getOrDefault("showNum", "0")), "time", (int) (System.currentTimeMillis() / 1000), "userId", Math.abs(account.username.hashCode() % 100000))));
            }
            case "pay/route": {
                String orderSn = "SS" + System.currentTimeMillis() + (nextId++);
                account.orders.add(map("orderSn", orderSn, "money", form.get("money"), "channel", form.get("channel"), "status", "待支付"));
                if ("manual".equals(form.get("type"))) return ok(map("orderSn", orderSn));
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>网银支付</title></head><body><h3>网银支付</h3><p>订单 " + orderSn
                        + "，金额 " + form.get("money") + " 元，银行 " + form.get("bank") + "，待支付。</p></body></html>";
            }
            case "pay/manual": {
                Map<String, Object> order = order(account, form.get("orderSn"));
                if (order == null) return result(1, "订单不存在", null);
                return ok(map("payConfig", map("name", "银行卡转账", "bankName", "工商银行", "bankBranch", "北京分行", "bankAccount", "天天收款", "bankCard", "6222020200112233445",
                                "remark", "请按订单金额转账，转账后提交存款信息。", "qrCode", "", "type", "bank"),
                        "formConfig", Arrays.asList(map("name", "orderSn", "title", "订单号：", "value", order.get("orderSn"), "type", "text"),
                                map("name", "money", "title", "存款金额", "value", order.get("money"), "type", "text"),
                                map("name", "realname", "title", "存款人", "value", "", "type", "text"),
                                map("name", "time", "title", "存款时间", "value", "", "type", "text"),
                                map("name", "nickname", "title", "支付宝昵称", "value", "", "type", "hidden"),
                                map("name", "channel", "title", "", "value", order.get("channel"), "type", "hidden"),
                                map("name", "showNum", "title", "", "value", "2", "type", "hidden"))));
            }
            case "pay/fill": {
                Map<String, Object> order = order(account, form.get("orderSn"));
                if (order == null) return result(1, "订单不存在", null);
                if (form.getOrDefault("realname", "").isEmpty()) return result(1, "请填写存款人", null);
                order.put("money", form.get("money"));
                order.put("realname", form.get("realname"));
                order.put("time", form.get("time"));
                return ok(new LinkedHashMap<>());
            }
            case "user/cardList":
                return ok(map("cardList", account.cards));
            case "user/bankItems": {
                Map<String, Object> items = new LinkedHashMap<>();
                for (int i = 0; i < BANKS.length; i += 2) items.put(BANKS[i], BANKS[i + 1]);
                return ok(map("bankItems", Collections.singletonList(items)));
            }
            case "user/addCard": {
                String number = form.getOrDefault("bankCardno", "");
                if (!number.matches("[0-9]{13,21}")) return result(1, "银行卡号不正确", null);
                account.cards.add(map("cardid", nextId++, "bank_code", form.get("bankCode"), "bank_account", form.get("bankAccount"), "bank_cardno", number, "bank_name", form.get("bankName")));
                return ok(new LinkedHashMap<>());
            }
            case "user/delCard":
                return account.cards.removeIf(card -> String.valueOf(card.get("cardid")).equals(form.get("cardid"))) ? ok(new LinkedHashMap<>()) : result(1, "银行卡不存在", null);
            case "user/addPincode": {
                String pin = form.getOrDefault("password1", "");
                if (!pin.matches("[0-9a-zA-Z]{6}")) return result(1, "取款密码为6位数字或字母", null);
                if (!pin.equals(form.get("password2"))) return result(1, "两次输入的密码不一致", null);
                account.pin = pin;
                return ok(new LinkedHashMap<>());
            }
            case "withdraw/withdraw": {
                if (account.pin.isEmpty()) return result(1, "请先设置取款密码", null);
                if (!account.pin.equals(form.get("pinCode"))) return result(1, "取款密码错误", null);
                Map<String, Object> card = null;
                for (Map<String, Object> c : account.cards) if (String.valueOf(c.get("cardid")).equals(form.get("cardid"))) card = c;
                if (card == null) return result(1, "请选择银行卡", null);
                String money = form.getOrDefault("balance", "");
                if (!money.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(money) <= 0) return result(1, "请输入正确的金额", null);
                if (Double.parseDouble(money) > account.balance) return result(1, "余额不足", null);
                account.balance -= Double.parseDouble(money);
                account.withdrawals.add(map("cardid", card.get("cardid"), "money", money, "status", "审核中"));
                return ok(new LinkedHashMap<>());
            }
            default:
                return null;
        }
    }

    private boolean captchaMatches(Map<String, String> form) {
        return LotteryServer.takeCaptcha(captchas, form.get("picToken"), form.get("imgCode"));
    }

    /** Opens a session for the account: the user that a login answers. */
    public Map<String, Object> login(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        return map("sid", sid, "username", account.username);
    }

    private static Map<String, Object> order(Account account, String orderSn) {
        for (Map<String, Object> order : account.orders) if (order.get("orderSn").equals(orderSn)) return order;
        return null;
    }

    static String[] game(String name) {
        for (String[] game : GAMES) if (game[0].equals(name)) return game;
        throw new IllegalArgumentException("no game " + name);
    }

    private static Map<String, Object> item(String item, String title, double odds, Integer... restrictions) {
        return map("item", item, "title", title, "odds", String.format("%.2f", odds), "odds2", "", "restrictions", Arrays.asList(restrictions));
    }

    private static Map<String, Object> group(String group, String title, List<Object> items) {
        return map("group", group, "title", title, "items", items);
    }

    private static Map<String, Object> menu(String title, String page, String view, List<Object> options, Object... groups) {
        return map("title", title, "page", page, "view", view, "special", "", "options", options, "groups", Arrays.asList(groups));
    }

    private static List<Object> numbers(int from, int to, String format, double odds) {
        List<Object> items = new ArrayList<>();
        for (int i = from; i <= to; i++) items.add(item(String.format(format, i), String.format(format, i), odds));
        return items;
    }

    private static List<Object> sides() {
        List<Object> items = new ArrayList<>();
        for (String side : SIDES) items.add(item(side, side, 1.95));
        return items;
    }

    /** A game's pages of items: two sides and numbers per place; for Mark Six also a page of combinations. */
    static List<Object> items(String[] game) {
        String[] places = {"第一名", "第二名", "第三名", "第四名", "第五名"};
        switch (game[2]) {
            case "pk": {
                List<Object> ranks = new ArrayList<>();
                for (int i = 0; i < places.length; i++) ranks.add(group("p" + (i + 1), places[i], numbers(1, 10, "%d", 9.8)));
                return Arrays.asList(menu("两面", "lm", "", new ArrayList<>(), group("p1", "冠军", sides()), group("p2", "亚军", sides())),
                        menu("定位", "dw", "square", new ArrayList<>(), ranks.toArray()));
            }
            case "ssc": {
                List<Object> balls = new ArrayList<>();
                for (int i = 0; i < 5; i++) balls.add(group("b" + (i + 1), "第" + "一二三四五".charAt(i) + "球", numbers(0, 9, "%d", 9.8)));
                return Arrays.asList(menu("两面", "lm", "", new ArrayList<>(), group("sum", "总和", sides())), menu("数字", "sz", "round", new ArrayList<>(), balls.toArray()));
            }
            case "28":
                return Arrays.asList(menu("混合", "hh", "", new ArrayList<>(), group("sum", "和值", sides())), menu("特码", "tm", "round", new ArrayList<>(), group("tm", "特码", numbers(0, 27, "%d", 13.5))));
            case "k3": {
                List<Object> triples = new ArrayList<>();
                for (int i = 1; i <= 6; i++) triples.add(item(i + "," + i + "," + i, i + "," + i + "," + i, 150));
                return Arrays.asList(menu("三军", "sj", "", new ArrayList<>(), group("sj", "三军", numbers(1, 6, "%d", 2))), menu("围骰", "ws", "", new ArrayList<>(), group("ws", "围骰", triples)));
            }
            default: {
                List<Object> options = new ArrayList<>();
                for (int i = 1; i <= 49; i++) options.add(map("title", String.format("%02d", i), "option", String.format("%02d", i)));
                List<Object> special = numbers(1, 49, "%02d", 48);
                special.addAll(sides());
                return Arrays.asList(menu("特码", "tm", "", new ArrayList<>(), group("tm", "特码", special)),
                        menu("连码", "lm", "", options, group("lm", "连码", Arrays.asList(item("2z2", "二中二", 60, 2, 8), item("3z3", "三中三", 600, 3, 8)))));
            }
        }
    }

    /** items: "[group@item@odds,...]"; a combination is "group@item@odds@option" followed by ",option" for each more. */
    private Object bet(Account account, Map<String, String> form) {
        String[] game = game(form.get("game"));
        if (!String.valueOf(Draws.currentPeriod() + 1).equals(form.get("period"))) return result(1, "期号已过期", null);
        long left = (Draws.currentPeriod() + 1) * Draws.PERIOD_MINUTES * 60 - System.currentTimeMillis() / 1000;
        if (left <= lockSeconds) return result(1, "已封盘", null);
        String items = form.getOrDefault("items", "");
        if (!items.startsWith("[") || !items.endsWith("]") || items.length() < 3) return result(1, "请选择下注的选项", null);
        String money = form.getOrDefault("money", "");
        if (!money.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(money) <= 0) return result(1, "请输入正确的金额", null);
        List<String> entries = new ArrayList<>();
        for (String token : items.substring(1, items.length() - 1).split(",")) {
            if (token.contains("@") || entries.isEmpty()) entries.add(token);
            else entries.set(entries.size() - 1, entries.get(entries.size() - 1) + "," + token);
        }
        int count = 0;
        for (String entry : entries) {
            String[] parts = entry.split("@");
            Map<String, Object> item = find(game, parts[0], parts.length > 1 ? parts[1] : "");
            if (item == null) return result(1, "玩法不存在", null);
            List<?> restrictions = (List<?>) item.get("restrictions");
            int chosen = parts.length > 3 ? parts[3].split(",").length : 0;
            count += restrictions.isEmpty() ? 1 : combinations(chosen, (Integer) restrictions.get(0));
        }
        double total = Double.parseDouble(money) * count;
        if (count == 0) return result(1, "请选择下注的选项", null);
        if (total > account.balance) return result(1, "余额不足", null);
        account.balance -= total;
        for (String entry : entries) account.bets.add(map("game", game[0], "period", form.get("period"), "item", entry, "money", money, "status", "未开奖", "bonus", 0.0));
        return ok(new LinkedHashMap<>());
    }

    /** Pays the account's bets whose period has been drawn: the odds times the money when the item wins. */
    static void settle(Account account) {
        for (Map<String, Object> bet : account.bets) {
            long period = Long.parseLong((String) bet.get("period"));
            if (!"未开奖".equals(bet.get("status")) || period > Draws.currentPeriod()) continue;
            String[] game = game((String) bet.get("game"));
            String[] parts = ((String) bet.get("item")).split("@");
            boolean won = wins(game, parts, Draws.numbers(game[3], period));
            double bonus = won ? Double.parseDouble((String) bet.get("money")) * Double.parseDouble(parts[2]) : 0;
            bet.put("status", won ? "已中奖" : "未中奖");
            bet.put("bonus", bonus);
            account.balance += bonus;
        }
    }

    /** Whether "group@item@odds[@options]" wins on a draw: a place's item is about the number drawn there, any other about all of them. */
    static boolean wins(String[] game, String[] parts, List<Integer> drawn) {
        String group = parts[0], item = parts[1];
        int place = group.matches("[pb][0-9]") ? group.charAt(1) - '1' : game[2].equals("hk") && group.equals("tm") ? drawn.size() - 1 : -1;
        int value = 0, max = (Integer) Draws.lottery(game[3])[5], count = place >= 0 ? 1 : drawn.size();
        if (place >= 0) value = drawn.get(place);
        else for (int n : drawn) value += n;
        if (parts.length > 3) {
            int hits = 0;
            for (String option : parts[3].split(",")) if (drawn.subList(0, drawn.size() - 1).contains(Integer.parseInt(option))) hits++;
            return hits == parts[3].split(",").length;
        }
        Boolean side = Games.twoSides(item, value, max * count);
        if (side != null) return side;
        if (item.contains(",")) return drawn.stream().allMatch(n -> n == Integer.parseInt(item.split(",")[0]));
        return group.equals("sj") ? drawn.contains(Integer.parseInt(item)) : value == Integer.parseInt(item);
    }

    private static Map<String, Object> find(String[] game, String group, String item) {
        for (Object menu : items(game))
            for (Object g : (List<?>) ((Map<?, ?>) menu).get("groups"))
                if (((Map<?, ?>) g).get("group").equals(group))
                    for (Object i : (List<?>) ((Map<?, ?>) g).get("items"))
                        if (((Map<?, ?>) i).get("item").equals(item)) {
                            @SuppressWarnings("unchecked") Map<String, Object> found = (Map<String, Object>) i;
                            return found;
                        }
        return null;
    }

    private static int combinations(int n, int r) {
        if (r > n) return 0;
        long c = 1;
        for (int i = 0; i < r; i++) c = c * (n - i) / (i + 1);
        return (int) c;
    }
}
