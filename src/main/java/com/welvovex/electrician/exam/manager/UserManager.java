/*
 * Holds the current user in a single process-wide instance. A null user means logged out, and then
 * isLogin and isVip both return false.
 */
package com.welvovex.electrician.exam.manager;

import com.welvovex.electrician.exam.loginAndVip.model.User;

/** 当前用户，只在内存中 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private User user;

    public static UserManager getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    /** null 即退出登录 */
    public void setUser(User user) {
        this.user = user;
    }

    public boolean isVip() {
        return user != null && user.isVip();
    }
}
