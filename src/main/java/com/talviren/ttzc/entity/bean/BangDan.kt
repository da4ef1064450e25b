/*
 * Immutable eighteen-field record with value equality and copy from the data class, serializable
 * through java.io.Serializable.
 */
package com.talviren.ttzc.entity.bean

import java.io.Serializable

/**
 * Only pics may be omitted; it defaults to null.
 */
data class BangDan(
    val id: Int,
    val vdnum: String,
    val names: String,
    val pics: String? = null,
    val comefrom: String,
    val desc: String,
    val othernames: String,
    val tags: String,
    val zuxian: String,
    val iqranks: Int,
    val shouming: String,
    val isdel: Int,
    val ishot: Int,
    val filesname: String,
    val otherpics: String,
    val fedways: String,
    val remove_flag: Int,
    val scan_num: Int
):Serializable
