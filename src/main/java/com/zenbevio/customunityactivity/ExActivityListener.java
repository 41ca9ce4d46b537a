/*
 * Callback contract the game side implements to hear account and payment results.
 * customunityactivity keeps one implementation set through SetListener and passes each GSDK result
 * code on to it, adding openId and userName for login and account switch.
 */
package com.zenbevio.customunityactivity;

public interface ExActivityListener {
    /**
     * 登录回调
     *
     * @param resultCode,
     *            登录成功：2000
     * @param openId,
     *            唯一ID
     */
    public void onLoginResult(int resultCode, String openId, String userName);

    /**
     * 注销回调
     *
     * @param resultCode,
     *            注销成功：3000
     */
    public void onLogoutResult(int resultCode);

    /**
     * 支付回调
     *
     * @param resultCode,
     *            支付成功：4000
     */
    public void onPayResult(int resultCode);

    /**
     * 切换账号回调
     *
     * @param resultCode
     */
    public void onSwitchResult(int resultCode, String openId, String userName);
}
