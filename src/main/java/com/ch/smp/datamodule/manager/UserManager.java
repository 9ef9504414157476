/*
 * Eagerly created singleton; getUser returns null until setUser stores a user, and again after
 * setUser(null).
 */
package com.ch.smp.datamodule.manager;

import com.ch.smp.datamodule.bean.BaseUserInfo;

/**
 * Holds the signed-in user.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private BaseUserInfo user;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public BaseUserInfo getUser() {
        return user;
    }

    public void setUser(BaseUserInfo user) {
        this.user = user;
    }
}
