/*
 * Immutable value holding a name plus two Int fields, resId and resMp3.
 */
package com.talviren.ttzc.entity.bean

data class GouJiaoBean(val name: String, val resId: Int, val resMp3: Int)
