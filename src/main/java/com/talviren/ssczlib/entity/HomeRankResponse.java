/*
 * Recent winners list. RanksBean implements Serializable, so entries can be put into a Bundle or
 * Intent.
 */
package com.talviren.ssczlib.entity;

import java.io.Serializable;
import java.util.List;

/** Recent winners. */
public class HomeRankResponse {
    public List<RanksBean> ranks;

    public static class RanksBean implements Serializable {
        public String userid;
        public String money;
        public String lottery_name;
    }
}
