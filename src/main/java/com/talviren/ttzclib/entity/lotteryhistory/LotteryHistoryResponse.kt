package com.talviren.ttzclib.entity.lotteryhistory

/** A page of draws. */
class LotteryHistoryResponse(val list: ArrayList<LotteryInfo> = ArrayList())
