/*
 * Games for the home grid. HomeFragmentLoadGamesClosure passes it to the fragment and caches it as
 * JSON.
 */
package com.talviren.ssczlib.entity;

import java.util.List;

/** The home grid of games. */
public class HomeGameResponse {
    public List<GamesBean> games;

    public static class GamesBean {
        public String name;
        public String time_desc;
        public String img;
        public String game;
        public String category;
    }
}
