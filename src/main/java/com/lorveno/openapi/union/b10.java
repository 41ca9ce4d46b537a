/*
 * The stored-model base that AccountInfo.Builder extends: the same as BaseObject.
 */
package com.lorveno.openapi.union;

public class b10 extends BaseObject {
}
