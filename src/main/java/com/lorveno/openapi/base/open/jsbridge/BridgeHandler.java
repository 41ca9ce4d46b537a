/*
 * Handles a data string, with a CallBackFunction given for replying.
 */
package com.lorveno.openapi.base.open.jsbridge;

public interface BridgeHandler {

	void handler(java.lang.String data, CallBackFunction function);

}
