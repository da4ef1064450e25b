/*
 * Part of the stand-in server: the dog-content lists (breeds by rank and by tag, care articles by type), kept in memory.
 */
package com.talviren.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.HttpUrl;

/**
 * Builds thirty breeds (ten per size group, ids 1 to 30, fields derived from the id, such as
 * iqranks (id*7)%30+1, so id 1 gives 8) and 175 articles (25 per type) once. answer sorts breeds
 * by iqranks for getranklist, taking num (default 10), and pages exact matches on tags or types
 * for the other two lists.
 */
class DogData {
    private static final String IMAGES = "http://www.service.example/images/";
    private static final String[][] BREEDS = {
            {"小型犬", "吉娃娃", "博美", "泰迪", "约克夏", "西施", "比熊", "巴哥", "马尔济斯", "蝴蝶犬", "腊肠犬"},
            {"中型犬", "柯基", "柴犬", "比格", "边境牧羊犬", "喜乐蒂", "斗牛犬", "可卡", "松狮", "沙皮", "雪纳瑞"},
            {"大型犬", "金毛", "拉布拉多", "哈士奇", "阿拉斯加", "德牧", "萨摩耶", "罗威纳", "杜宾", "大丹", "伯恩山"}};
    private static final String[] TYPES = {"习性", "喂养", "养育", "繁殖", "美容", "选购", "小狗"};
    private static final int ARTICLES_PER_TYPE = 25;

    private final List<Map<String, Object>> breeds = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();

    DogData() {
        for (String[] group : BREEDS) {
            for (int i = 1; i < group.length; i++) {
                int id = breeds.size() + 1;
                Map<String, Object> breed = new LinkedHashMap<>();
                breed.put("id", id);
                breed.put("vdnum", "VD" + id);
                breed.put("names", group[i]);
                breed.put("pics", IMAGES + "breed" + id + ".png");
                breed.put("comefrom", id % 2 == 0 ? "英国" : "中国");
                breed.put("desc", group[i] + "是一种" + group[0] + "，性格友善，适合家庭饲养。");
                breed.put("othernames", "又名" + group[i] + "犬");
                breed.put("tags", group[0]);
                breed.put("zuxian", "狼");
                breed.put("iqranks", (id * 7) % 30 + 1);
                breed.put("shouming", (10 + id % 6) + "年");
                breed.put("isdel", 0);
                breed.put("ishot", id % 3 == 0 ? 1 : 0);
                breed.put("filesname", "");
                breed.put("otherpics", "");
                breed.put("fedways", "定时定量");
                breed.put("remove_flag", 0);
                breed.put("scan_num", id * 13);
                breeds.add(breed);
            }
        }
        for (String type : TYPES) {
            for (int i = 1; i <= ARTICLES_PER_TYPE; i++) {
                Map<String, Object> article = new LinkedHashMap<>();
                article.put("id", articles.size() + 1);
                article.put("datanum", "D" + (articles.size() + 1));
                article.put("titles", type + "知识第" + i + "篇");
                article.put("contents", "关于狗狗" + type + "的第" + i + "篇文章：耐心、规律与陪伴最重要。");
                article.put("types", type);
                article.put("remove_flag", 0);
                articles.add(article);
            }
        }
    }

    /** The answer of /api/voicesdogs/<name>. */
    Object answer(String name, HttpUrl url) {
        switch (name) {
            case "getranklist":
                return breeds.stream().sorted(Comparator.comparingInt(b -> (Integer) b.get("iqranks")))
                        .limit(StandInServer.intParam(url, "num", 10)).collect(Collectors.toList());
            case "getlistbytags":
                return StandInServer.page(filter(breeds, "tags", url.queryParameter("tags")), url);
            case "getdatalistbytypes":
                return StandInServer.page(filter(articles, "types", url.queryParameter("types")), url);
            default:
                throw new IllegalArgumentException("no such list: " + name);
        }
    }

    private static List<Map<String, Object>> filter(List<Map<String, Object>> all, String key, String value) {
        return all.stream().filter(m -> m.get(key).equals(value)).collect(Collectors.toList());
    }
}
