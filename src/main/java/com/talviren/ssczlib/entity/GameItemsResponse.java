package com.talviren.ssczlib.entity;

import java.io.Serializable;
import java.util.List;

/** A game's pages of bets: each page has groups of items (with odds), or options to combine (Mark Six). */
public class GameItemsResponse {
    public List<Menu> items;

    public static class Menu implements Serializable {
        public String title;
        public String page;
        public String view;
        public String special;
        public List<OptionBean> options;
        public List<GroupsBean> groups;
    }

    public static class GroupsBean implements Serializable {
        public String group;
        public String title;
        public List<ItemsBean> items;
    }

    public static class ItemsBean implements Serializable {
        public String item;
        public String title;
        public String odds;
        public String odds2;
        public List<Integer> restrictions;
    }

    public static class OptionBean implements Serializable {
        public String title;
        public String option;
    }
}
