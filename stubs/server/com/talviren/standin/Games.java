/*
 * Part of the stand-in server: betting. Each lottery (id = its place in Draws.LOTTERIES + 1) has pages of plays
 * with odds; a bet names plays by id, is charged at once and settled once its period has been drawn.
 */
package com.talviren.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.talviren.standin.LotteryServer.map;

public class Games {
    /** the app's lottery type of each lottery: 1 PK, 2 28, 3 SSC (and the farm), 4 K3, 6 Mark Six */
    static final int[] TYPES = {1, 3, 2, 6, 4, 3};
    static final List<String> POSITIONS = Arrays.asList("冠军", "亚军", "季军", "第四名", "第五名", "第六名", "第七名", "第八名", "第九名", "第十名");
    static final List<String> BALLS = Arrays.asList("第一球", "第二球", "第三球", "第四球", "第五球", "第六球", "第七球", "第八球");
    static final List<String> TWO_SIDES = Arrays.asList("大", "小", "单", "双");

    /** Bets close this many seconds before each draw. */
    public static int closeSeconds = 30;

    static boolean open() {
        return (Draws.currentPeriod() + 1) * Draws.PERIOD_MINUTES * 60 - System.currentTimeMillis() / 1000 > closeSeconds;
    }

    static Object[] lottery(int id) {
        return Draws.LOTTERIES[id - 1];
    }

    static int type(int id) {
        return TYPES[id - 1];
    }

    /** The pages of plays of a lottery: name -> {item title -> play names}. Play ids count up in this order. */
    static List<Object[]> pages(int id) {
        List<Object[]> pages = new ArrayList<>();
        switch ((String) lottery(id)[0]) {
            case "bjpk10":
                pages.add(page("两面", POSITIONS.subList(0, 3), TWO_SIDES));
                pages.add(page("冠亚和", Collections.singletonList("冠亚和"), numbers(3, 19, "%d")));
                pages.add(page("1-5名", POSITIONS.subList(0, 5), numbers(1, 10, "%d")));
                pages.add(page("6-10名", POSITIONS.subList(5, 10), numbers(1, 10, "%d")));
                break;
            case "cqssc":
                List<String> sides = new ArrayList<>(BALLS.subList(0, 5));
                sides.add(0, "总和");
                pages.add(page("两面", sides, TWO_SIDES));
                pages.add(page("数字盘", BALLS.subList(0, 5), numbers(0, 9, "%d")));
                break;
            case "xy28":
                pages.add(page("混合", Collections.singletonList("混合"), TWO_SIDES));
                pages.add(page("特码", Collections.singletonList("特码"), numbers(0, 27, "%d")));
                break;
            case "lhc":
                List<String> special = numbers(1, 49, "%02d");
                special.addAll(TWO_SIDES);
                pages.add(page("特码", Collections.singletonList("特码"), special));
                pages.add(page("尾数", Collections.singletonList("尾数"), numbers(0, 9, "%d尾")));
                break;
            case "jsk3":
                pages.add(page("三军", Collections.singletonList("三军"), numbers(1, 6, "%d")));
                List<String> triples = new ArrayList<>();
                for (int i = 1; i <= 6; i++) triples.add(i + "_" + i + "_" + i);
                pages.add(page("围骰", Collections.singletonList("围骰"), triples));
                pages.add(page("和值", Collections.singletonList("和值"), TWO_SIDES));
                break;
            default:
                pages.add(page("两面", BALLS, TWO_SIDES));
                pages.add(page("第一球-第四球", BALLS.subList(0, 4), numbers(1, 20, "%02d")));
                pages.add(page("第五球-第八球", BALLS.subList(4, 8), numbers(1, 20, "%02d")));
        }
        return pages;
    }

    private static Object[] page(String name, List<String> items, List<String> plays) {
        return new Object[]{name, items, plays};
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++) names.add(String.format(format, i));
        return names;
    }

    /** What a play pays for 1: the chance of winning is read off the lottery's rules. */
    static double odds(int id, String item, String name) {
        Object[] lottery = lottery(id);
        int min = (Integer) lottery[4], max = (Integer) lottery[5];
        if (TWO_SIDES.contains(name)) return 1.95;
        if (name.contains("_")) return 150;
        if (name.endsWith("尾")) return name.startsWith("0") ? 10.5 : 9.6;
        if (item.equals("三军")) return 2;
        if (lottery[0].equals("bjpk10") && item.equals("冠亚和")) return 9.8 * 9 / Math.min(Integer.parseInt(name) - 2, 20 - Integer.parseInt(name));
        if (lottery[0].equals("xy28")) return 13.5;
        return 0.98 * (max - min + 1);
    }

    /** Every play of a lottery in id order: {item title, name, odds}. */
    static List<String[]> plays(int id) {
        List<String[]> plays = new ArrayList<>();
        for (Object[] page : pages(id))
            for (Object item : (List<?>) page[1])
                for (Object name : (List<?>) page[2]) plays.add(new String[]{(String) item, (String) name, String.format("%.3f", odds(id, (String) item, (String) name))});
        return plays;
    }

    /** The answer to lottery_bet: the balance, the lottery, the lotteries to switch to, and its pages of plays in rows. */
    static Map<String, Object> game(int id, double coin) {
        List<Object> data = new ArrayList<>();
        for (int i = 1; i <= Draws.LOTTERIES.length; i++) data.add(map("id", i, "title", lottery(i)[1], "type", type(i)));
        List<String[]> plays = plays(id);
        List<Object> menu = new ArrayList<>();
        int next = 0;
        for (Object[] page : pages(id)) {
            List<Object> played = new ArrayList<>();
            for (Object item : (List<?>) page[1]) {
                List<Map<String, Object>> numbers = new ArrayList<>(), sides = new ArrayList<>();
                for (Object ignored : (List<?>) page[2]) {
                    String[] play = plays.get(next++);
                    (TWO_SIDES.contains(play[1]) ? sides : numbers).add(map("id", next, "name", play[1], "odds", play[2]));
                }
                List<Object> rows = rows(numbers, type(id) == 4 ? 2 : page[0].equals("尾数") ? 1 : 3);
                rows.addAll(rows(sides, 2));
                played.add(map("title", item, "data", rows));
            }
            menu.add(map("name", page[0], "played", played));
        }
        return map("coin", coin, "info", data.get(id - 1), "game", Collections.singletonList(map("title", "全部彩种", "data", data)), "menu", menu);
    }

    /** Plays in rows of perRow; rows of three never end on a single play (the last two rows share four). */
    private static List<Object> rows(List<Map<String, Object>> plays, int perRow) {
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < plays.size(); ) {
            int left = plays.size() - i, n = perRow == 3 && left == 4 ? 2 : Math.min(perRow, left);
            rows.add(new ArrayList<>(plays.subList(i, i + n)));
            i += n;
        }
        return rows;
    }

    /** Places a bet of amount on each play named (ids, comma separated) for the next period; null if done, else why not. */
    static String bet(LotteryServer.Account account, int id, String number, String amount) {
        List<String[]> plays = plays(id);
        List<String[]> picked = new ArrayList<>();
        for (String playId : number.split(",")) {
            int index = playId.matches("[0-9]+") ? Integer.parseInt(playId) - 1 : -1;
            if (index < 0 || index >= plays.size()) return "玩法不存在";
            picked.add(plays.get(index));
        }
        double money = amount.matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(amount) : 0;
        if (money <= 0) return "请输入正确的金额";
        if (!open()) return "已封盘，请等待下一期";
        if (money * picked.size() > account.coin) return "余额不足";
        account.coin -= money * picked.size();
        long period = Draws.currentPeriod() + 1;
        for (String[] play : picked)
            account.bets.add(map("day", LocalDate.now().toString(), "type", String.valueOf(id), "actionNo", String.valueOf(period), "money", String.format("%.2f", money),
                    "bonus", 0.0, "status", "未开奖", "odds", play[2], "actionData", play[0] + " " + play[1], "Groupname", lottery(id)[1], "kjTime", period * Draws.PERIOD_MINUTES * 60));
        return null;
    }

    /** Settles the account's bets whose period has been drawn, paying the winnings. */
    static void settle(LotteryServer.Account account) {
        for (Map<String, Object> bet : account.bets) {
            if (!"未开奖".equals(bet.get("status")) || Long.parseLong((String) bet.get("actionNo")) > Draws.currentPeriod()) continue;
            long period = Long.parseLong((String) bet.get("actionNo"));
            int id = Integer.parseInt((String) bet.get("type"));
            String[] play = ((String) bet.get("actionData")).split(" ");
            boolean won = wins(id, play[0], play[1], Draws.numbers((String) lottery(id)[0], period));
            double bonus = won ? Double.parseDouble((String) bet.get("money")) * Double.parseDouble((String) bet.get("odds")) : 0;
            bet.put("status", won ? "已中奖" : "未中奖");
            bet.put("bonus", bonus);
            account.coin += bonus;
        }
    }

    /** Whether a play wins on a draw: a position's play is about the number drawn there, any other play about the sum. */
    static boolean wins(int id, String item, String name, List<Integer> drawn) {
        Object[] lottery = lottery(id);
        int min = (Integer) lottery[4], max = (Integer) lottery[5];
        int position = item.equals("特码") && lottery[0].equals("lhc") ? drawn.size() - 1 : Math.max(POSITIONS.indexOf(item), BALLS.indexOf(item));
        int value = 0, count = 1;
        if (position >= 0) value = drawn.get(position);
        else for (int n : item.equals("冠亚和") ? drawn.subList(0, 2) : drawn) {
            value += n;
            count = item.equals("冠亚和") ? 2 : drawn.size();
        }
        Boolean side = twoSides(name, value, (min + max) * count);
        if (side != null) return side;
        if (name.endsWith("尾")) return drawn.get(drawn.size() - 1) % 10 == name.charAt(0) - '0';
        if (name.contains("_")) {
            List<Integer> wanted = new ArrayList<>();
            for (String n : name.split("_")) wanted.add(Integer.parseInt(n));
            List<Integer> sorted = new ArrayList<>(drawn);
            Collections.sort(sorted);
            return sorted.equals(wanted);
        }
        return item.equals("三军") ? drawn.contains(Integer.parseInt(name)) : value == Integer.parseInt(name);
    }

    /** A two-sides play on a value: 大 when twice the value is over twiceMiddle, 小 otherwise, 单 or 双 by parity; null for other plays. */
    static Boolean twoSides(String name, int value, int twiceMiddle) {
        switch (name) {
            case "大": return value * 2 > twiceMiddle;
            case "小": return value * 2 <= twiceMiddle;
            case "单": return value % 2 == 1;
            case "双": return value % 2 == 0;
            default: return null;
        }
    }

    /** The answer to lottery_time: the next period and its draw time (seconds), the last draw's first three numbers. */
    static Map<String, Object> time(int id) {
        long period = Draws.currentPeriod();
        List<Integer> last = Draws.numbers((String) lottery(id)[0], period);
        return map("next_lottery", map("lottery_no", String.valueOf(period + 1), "time", (period + 1) * Draws.PERIOD_MINUTES * 60),
                "last_lottery", map("result_1", String.valueOf(last.get(0)), "result_2", String.valueOf(last.get(1)), "result_3", String.valueOf(last.get(2)),
                        "lottery_no", String.valueOf(period), "time", period * Draws.PERIOD_MINUTES * 60),
                "is_open", open() ? 1 : 0);
    }
}
