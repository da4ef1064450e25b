/*
 * Immutable title and content text with an Int resId, equal by value.
 */
package com.talviren.ttzc.entity.bean

data class ZTYYBean(val title: String, val content: String, val resId: Int)
