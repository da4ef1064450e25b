/*
 * Models a betting record page: a SumBean with the total stake and total winnings as strings, and
 * a list of ListBean entries, one per bet. Each entry keeps its bet number, amount, time, bonus,
 * status, odds, bet content and group name. Most string fields start empty and odds starts at
 * "0.00", so unset fields still read as text rather than null.
 */
package com.talviren.ttzclib.entity.usercenter;

import java.util.List;

public class BettingRecordResp {

    private SumBean sum;
    /**
     * list stays null until set; it is not initialised to an empty list.
     */
    private List<ListBean> list;

    public SumBean getSum() {
        return sum;
    }

    public void setSum(SumBean sum) {
        this.sum = sum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class SumBean {
        /**
         * sumtouzhu : 110.00
         * sumzhongjiang : 0
         */

        private String sumtouzhu;
        private String sumzhongjiang;

        public String getSumtouzhu() {
            return sumtouzhu;
        }

        public void setSumtouzhu(String sumtouzhu) {
            this.sumtouzhu = sumtouzhu;
        }

        public String getSumzhongjiang() {
            return sumzhongjiang;
        }

        public void setSumzhongjiang(String sumzhongjiang) {
            this.sumzhongjiang = sumzhongjiang;
        }
    }

    public static class ListBean {
        /**
         * actionNo : 20160002741-8
         * money : 
         * kjTime : 1452842875
         * bonus : 0
         * status : 20160002741-8
         * odds : 0.00
         * actionData : 清0,大,单,对...
         * Groupname : 自营盘
         */

        private String actionNo;
        /**
         * actionNo and status have no initialiser and stay null until set, unlike the other
         * strings in this entry.
         */
        private String money = "";
        /**
         * kjTime is an int; values such as the sample 1452842875 fit below the int limit of
         * 2147483647.
         */
        private int kjTime;
        /**
         * bonus is a double, while the summary totals in SumBean are strings.
         */
        private double bonus;
        private String status;
        private String odds = "0.00";
        private String actionData = "";
        /**
         * Groupname keeps a capital G, matching the sample key, and its accessors use the same
         * casing.
         */
        private String Groupname = "";

        public String getActionNo() {
            return actionNo;
        }

        public void setActionNo(String actionNo) {
            this.actionNo = actionNo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getKjTime() {
            return kjTime;
        }

        public void setKjTime(int kjTime) {
            this.kjTime = kjTime;
        }

        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getOdds() {
            return odds;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public String getActionData() {
            return actionData;
        }

        public void setActionData(String actionData) {
            this.actionData = actionData;
        }

        public String getGroupname() {
            return Groupname;
        }

        public void setGroupname(String Groupname) {
            this.Groupname = Groupname;
        }
    }
}
