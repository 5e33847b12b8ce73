package com.welvovex.electrician.exam.loginAndVip.model

/** 用户 */
class User(val loginType: String, val username: String, val nickName: String, var isVip: Boolean = false)
