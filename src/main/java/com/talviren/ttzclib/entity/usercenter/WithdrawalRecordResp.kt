/*
 * Holds one withdrawal record row, with empty or zero defaults.
 */
package com.talviren.ttzclib.entity.usercenter

class WithdrawalRecordResp(val account: String = "", val status: String = "", val info: String = "", val amount: Double = 0.0, val actionTime: Int = 0)
