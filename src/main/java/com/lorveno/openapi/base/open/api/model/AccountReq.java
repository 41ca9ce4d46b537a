/*
 * Builds the login request body from the account name and password given to the constructor. It
 * only serializes: parseJson does nothing and getShortName returns null.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类注释：用户登录请求数据
 */
public class AccountReq implements JsonParseInterface {
    private String account_name;
    private String account_pwd;

    public AccountReq(String name, String pwd) {
        account_name = name;
        account_pwd = pwd;
    }

    public String getShortName() {
        return null;
    }

    public void parseJson(JSONObject json) {

    }

    public JSONObject buildToJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("account_name", account_name);
            jsonObject.put("account_pwd", account_pwd);
            // Every request carries this fixed tag, whatever credentials are given.
            jsonObject.put("request_tag", "test_quick_login");
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle a null result when building fails.
            jsonObject = null;
        }
        return jsonObject;
    }

}
