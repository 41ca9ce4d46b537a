/*
 * Wraps a server reply as a code, a message and a payload of type T; isSuccess judges the reply
 * only by comparing code with ResultCodeRep.SUCCESS, so data is not examined.
 */
package com.lorveno.openapi.base.open.http.network;

import com.lorveno.openapi.base.open.api.model.ResultCodeRep;

/**
 * Http请求结果：状态码、信息与数据
 */
public class HttpResult<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * 服务端状态码200表示成功
     */
    public boolean isSuccess() {
        return code == ResultCodeRep.SUCCESS;
    }
}
