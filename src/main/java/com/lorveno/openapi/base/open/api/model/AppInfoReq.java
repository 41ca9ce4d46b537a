/*
 * Builds the app info request body, which carries only the app id read from the SDK configuration
 * when the object is constructed.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoReq implements JsonParseInterface {
    private String app_id;

    public AppInfoReq(){
        // Read once here, so configuration changes after construction are not reflected in
        // buildToJson.
        app_id = SDKConfigHelper.getInstance().getSDKConfigValue("app_id");
    }

    public String getShortName() {
        return null;
    }

    public void parseJson(JSONObject json) {

    }

    public JSONObject buildToJson() {
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("app_id", app_id);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

}
