/*
 * Login credentials, plus the typed captcha code and the id of the captcha it answers.
 */
package com.talviren.ttzclib.entity.account

class LoginReq(val username: String, val password: String, val code: String, val id: String)
