/*
 * Declares the account system: initUser takes the Application; login, logout and switchAccount
 * need an Activity and answer through their listeners; exit needs only its listener.
 */
package com.lorveno.openapi.base.open.proxy;

import android.app.Activity;
import android.app.Application;

import com.lorveno.openapi.base.open.listener.ExitListener;
import com.lorveno.openapi.base.open.listener.LoginListener;
import com.lorveno.openapi.base.open.listener.LogoutListener;
import com.lorveno.openapi.base.open.listener.SwitchAccountListener;
import com.lorveno.openapi.base.open.model.GameInfo;

/**
 * 账号系统接口：登录、注销、切换账号、退出与角色上报
 */
public interface UserBaseProxy {

    void initUser(Application application);

    void login(Activity activity, LoginListener listener);

    void logout(Activity activity, LogoutListener listener);

    void switchAccount(Activity activity, SwitchAccountListener listener);

    void exit(ExitListener listener);

    /**
     * enterGame, roleLogin, createRole and levelUp take only a GameInfo and return nothing, so
     * they report role milestones with no result callback.
     */
    void enterGame(GameInfo gameInfo);

    void roleLogin(GameInfo gameInfo);

    void createRole(GameInfo gameInfo);

    void levelUp(GameInfo gameInfo);

    void logUpload(String uploadType, boolean success, GameInfo gameInfo);
}
