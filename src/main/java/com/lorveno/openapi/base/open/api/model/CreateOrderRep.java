/*
 * Reads the create-order reply: the order id, payment URL and order heartbeat flag and message
 * from the nested "data" object, plus the root status. Exceptions are printed and leave the
 * remaining fields unset.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONObject;

public class CreateOrderRep implements JsonParseInterface{
    private String payurl;
    private String orderid;
    private boolean orderHeart;
    private String orderHeartMsg;
    private ResultCodeRep result = new ResultCodeRep();

    public CreateOrderRep(){
    }

    public String getOrderHeartMsg() {
        return orderHeartMsg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPayUrl() {
        return payurl;
    }

	public ResultCodeRep getResult(){
        return result;
    }

    public boolean isOrderHeart(){
        return orderHeart;
    }

    public void parseJson(JSONObject json) {
        if(json == null){
        	return;
        }
        try{
            // Reading status first keeps code and msg available even if the body parse throws.
            result.parseJson(json);
        	JSONObject jsonObject = (JSONObject) json.opt(getShortName());
        	if(jsonObject != null){
        		orderid = jsonObject.optString("orderid", "");
                payurl = jsonObject.optString("payurl", "");
                // getBoolean throws when order_heart is missing, so orderid and payurl are kept
                // but order_heart_msg stays null.
                orderHeart = jsonObject.getBoolean("order_heart");
                orderHeartMsg = jsonObject.optString("order_heart_msg", "");
            }
            result.parseJson(json);
        }catch(Exception e){
            e.printStackTrace();
        }
	}

    public JSONObject buildToJson() {
        return null;
    }

    public String getShortName(){
        return "data";
    }
}
