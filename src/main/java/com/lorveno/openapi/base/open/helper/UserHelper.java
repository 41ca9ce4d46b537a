/*
 * Holds the signed-in account in an eager singleton; the field is volatile, so a value set on one
 * thread is visible to readers on other threads.
 */
package com.lorveno.openapi.base.open.helper;

import com.lorveno.openapi.base.open.model.AccountInfo;

/**
 * 当前登录账号，null 表示未登录
 */
public class UserHelper {

    private static final UserHelper instance = new UserHelper();

    private volatile AccountInfo currentUserInfo;

    public static UserHelper getInstance() {
        return instance;
    }

    public AccountInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public void setCurrentUserInfo(AccountInfo accountInfo) {
        this.currentUserInfo = accountInfo;
    }
}
