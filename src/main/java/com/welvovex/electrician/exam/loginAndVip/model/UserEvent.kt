package com.welvovex.electrician.exam.loginAndVip.model

/** 登录状态或VIP变化 */
class UserEvent
