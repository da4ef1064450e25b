/*
 * Part of the stand-in server: the lottery server that ttzclib talks to (paths /Api/...). It keeps accounts,
 * sessions and captchas in memory; answers are the envelope {code, msg, data} with code 200 for success,
 * 300 when the session headers (uid, sessionkey) name no session, 502 for a wrong captcha code.
 */
package com.talviren.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Holds all server state in memory; answer handles the calls that need no session itself and
 * passes every other path to loggedIn, which first requires a session and settles that account's
 * drawn bets.
 */
public class LotteryServer {
    /**
     * One user's mutable state; accounts keeps it by username and sessions by session key, both
     * pointing at the same object, so a change made through one map shows through the other.
     */
    public static class Account {
        public final String username;
        public String password;
        /**
         * Assigned once as 10000 plus the account count plus one, so the third account opened gets
         * "10003"; referrer holds the uid of the account that brought this one in, "" for none,
         * and members and byUid match on it.
         */
        public final String uid;
        public final String referrer;
        public String thumb = "";
        /**
         * The lottery balance: bets, withdrawals and moves into the chess game take from it;
         * settled winnings and moves back out of the game add to it.
         */
        public double coin;
        public String phone = "";
        /** bank cards: id, bankId, bankName, username, account */
        public final List<Map<String, Object>> cards = new ArrayList<>();
        /** commission records: date, yjAmount1, yjAmount2 */
        public final List<Map<String, Object>> commissions = new ArrayList<>();
        /** points moved into the chess game */
        public double gamePoints;
        /** "" while none is set */
        public String withdrawalPassword = "";
        /** each record a map of the fields the app reads, with "day" (yyyy-MM-dd) and, for bets, "type" */
        public final List<Map<String, Object>> bets = new ArrayList<>();
        /**
         * Each recharge and withdrawal record also carries a "day" field, which ofDay filters on.
         */
        public final List<Map<String, Object>> recharges = new ArrayList<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        public final List<Map<String, Object>> messages = new ArrayList<>();
        /** what the app shows at its start, a "content" each (an empty one it leaves out) */
        public final List<Map<String, Object>> notices = new ArrayList<>();

        /**
         * Seeds three start-up notices: a greeting with the username, an empty one, and a pointer
         * to the draws page.
         */
        Account(String username, String password, String uid, String referrer) {
            this.username = username;
            this.password = password;
            this.uid = uid;
            this.referrer = referrer;
            for (String content : new String[]{"欢迎您，" + username + "！", "", "每日开奖结果请在开奖页查看。"}) notices.add(map("content", content));
        }
    }

    /**
     * Keyed by username; its size also drives uid numbering in addAccount and sign-up.
     */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** session key -> account */
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** captcha id -> its code */
    public final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** The newest app version that the update check offers. */
    public volatile int latestVersion = 2;
    /** The id of the captcha handed out last. */
    public volatile String lastCaptchaId;
    /**
     * Used only to pick captcha codes.
     */
    private final Random random = new Random();
    /**
     * Every URL the answers hand out is base followed directly by a path, with no separator added,
     * so base must end with "/".
     */
    private final String base;

    LotteryServer(String base) {
        this.base = base;
    }

    /** Opens an account, as sign-up does. */
    public Account addAccount(String username, String password) {
        // An account with no referrer.
        return addAccount(username, password, "");
    }

    /**
     * put replaces any account already stored under the same username; the uid is numbered from
     * the current count.
     */
    public Account addAccount(String username, String password, String referrer) {
        // With two accounts already open, the new one gets uid "10003".
        Account account = new Account(username, password, String.valueOf(10000 + accounts.size() + 1), referrer);
        accounts.put(username, account);
        return account;
    }

    /**
     * LinkedHashMap keeps the keys in the order code, msg, data when the envelope is written out.
     */
    static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    static Map<String, Object> ok(Object data) {
        return result(200, "成功", data);
    }

    /** The account whose session the request's headers name, or null. */
    Account session(Map<String, String> headers) {
        // A missing sessionkey header is looked up as ""; the session must also belong to the uid
        // header, so a valid key sent with another uid gives null.
        Account account = sessions.get(headers.getOrDefault("sessionkey", ""));
        return account != null && account.uid.equals(headers.get("uid")) ? account : null;
    }

    /**
     * Returns an envelope map, a bare "ok", or null for an unknown path; the path is matched
     * regardless of case.
     */
    Object answer(String path, Map<String, String> headers, Map<String, String> form) {
        switch (path.toLowerCase()) {
            case "/api/ajax/get_code": {
                String id = UUID.randomUUID().toString();
                // The code is always four digits, zero-padded, so 42 becomes "0042"; it is stored
                // under a fresh UUID that the client sends back as id.
                captchas.put(id, String.format("%04d", random.nextInt(10000)));
                lastCaptchaId = id;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", id);
                data.put("url", base + "captcha/" + id + ".png");
                return ok(data);
            }
            case "/api/ajax/check_login": {
                // The captcha is checked first and used up whether or not the login then succeeds,
                // so every attempt needs a new get_code.
                if (!captchaMatches(form)) return result(502, "验证码错误", null);
                Account account = accounts.get(form.get("username"));
                // An unknown username and a wrong password give the same 400 answer.
                if (account == null || !account.password.equals(form.get("password"))) return result(400, "用户名或密码错误", null);
                return ok(login(account));
            }
            case "/api/ajax/check_sign": {
                if (!captchaMatches(form)) return result(502, "验证码错误", null);
                String username = form.getOrDefault("username", "");
                // A missing username is taken as "".
                if (accounts.containsKey(username)) return result(400, "用户名已存在", null);
                // A missing repassword never equals the password, so the sign-up is refused.
                if (!form.getOrDefault("password", "").equals(form.get("repassword"))) return result(400, "两次密码输入不一致", null);
                // Numbered as in addAccount; sign-up then logs the new account in at once.
                Account account = new Account(username, form.get("password"), String.valueOf(10000 + accounts.size() + 1), form.getOrDefault("referrer", ""));
                accounts.put(username, account);
                return ok(login(account));
            }
            case "/api/base/outlogin":
                // Ends only the session named by the header and answers a bare "ok" rather than an
                // envelope, even when no session matched.
                sessions.remove(headers.getOrDefault("sessionkey", ""));
                return "ok";
            case "/api/ajax/get_type": {
                List<Map<String, Object>> types = new ArrayList<>();
                // Ids are the 1-based positions in Draws.LOTTERIES, sent as strings; these are the
                // same ids Games uses.
                for (int i = 0; i < Draws.LOTTERIES.length; i++) types.add(map("id", String.valueOf(i + 1), "title", Draws.LOTTERIES[i][1]));
                return ok(types);
            }
            case "/api/ajax/avatar": {
                List<String> thumbs = new ArrayList<>();
                for (int i = 1; i <= 8; i++) thumbs.add(base + "images/avatar" + i + ".png");
                return ok(thumbs);
            }
            case "/api/user/played_rule2":
                // Without a type the rules page of type "50" is given.
                return ok(base + "rules/" + form.getOrDefault("type", "50"));
            case "/api/ajax/ad": {
                List<Map<String, Object>> ads = new ArrayList<>();
                String[] titles = {"新用户首充送彩金", "每日签到领红包", "推荐好友得佣金"};
                for (int i = 0; i < titles.length; i++) {
                    ads.add(map("title", titles[i], "time", "2026-12-01 至 2026-12-31", "desc", titles[i] + "，详情请点击查看。",
                            "thumb", base + "images/ad" + (i + 1) + ".png", "content", base + "discount/" + (i + 1)));
                }
                return ok(ads);
            }
            case "/api/ajax/history_select":
                return ok(Draws.titles());
            case "/api/ajax/history": {
                Map<String, Object> data = new LinkedHashMap<>();
                // type, date (yyyy-MM-dd), page and pagesize must all be sent; parseInt of a
                // missing page or pagesize throws NumberFormatException.
                data.put("list", Draws.history(form.get("type"), form.get("date"), Integer.parseInt(form.get("page")), Integer.parseInt(form.get("pagesize"))));
                return ok(data);
            }
            case "/api/ajax/lottery_bet": {
                // Works without a session too; the balance shown is then 0.
                Account account = session(headers);
                return ok(Games.game(Integer.parseInt(form.get("type")), account == null ? 0 : account.coin));
            }
            case "/api/ajax/lottery_time":
                return ok(Games.time(Integer.parseInt(form.get("type"))));
            case "/api/ajax/index":
                return ok(homeGrid());
            case "/api/ajax/check_version": {
                Map<String, Object> data = new LinkedHashMap<>();
                // versionName follows from the code, so 2 gives "2.0"; is_must 0 marks the update
                // as optional.
                data.put("versionCode", latestVersion);
                data.put("versionName", latestVersion + ".0");
                data.put("android_download", base + "download/app.apk");
                data.put("is_must", 0);
                return ok(data);
            }
            default:
                // The path passed on is already lower-cased, so loggedIn's cases are written in
                // lower case.
                return loggedIn(path.toLowerCase(), headers, form);
        }
    }

    /** Calls that need a session. */
    private Object loggedIn(String path, Map<String, String> headers, Map<String, String> form) {
        Account account = session(headers);
        // 300 tells the app that the session headers name no session.
        if (account == null) return result(300, "请先登录", null);
        // Settling on every logged-in call means balances and bet records already reflect each
        // period drawn since the last call; bet_request too settles before it charges.
        Games.settle(account);
        switch (path) {
            case "/api/ajax/bet_request": {
                // A missing number becomes "", which splits to one non-numeric id and so is
                // refused as an unknown play.
                String refused = Games.bet(account, Integer.parseInt(form.get("id")), form.getOrDefault("number", ""), form.getOrDefault("bet", ""));
                return refused == null ? result(200, "投注成功", new LinkedHashMap<>()) : result(400, refused, null);
            }
            case "/api/user/message":
                return ok(account.notices);
            case "/api/game/login/":
                return ok("http://www.service.example/game/?uid=" + account.uid);
            case "/api/game/login_out/":
                return "ok";
            case "/api/game/up_coin/":
            case "/api/game/down_coin/": {
                // up moves points from the balance into the game, down moves them back; each
                // direction is checked against its own source, and the answer is the new game
                // points to two places.
                boolean up = path.equals("/api/game/up_coin/");
                double coin;
                try {
                    coin = Double.parseDouble(form.getOrDefault("coin", ""));
                } catch (NumberFormatException e) {
                    return result(400, "请输入正确的数额", null);
                }
                if (coin <= 0) return result(400, "请输入正确的数额", null);
                // With coin 100 and up 30, coin becomes 70 and gamePoints 30, answered as "30.00".
                if (coin > (up ? account.coin : account.gamePoints)) return result(400, up ? "余额不足" : "游戏分数不足", null);
                account.coin += up ? -coin : coin;
                account.gamePoints += up ? coin : -coin;
                return ok(String.format("%.2f", account.gamePoints));
            }
            case "/api/exten/index":
                // money1 and money2 are the sums of the commission records' two amount fields;
                // mothMem1 and mothMem2 count direct and second-level members.
                return ok(map("user", map("coin", account.coin), "money1", commission(account, "yjAmount1"), "money2", commission(account, "yjAmount2"),
                        "mothMem1", members(account, 1).size(), "mothMem2", members(account, 2).size(),
                        "shareurl", base + "register?referrer=" + account.uid, "qrcode", base + "images/qr" + account.uid + ".png"));
            case "/api/exten/getmem": {
                // Direct members count twice: 4 direct and 3 second-level give score 11.
                int level1 = members(account, 1).size(), level2 = members(account, 2).size(), score = level1 * 2 + level2;
                int[] thresholds = {10, 30, 50, 80, 120};
                int level = 0;
                while (level < thresholds.length && score >= thresholds[level]) level++;
                return ok(map("allLevel1", String.valueOf(level1), "allLevel2", String.valueOf(level2), "score", score, "level", level));
            }
            case "/api/exten/memberlist": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Account member : members(account, Integer.parseInt(form.getOrDefault("type", "1")))) {
                    // tjyxzh is the referrer's username; icoin casts the balance to int before
                    // dividing by 100 and is capped at 5, so 250.7 gives 2.
                    list.add(map("username", member.username, "regTime", 0, "updateTime", "2026-01-01 00:00:00", "tjyxzh", member.referrer.isEmpty() ? "" : byUid(member.referrer).username,
                            "icoin", Math.min(5, (int) member.coin / 100), "thumb", member.thumb));
                }
                return ok(map("user", map("coin", account.coin), "list", page(list, form)));
            }
            case "/api/exten/spdpaybacklist":
                return ok(map("list", page(account.commissions, form)));
            case "/api/exten/spdresultall": {
                List<Map<String, Object>> list = new ArrayList<>();
                // Direct members come first, then second-level ones.
                List<Account> all = members(account, 1);
                all.addAll(members(account, 2));
                for (Account member : all) {
                    double stake = 0, won = 0;
                    for (Map<String, Object> bet : member.bets) {
                        String day = (String) bet.get("day");
                        // Days compare as yyyy-MM-dd strings, which sort by date; a missing
                        // startdate ("") sets no lower bound, while a missing enddate ("") lies
                        // below every day and so drops every record.
                        if (day.compareTo(form.getOrDefault("startdate", "")) < 0 || day.compareTo(form.getOrDefault("enddate", "")) > 0) continue;
                        stake += Double.parseDouble((String) bet.get("money"));
                        won += (Double) bet.get("bonus");
                    }
                    // Members with no stake in the range are left out.
                    if (stake > 0) list.add(map("username", member.username, "betAmount", String.format("%.2f", stake), "zjAmount", String.format("%.2f", won), "thumb", member.thumb));
                }
                return ok(map("list", page(list, form)));
            }
            case "/api/bank/withdraw": {
                List<Map<String, Object>> types = new ArrayList<>();
                String[] banks = {"中国工商银行", "中国建设银行", "中国农业银行", "中国银行", "招商银行"};
                // The bank types get ids "1" to "5" in array order.
                for (int i = 0; i < banks.length; i++) types.add(map("id", String.valueOf(i + 1), "name", banks[i], "isSelected", false));
                return ok(map("bankList", account.cards, "bankType", types));
            }
            case "/api/bank/pay_card": {
                String number = form.getOrDefault("bank_cardno", "");
                // The card number must be 13 to 21 digits; this also guarantees the four digits
                // that withdrawhandle masks.
                if (!number.matches("\\d{13,21}")) return result(400, "银行卡号不正确", null);
                if (form.getOrDefault("bank_account", "").isEmpty()) return result(400, "请输入持卡人姓名", null);
                // Card ids are the list size plus one as a string, and withdrawhandle matches
                // cardid against them.
                account.cards.add(map("id", String.valueOf(account.cards.size() + 1), "bankId", form.getOrDefault("bank_code", ""),
                        "bankName", form.getOrDefault("bank_name", ""), "username", form.get("bank_account"), "account", number));
                return result(200, "添加成功", new LinkedHashMap<>());
            }
            case "/api/bank/deposit": {
                // The payment URLs lead back to this server's own pay calls, handled below once
                // lower-cased.
                String third = base + "Api/pay/third", offline = base + "Api/pay/offline";
                return ok(map("weixin_h5", List.of(map("id", 1, "title", "微信扫码", "pay_limit", "10-5000", "pay_remark", "即时到账", "url", third)),
                        "alipay_h5", List.of(map("id", 2, "title", "支付宝扫码", "pay_limit", "10-5000", "pay_remark", "即时到账", "url", third)),
                        "qq_h5", List.of(), "union_h5", List.of(map("id", 3, "title", "网银支付", "pay_limit", "50-50000", "pay_remark", "", "url", third)),
                        "yinhang", List.of(map("id", 11, "title", "银行卡转账", "pay_limit", "", "pay_remark", "人工审核", "url", offline, "rechType", 3,
                                        "account", "6222020200112233445", "name", "天天收款", "bank_name", "工商银行", "branch", "北京分行"),
                                map("id", 12, "title", "支付宝转账", "pay_limit", "", "pay_remark", "人工审核", "url", offline, "rechType", 1, "account", "pay@example.com", "name", "天天收款"))));
            }
            case "/api/pay/third":
            case "/api/pay/offline": {
                // Online payment sends its sum as "amount", a transfer as "money".
                String amount = form.getOrDefault(path.endsWith("third") ? "amount" : "money", "");
                if (!amount.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(amount) <= 0) return result(400, "请输入正确的金额", null);
                String order = String.valueOf(System.currentTimeMillis());
                // A recharge is only recorded as awaiting payment; the balance does not change
                // here.
                account.recharges.add(map("day", java.time.LocalDate.now().toString(), "rechargeId", order, "amount", String.format("%.2f", Double.parseDouble(amount)),
                        "status", "待支付", "info", path.endsWith("third") ? "在线支付" : form.get("rechName") + " " + form.get("inputName") + " " + form.get("inputTime"),
                        "rechargeTime", (int) (System.currentTimeMillis() / 1000)));
                // Online payment answers with a page to open, keyed by the order number taken from
                // the clock.
                return path.endsWith("third") ? ok(map("url", base + "pay/" + order)) : result(200, "提交成功", new LinkedHashMap<>());
            }
            case "/api/bank/bindmobile":
                account.phone = form.getOrDefault("phone", "");
                return result(200, "绑定成功", new LinkedHashMap<>());
            case "/api/bank/withdrawhandle": {
                // A withdrawal password must already be set, and pincode must equal it.
                if (account.withdrawalPassword.isEmpty() || !account.withdrawalPassword.equals(form.get("pincode"))) return result(400, "取款密码错误", null);
                Map<String, Object> card = null;
                for (Map<String, Object> c : account.cards) if (c.get("id").equals(form.get("cardid"))) card = c;
                // cardid must name one of this account's cards.
                if (card == null) return result(400, "请选择一张银行卡", null);
                double amount;
                try {
                    amount = Double.parseDouble(form.getOrDefault("balance", ""));
                } catch (NumberFormatException e) {
                    return result(400, "请输入正确的金额", null);
                }
                // The sum leaves the balance at once; the record stays under review.
                if (amount <= 0 || amount > account.coin) return result(400, "余额不足", null);
                account.coin -= amount;
                String number = (String) card.get("account");
                // The card is shown as its bank name and last four digits, so a number ending 7788
                // shows "****7788".
                account.withdrawals.add(map("day", java.time.LocalDate.now().toString(), "account", card.get("bankName") + " ****" + number.substring(number.length() - 4),
                        "status", "审核中", "info", "", "amount", amount, "actionTime", (int) (System.currentTimeMillis() / 1000)));
                return result(200, "提款申请已提交", new LinkedHashMap<>());
            }
            case "/api/user/betrecord": {
                // Lottery type "0", the default, takes every lottery.
                String type = form.getOrDefault("lottery_type", "0");
                List<Map<String, Object>> bets = new ArrayList<>();
                for (Map<String, Object> bet : ofDay(account.bets, form)) if (type.equals("0") || type.equals(bet.get("type"))) bets.add(bet);
                double stake = 0, won = 0;
                // The totals cover the whole filtered day, not just the page answered.
                for (Map<String, Object> bet : bets) {
                    stake += Double.parseDouble((String) bet.get("money"));
                    // bonus is stored as a Double, 0.0 when placed and set by settle.
                    won += (Double) bet.get("bonus");
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("sum", map("sumtouzhu", String.format("%.2f", stake), "sumzhongjiang", String.format("%.2f", won)));
                data.put("list", page(bets, form));
                return ok(data);
            }
            case "/api/user/recharge":
                return ok(map("list", page(ofDay(account.recharges, form), form)));
            case "/api/user/cash":
                return ok(map("list", page(ofDay(account.withdrawals, form), form)));
            case "/api/user/mymessage":
                return ok(map("list", page(account.messages, form)));
            case "/api/user/myfpwd": {
                // The old login password must match before anything else is checked.
                if (!account.password.equals(form.get("passwdold"))) return result(400, "旧密码错误", null);
                // Login passwords may be 6 to 20 characters long.
                String refused = newPassword(form, 6, 20);
                if (refused != null) return result(400, refused, null);
                account.password = form.get("passwd1");
                return result(200, "修改成功", new LinkedHashMap<>());
            }
            case "/api/user/fundpwd": {
                // The first time, while none is set, no old password is asked for.
                if (!account.withdrawalPassword.isEmpty() && !account.withdrawalPassword.equals(form.get("passwdold"))) return result(400, "旧密码错误", null);
                // A withdrawal password must be exactly 6 characters.
                String refused = newPassword(form, 6, 6);
                if (refused != null) return result(400, refused, null);
                account.withdrawalPassword = form.get("passwd1");
                return result(200, "设置成功", new LinkedHashMap<>());
            }
            case "/api/user/upthumb":
                account.thumb = form.getOrDefault("thumb", "");
                // Answers an empty list as data where the other calls give an empty map.
                return result(200, "设置成功", new ArrayList<>());
            case "/api/user/updateuser": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("coin", account.coin);
                return ok(data);
            }
            default:
                // Any other path gives null.
                return null;
        }
    }

    /** The members an account brought in: level 1 directly, level 2 through a level-1 member. */
    List<Account> members(Account account, int level) {
        // Scans every account on each call.
        List<Account> found = new ArrayList<>();
        for (Account a : accounts.values()) {
            // Level 1 matches accounts whose referrer is this uid; any other level is treated as
            // 2, matching accounts whose referrer's referrer is this uid.
            if (level == 1 ? a.referrer.equals(account.uid) : !a.referrer.isEmpty() && byUid(a.referrer) != null && byUid(a.referrer).referrer.equals(account.uid)) found.add(a);
        }
        return found;
    }

    /**
     * A linear search over all accounts; null when no account has the uid.
     */
    Account byUid(String uid) {
        for (Account a : accounts.values()) if (a.uid.equals(uid)) return a;
        return null;
    }

    private static double commission(Account account, String field) {
        double sum = 0;
        // The commission amounts are stored as strings and parsed on each sum.
        for (Map<String, Object> c : account.commissions) sum += Double.parseDouble((String) c.get(field));
        return sum;
    }

    /** A record or answer: keys and values in turn. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Keys are cast to String and values may be anything, null included; an odd number of
        // arguments throws when the last key has no value.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** The records of the day asked for (recdate), the newest first. */
    private static List<Map<String, Object>> ofDay(List<Map<String, Object>> records, Map<String, String> form) {
        List<Map<String, Object>> day = new ArrayList<>();
        // Matches the day exactly against recdate, so a missing recdate matches nothing; add(0,
        // ...) reverses the list, putting the last record added first.
        for (Map<String, Object> record : records) if (record.get("day").equals(form.get("recdate"))) day.add(0, record);
        return day;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> form) {
        // Defaults to page 1 with 20 records a page.
        return StandInServer.page(all, Integer.parseInt(form.getOrDefault("page", "1")), Integer.parseInt(form.getOrDefault("pagesize", "20")));
    }

    /** Why the new password (passwd1, repeated as passwd2) is refused, or null. */
    private static String newPassword(Map<String, String> form, int min, int max) {
        String password = form.getOrDefault("passwd1", "");
        // Both length limits are inclusive.
        if (password.length() < min || password.length() > max) return "密码长度不正确";
        if (!password.equals(form.get("passwd2"))) return "两次输入的密码不一致";
        return null;
    }

    private boolean captchaMatches(Map<String, String> form) {
        // The captcha id and the typed code come from the form's id and code fields.
        return takeCaptcha(captchas, form.get("id"), form.get("code"));
    }

    /** Whether code is the one of captcha id; either way the captcha is used up. */
    static boolean takeCaptcha(Map<String, String> captchas, String id, String code) {
        // ConcurrentHashMap rejects null keys, so a missing id is answered false without touching
        // the map; otherwise remove uses the captcha up even when the code is wrong.
        String expected = id == null ? null : captchas.remove(id);
        return expected != null && expected.equals(code);
    }

    /** Opens a session for the account: the user data that a login answers. */
    public Map<String, Object> login(Account account) {
        // Each login adds a new 32-character session key; sessions opened earlier stay valid.
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionKey, account);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("session_key", sessionKey);
        user.put("uid", account.uid);
        user.put("username", account.username);
        user.put("thumb", account.thumb);
        user.put("phone", account.phone);
        // isCoinPassword is 1 once a withdrawal password has been set.
        user.put("isCoinPassword", account.withdrawalPassword.isEmpty() ? 0 : 1);
        user.put("isBank", 0);
        user.put("coin", account.coin);
        return user;
    }

    private Map<String, Object> homeGrid() {
        List<Map<String, Object>> lottery = new ArrayList<>();
        for (int i = 0; i < Draws.LOTTERIES.length; i++) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", i + 1);
            bean.put("title", Draws.LOTTERIES[i][1]);
            bean.put("thumb", base + "images/lottery" + (i + 1) + ".png");
            bean.put("info", "");
            bean.put("type", Games.TYPES[i]);
            lottery.add(bean);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("lottery", lottery);
        return data;
    }

    /** The captcha's picture: its code in seven-segment digits, so that a person can read it off the screen. */
    byte[] captchaImage(String id) throws IOException {
        // An unknown or used-up captcha id is drawn as "----".
        return codeImage(captchas.getOrDefault(id, "----"));
    }

    static byte[] codeImage(String code) throws IOException {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        for (int i = 0; i < code.length(); i++) {
            // Digits start 22 pixels apart from x = 10, so the fourth begins at 76 and ends inside
            // the 100-pixel width; a character that is not a digit sets only bit 6.
            int x = 10 + i * 22, bits = Character.isDigit(code.charAt(i)) ? segments[code.charAt(i) - '0'] : 0x40;
            // Bar s of a digit is drawn when bit s of its mask is set, so rects[6] is the bar
            // across the middle.
            int[][] rects = {{x + 2, 6, 12, 3}, {x + 14, 8, 3, 12}, {x + 14, 21, 3, 12}, {x + 2, 32, 12, 3}, {x, 21, 3, 12}, {x, 8, 3, 12}, {x + 2, 19, 12, 3}};
            for (int s = 0; s < 7; s++) if ((bits >> s & 1) == 1) g.fillRect(rects[s][0], rects[s][1], rects[s][2], rects[s][3]);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The picture is sent as PNG bytes.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
