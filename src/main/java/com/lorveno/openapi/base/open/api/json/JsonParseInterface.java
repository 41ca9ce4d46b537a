/*
 * Contract for every request and response model: name the nested data key, fill fields from JSON,
 * or build outgoing JSON.
 */
package com.lorveno.openapi.base.open.api.json;

import org.json.JSONObject;

public interface JsonParseInterface {
	/**
	 * 
	 * Function  ：返回短名称
	 *
	 * @return ：
	 */
	String getShortName();
	
	/**
	 * 
	 * Function  ：解析JSON数据
	 *
	 * @param json
	 *
	 */
	void parseJson(JSONObject json);
	
	/**
	 * 
	 * Function  ：构造要转化为JSON的数据
	 *
	 */
	JSONObject buildToJson();
}
