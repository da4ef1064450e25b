/*
 * A member's name, picture and two amounts, kept as text that defaults to "0".
 */
package com.talviren.ttzclib.entity.extension

class MemberBetting(val username: String = "", val betAmount: String = "0", val zjAmount: String = "0", val thumb: String = "")
