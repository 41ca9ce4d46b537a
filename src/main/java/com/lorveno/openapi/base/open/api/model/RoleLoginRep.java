/*
 * Reads the role login reply: openid, token, server id and role id from the nested "data" object,
 * then the root status. If "data" is absent the four fields keep their previous values, and
 * exceptions are only printed.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONObject;

/**
 * 类注释：RoleLoginRep
 */
public class RoleLoginRep implements JsonParseInterface{
    private String openid;
    private String token;
    private String server_id;
    private String role_id;
    private ResultCodeRep result = new ResultCodeRep();

    public RoleLoginRep(){ }
    
    public String getOpenid(){
        return openid;
    }
    
    public ResultCodeRep getResult(){
        return result;
    }
    
    public String getRole_id() {
		return role_id;
	}
    
    public String getServer_id() {
		return server_id;
	}
    
    public String getToken() {
		return token;
	}
    
    @Override
	public void parseJson(JSONObject json){
		if(json == null){
			return;
		}
		try{
			// A non-object value under "data" makes this cast throw, skipping both the fields and
			// the status parse.
			JSONObject jsonObject = (JSONObject) json.opt(getShortName());
			if(jsonObject != null){
                openid = jsonObject.optString("openid", "");
                token = jsonObject.optString("token", "");
                server_id = jsonObject.optString("server_id", "");
                role_id = jsonObject.optString("role_id", "");
            }
            // Status is read after the body here, so a body failure leaves code at its prior
            // value.
            result.parseJson(json);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 返回数据域的名称
     */
    public String getShortName(){
        return "data";
    }

    @Override
    public JSONObject buildToJson() {
        return null;
    }
}
