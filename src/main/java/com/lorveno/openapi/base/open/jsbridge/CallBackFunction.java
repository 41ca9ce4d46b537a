/*
 * Single-method callback through which a result is handed back as a string.
 */
package com.lorveno.openapi.base.open.jsbridge;

/**
 * 回传数据给调用方
 */
public interface CallBackFunction {

	void onCallBack(String data);

}
