package com.talviren.ssczlib.entity;

import java.util.List;

/** A period's result: the numbers drawn and their description (sum, big/small...). */
public class GameResultResponse {
    public LotteryResultBean lotteryResult;

    public static class LotteryResultBean {
        public String period;
        public List<DataListBean> dataList;
    }

    public static class DataListBean {
        public List<OpenNumBean> open_num;
        public List<String> detail;
    }

    public static class OpenNumBean {
        public int num;
    }
}
