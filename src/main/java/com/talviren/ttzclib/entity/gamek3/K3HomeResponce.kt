package com.talviren.ttzclib.entity.gamek3

/** The home grid: the lotteries one can bet on. */
class K3HomeResponce(val lottery: ArrayList<LotteryBean> = ArrayList()) {
    class LotteryBean(val id: Int = 0, val title: String = "", val thumb: String = "", val info: String = "", val type: Int = 0)
}
