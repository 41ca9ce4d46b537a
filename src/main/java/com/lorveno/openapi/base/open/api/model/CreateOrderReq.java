/*
 * Collects the order details a game supplies through setters and serializes them, with the current
 * user's token, as the create-order request body. The token is captured at construction, so a user
 * must already be logged in then; setToken can replace it. buildToJson reads the fields at call
 * time, so the setters must run before it. The class never parses replies.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;
import com.lorveno.openapi.base.open.helper.UserHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderReq implements JsonParseInterface {
    /**
     * Each string field stays null until its setter is called.
     */
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    private String product_id;
    private String product_name;
    /**
     * Serialized as a JSON number; stays 0.0 when setAmount is never called.
     */
    private double amount;
    private String game_order_id;
    private String extension;
    private String token;   // 令牌

	public CreateOrderReq(){
		// Fetched through UserHelper at construction; a later login does not update it.
		token = UserHelper.getInstance().getCurrentUserInfo().getToken();
    }

	public double getAmount(){
        return amount;
    }

    public String getExtension(){
        return extension;
    }
    
    public String getGameOrderId(){
        return game_order_id;
    }
    
    public String getProductId(){
        return product_id;
    }
    
    public String getProductName(){
        return product_name;
    }
    
    public String getRoleId(){
        return role_id;
    }
    
    public String getRoleName(){
        return role_name;
    }
    
    public String getServerId(){
        return server_id;
    }
    
    public String getServerName(){
        return server_name;
    }
    
    public String getToken(){
        return token;
    }
    
    public void setAmount(double amount){
        this.amount = amount;
    }
    
    public void setExtension(String extension){
        this.extension = extension;
    }

    public void setGameOrderId(String game_order_id){
        this.game_order_id = game_order_id;
    }
    
    public void setProductId(String product_id){
        this.product_id = product_id;
    }
    
    public void setProductName(String product_name){
        this.product_name = product_name;
    }
    
    public void setRoleId(String role_id){
        this.role_id = role_id;
    }
    
    public void setRoleName(String role_name){
        this.role_name = role_name;
    }
    
    public void setServerId(String server_id){
        this.server_id = server_id;
    }
    
    public void setServerName(String server_name){
        this.server_name = server_name;
    }
    
    public void setToken(String token){
        this.token = token;
    }
    
    public void parseJson(JSONObject json) {

	}
    
    /**
     * org.json drops a key whose value is null, so any string field never set is left out of the
     * body rather than sent as null.
     */
    public JSONObject buildToJson() {
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject();
          jsonObject.put("role_id", this.role_id);
          jsonObject.put("role_name", this.role_name);
          jsonObject.put("server_id", this.server_id);
          jsonObject.put("server_name", this.server_name);
          jsonObject.put("product_id", this.product_id);
          jsonObject.put("product_name", this.product_name);
          jsonObject.put("amount", this.amount);
          jsonObject.put("game_order_id", this.game_order_id);
          jsonObject.put("extension", this.extension);
          jsonObject.put("token", this.token);
        } catch (JSONException e) {
          e.printStackTrace();
          // A null return marks a build failure for the caller.
          jsonObject = null;
        }
        return jsonObject;
    }
    
    /**
     * No nested key is used because this object is only sent, not parsed.
     */
    public String getShortName(){
        return null;
    }
}
