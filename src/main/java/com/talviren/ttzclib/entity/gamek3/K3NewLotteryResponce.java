/*
 * Models the K3 draw status reply: the next draw's number and time, the last draw's number, time
 * and three result strings, and an is_open int. STATUS_OPEN (1) and STATUS_CLOSE (0) are its named
 * values.
 */
package com.talviren.ttzclib.entity.gamek3;

public class K3NewLotteryResponce {

    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;
    /**
     * next_lottery : {"lottery_no":"20175753","time":1495958880}
     * last_lottery : {"result_1":"6","result_2":"4","result_3":"2","lottery_no":"20175751","time":1495958220}
     * is_open : 1
     */

    private NextLotteryBean next_lottery;
    private LastLotteryBean last_lottery;
    /**
     * An int defaults to 0, which equals STATUS_CLOSE, so an object whose is_open is never set
     * reads as closed.
     */
    private int is_open;

    public NextLotteryBean getNext_lottery() {
        return next_lottery;
    }

    public void setNext_lottery(NextLotteryBean next_lottery) {
        this.next_lottery = next_lottery;
    }

    public LastLotteryBean getLast_lottery() {
        return last_lottery;
    }

    public void setLast_lottery(LastLotteryBean last_lottery) {
        this.last_lottery = last_lottery;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    /**
     * Unlike the outer class, the nested beans have public fields and no accessors.
     */
    public static class NextLotteryBean {
        public String lottery_no;
        public long time;
    }

    public static class LastLotteryBean {
        public String result_1;
        public String result_2;
        public String result_3;
        public String lottery_no;
        public long time;
    }
}
