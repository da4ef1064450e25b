/*
 * Immutable six-field record, Serializable for Java serialization; every field is required and
 * non-null.
 */
package com.talviren.ttzc.entity.bean

import java.io.Serializable

data class ZiXunBean(
    val id: Int,
    val datanum: String,
    val titles: String,
    val contents: String,
    val types: String,
    val remove_flag: Int
):Serializable
