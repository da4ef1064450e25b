package com.talviren.ttzclib.entity.account

/** A captcha: its id (sent back with the code) and the URL of its picture. */
class VerificationCodeResp(val id: String = "", val url: String = "")
