package com.talviren.ssczlib.entity;

import java.util.List;

/** The games by category, for the game screen's right drawer. */
public class GameCategoryResponse {
    public List<CategoryBean> categories;

    public static class CategoryBean {
        public String title;
        public String category;
        public List<GamesBean> games;

        public static class GamesBean {
            public String name;
            public String game;
        }
    }
}
