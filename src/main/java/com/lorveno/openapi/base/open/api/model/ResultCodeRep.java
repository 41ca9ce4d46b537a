/*
 * Holds the status code and message found at the root of every reply; the response models embed
 * one and call its parseJson on the whole reply.
 */
package com.lorveno.openapi.base.open.api.model;

import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCodeRep implements JsonParseInterface{
    /**
     * Callers compare getCode against this to detect success.
     */
    public final static int SUCCESS = 200;
    public final static String CODE = "status";
    public final static String MSG = "msg";
    public final static String DATA = "data";

    /**
     * Stays -1 until a reply with a status key is parsed.
     */
    private int code = -1;
    private String msg;

    public int getCode(){
        return code;
    }
    
    public String getMsg(){
        return msg;
    }
    
    public void parseJson(JSONObject json) {
        if(json == null){
            return;
        }

        try {
            // A missing status throws before msg is read, leaving msg unchanged.
            code = json.getInt(ResultCodeRep.CODE);
            msg = json.getString(ResultCodeRep.MSG);
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }
    
    public JSONObject buildToJson() {
        return null;
    }
    
    public String getShortName() {
        return null;
    }
}
