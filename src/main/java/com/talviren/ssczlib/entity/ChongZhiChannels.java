package com.talviren.ssczlib.entity;

import java.util.List;

/** The recharge channels by kind (bank transfer, online...), each with its options. */
public class ChongZhiChannels {
    public List<ChannelsBean> channels;

    public static class ChannelsBean {
        public String name;
        public List<OptionsBean> options;

        public static class OptionsBean {
            public int channel;
            public int showNum;
            public String name;
            public String remark;
        }
    }
}
