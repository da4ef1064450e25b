package com.talviren.ssczlib.entity;

import java.io.Serializable;
import java.util.List;

/** Where a recharge goes on: the pay route (url) with the form to post to it, and the banks to choose from. */
public class PayTransfer implements Serializable {
    public String url;
    public FormBean form;
    public List<BanksBean> banks;

    public static class FormBean implements Serializable {
        public String url;
        public String money;
        public String bank;
        public String sign;
        public String type;
        public int channel;
        public int showNum;
        public int time;
        public int userId;
    }

    public static class BanksBean implements Serializable {
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
