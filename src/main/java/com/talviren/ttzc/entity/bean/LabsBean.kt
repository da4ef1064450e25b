/*
 * Immutable pair of a label name and an Int resId, equal by value.
 */
package com.talviren.ttzc.entity.bean

data class LabsBean(val labName: String, val resId: Int)
