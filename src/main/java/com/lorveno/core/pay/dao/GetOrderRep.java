/*
 * Parses the create-order response into a result code, an order id, a pay URL and an order-heart
 * flag with its message. parseJson fills result from the whole object first, then reads the order
 * fields.
 */
package com.lorveno.core.pay.dao;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;
import com.lorveno.openapi.base.open.api.model.ResultCodeRep;

import org.json.JSONObject;

/**
 * 获取支付订单响应
 *
 */
public class GetOrderRep implements JsonParseInterface {

    /**
     * Created eagerly so getResult never returns null, even when parseJson gets null input or
     * fails.
     */
    private ResultCodeRep result = new ResultCodeRep();
    private String orderid;
    private String payurl;
    private boolean orderHeart;
    private String orderHeartMsg;

    public GetOrderRep() {
    }
    public ResultCodeRep getResult() {
        return result;
    }
    public String getOrderid() {
        return orderid;
    }
    public String getPayUrl(){
        return payurl;
    }
    public boolean isOrderHeart() {
        return orderHeart;
    }

    public String getOrderHeartMsg() {
        return orderHeartMsg;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                result.parseJson(jsonObject);
                // order fields are read from the "data" node, or from the top level when it is absent
                // or not an object
                JSONObject data = jsonObject.optJSONObject(getShortName());
                if(data != null){
                    orderid =data.optString("orderid", "");
                    payurl = data.optString("payurl", "");
                    // getBoolean throws when order_heart is missing or not a boolean; the catch
                    // then leaves orderHeartMsg null while orderid and payurl keep their values.
                    orderHeart =data.getBoolean("order_heart");
                    orderHeartMsg =data.optString("order_heart_msg", "");
                }
                // Exactly one of the two branches runs, chosen by whether the data node was found.
                if(data == null){
                    orderid =jsonObject.optString("orderid", "");
                    payurl = jsonObject.optString("payurl", "");
                    orderHeart =jsonObject.getBoolean("order_heart");
                    orderHeartMsg =jsonObject.optString("order_heart_msg", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public JSONObject buildToJson() {
        return null;
    }

    /**
     * Key of the nested node that parseJson reads order fields from.
     */
    @Override
    public String getShortName() {
        return "data";
    }

}
