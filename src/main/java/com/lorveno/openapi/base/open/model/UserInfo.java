/*
 * Reduces an AccountInfo to its openId and account name, copied once through private setters in
 * createUserInfo; the public fields can still be reassigned directly afterwards.
 */
package com.lorveno.openapi.base.open.model;

public class UserInfo {

  public String openId = null;
  public String username = null;
  
  public static UserInfo createUserInfo(AccountInfo accountInfo) {

    UserInfo userInfo = new UserInfo();
    userInfo.setOpenId(accountInfo.getOpenId());
    userInfo.setUsername(accountInfo.getAccountName());
    return userInfo;
  }

  private void setOpenId(String openId) {
    this.openId = openId;
  }

  private void setUsername(String name) {
    this.username = name;
  }


  public String getOpenId() {
    return this.openId;
  }

  public String getUsername() {
    return this.username;
  }

  @Override
  public String toString() {
    // For example, openId abc and name bob give UserInfo(openId=abc,userName=bob).
    return "UserInfo(openId=" + this.openId + "," + "userName=" + this.username + ")";
  }

}
