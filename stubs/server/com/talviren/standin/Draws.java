/*
 * Part of the stand-in server: the lotteries and their draws. A lottery draws once a period (ten minutes); each draw's numbers follow from the lottery and the period, so every answer agrees with the others.
 */
package com.talviren.standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Draws {
    static final int PERIOD_MINUTES = 10;

    /** type, title, row kind (ttzclib's LotteryType), how many numbers, the smallest, the largest, distinct */
    static final Object[][] LOTTERIES = {
            {"bjpk10", "北京赛车", "PK", 10, 1, 10, true},
            {"cqssc", "重庆时时彩", "SSC", 5, 0, 9, false},
            {"xy28", "幸运28", "LEI28", 3, 0, 9, false},
            {"lhc", "六合彩", "HE6", 7, 1, 49, true},
            {"jsk3", "江苏快3", "FAST3", 3, 1, 6, false},
            {"cqnc", "幸运农场", "CHONGQING", 8, 1, 20, true}};

    static Object[] lottery(String type) {
        for (Object[] lottery : LOTTERIES) if (lottery[0].equals(type)) return lottery;
        throw new IllegalArgumentException("no lottery " + type);
    }

    /** The numbers of a lottery's draw in a period (period = minutes since 1970 / PERIOD_MINUTES). */
    static List<Integer> numbers(String type, long period) {
        Object[] lottery = lottery(type);
        int count = (Integer) lottery[3], min = (Integer) lottery[4], max = (Integer) lottery[5];
        Random random = new Random(type.hashCode() * 31L + period);
        List<Integer> numbers = new ArrayList<>();
        while (numbers.size() < count) {
            int n = min + random.nextInt(max - min + 1);
            if (!(Boolean) lottery[6] || !numbers.contains(n)) numbers.add(n);
        }
        return numbers;
    }

    static long currentPeriod() {
        return System.currentTimeMillis() / 60000 / PERIOD_MINUTES;
    }

    /** The draws of a lottery (its id, as the app names it) up to the end of a day (the latest first), paged. */
    static List<Map<String, Object>> history(String id, String date, int page, int pageSize) {
        Object[] lottery = Games.lottery(Integer.parseInt(id));
        String type = (String) lottery[0];
        ZoneId zone = ZoneId.systemDefault();
        long last = Math.min(currentPeriod(), LocalDate.parse(date).plusDays(1).atStartOfDay(zone).toEpochSecond() / 60 / PERIOD_MINUTES);
        List<Map<String, Object>> draws = new ArrayList<>();
        for (long period = last - (long) (page - 1) * pageSize; period > 0 && draws.size() < pageSize; period--) {
            List<Integer> numbers = numbers(type, period);
            List<String> data = new ArrayList<>();
            for (int n : numbers) data.add(String.valueOf(n));
            // a PK10 draw holds each number once, so its rows sum the first two; the others sum them all
            List<Integer> counted = "PK".equals(lottery[2]) ? numbers.subList(0, 2) : numbers;
            int sum = 0;
            for (int n : counted) sum += n;
            Map<String, Object> draw = new LinkedHashMap<>();
            draw.put("number", String.valueOf(period));
            draw.put("time", LocalDateTime.ofEpochSecond(period * PERIOD_MINUTES * 60, 0, zone.getRules().getOffset(java.time.Instant.now()))
                    .format(DateTimeFormatter.ofPattern("HH:mm")));
            draw.put("data", data);
            draw.put("date_info", Arrays.asList(String.valueOf(sum), sum % 2 == 0 ? "双" : "单", sum * 2 >= ((Integer) lottery[5]) * counted.size() ? "大" : "小"));
            draws.add(draw);
        }
        return draws;
    }

    static Map<String, Object> titles() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < LOTTERIES.length; i++) {
            Object[] lottery = LOTTERIES[i];
            Map<String, Object> title = new LinkedHashMap<>();
            title.put("type", String.valueOf(i + 1));
            title.put("title", lottery[1]);
            title.put("kind", lottery[2]);
            list.add(title);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }
}
