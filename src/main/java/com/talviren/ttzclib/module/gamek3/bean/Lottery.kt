/*
 * Data class with one mutable string id, plus generated equals, hashCode and copy.
 */
package com.talviren.ttzclib.module.gamek3.bean

data class Lottery(var id :String)
