package com.talviren.ttzclib.entity.http

/** One page of a list. */
class HttpList<T>(val list: ArrayList<T> = ArrayList())
