/*
 * Holds one recharge record row, with empty or zero defaults.
 */
package com.talviren.ttzclib.entity.usercenter

class RechargeRecordResp(val rechargeId: String = "", val amount: String = "", val status: String = "", val info: String = "", val rechargeTime: Int = 0)
