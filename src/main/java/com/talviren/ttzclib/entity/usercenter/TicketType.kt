/*
 * Holds a ticket type's id with the title shown for it.
 */
package com.talviren.ttzclib.entity.usercenter

class TicketType(val id: String, val title: String)
