/*
 * Declares three limit kinds, NONE, SSC and CQ_NC, with no data or behavior.
 */
package com.talviren.ttzclib.module.gamek3.adapter.odds.enums

enum class LimitType {
    NONE,SSC,CQ_NC
}
