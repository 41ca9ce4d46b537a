/*
 * Process-wide login flag held in a lazily created singleton; it starts false, setLogin records
 * the state and isLogin reads it back.
 */
package com.lorveno.core.proxy.plugin.taptap;

/**
 * 登录状态：TapTap 登录认证成功后置为已登录，悬浮球只在已登录时展示
 */
public class LoginTime {

    private static volatile LoginTime mInstance;

    private boolean isLogin = false;

    public static LoginTime getInstance() {
        if (mInstance == null) {
            synchronized (LoginTime.class) {
                if (mInstance == null) {
                    mInstance = new LoginTime();
                }
            }
        }
        return mInstance;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
