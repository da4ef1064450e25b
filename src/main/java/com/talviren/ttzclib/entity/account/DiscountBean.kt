package com.talviren.ttzclib.entity.account

/** A promotion. */
class DiscountBean(val title: String = "", val time: String = "", val desc: String = "", val thumb: String = "", val content: String = "")
