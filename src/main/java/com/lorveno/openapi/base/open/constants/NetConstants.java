/*
 * Pairs user-facing Chinese messages for failed network requests with negative codes; the last two
 * messages have no matching code constant.
 */
package com.lorveno.openapi.base.open.constants;

/**
 * 一些网络层的错误提示信息
 */
public class NetConstants {
    public final static String REQUEST_FAILURE = "请求失败";
    public final static int REQUEST_FAILURE_CODE = -1000;
    public final static String REQUEST_TIME_OUT = "请求超时";
    public final static int REQUEST_TIME_OUT_CODE = -1001;
    public final static String REQUEST_CANCEL = "请求已取消";
    public final static int REQUEST_CANCEL_CODE = -1002;
    public final static String NET_NO_LINKING = "请检查网络链接";
    public final static String SERVER_ERROR = "啊哦~服务器去月球了";

}
