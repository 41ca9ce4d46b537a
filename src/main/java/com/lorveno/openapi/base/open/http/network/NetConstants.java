/*
 * Holds shared network constants: a 10 second timeout value, 0 as the data-success code, and
 * client-side error codes 1000 to 1005, each with a message of the same field name. BaseApiManager
 * puts NETWORK_ERROR and PARSE_ERROR into HttpResult when the connection fails or a body cannot be
 * parsed, so these codes share one field with server status values and with transport failure
 * codes.
 */
package com.lorveno.openapi.base.open.http.network;

public final class NetConstants {
    /**
     * 请求超时时间
     */
    public static final int HTTP_TIME_OUT_SEC = 10;

    /**
     * 数据请求成功
     */
    public static final int NET_DATA_SUCCESS = 0;

    /**
     * 数据请求错误码
     */
    public static class NET_ERROR_CODE {

        /**
         * 未知错误
         */
        public static final int UNKOWN = 1000;

        /**
         * 网络连接失败
         */
        public static final int NETWORK_ERROR = 1001;

        /**
         * 解析数据失败
         */
        public static final int PARSE_ERROR = 1002;

        /**
         * SSL证书验证失败
         */
        public static final int SSL_HANDSHAKE_ERROR = 1003;

        /**
         * 连接服务器失败
         */
        public static final int CONNECT_ERROR = 1004;

        /**
         * 连接超时
         */
        public static final int CONNECT_TIMEOUT = 1005;
    }

    /**
     * 数据请求错误信息
     */
    public static class NET_ERROR_MSG {

        /**
         * 未知错误
         */
        public static final String UNKOWN = "未知错误";

        /**
         * 网络连接失败
         */
        public static final String NETWORK_ERROR = "网络连接失败";

        /**
         * 解析数据失败
         */
        public static final String PARSE_ERROR = "解析数据失败";

        /**
         * SSL证书验证失败
         */
        public static final String SSL_HANDSHAKE_ERROR = "SSL证书验证错误";

        /**
         * 连接服务器失败
         */
        public static final String CONNECT_ERROR = "连接错误";

        /**
         * 连接超时
         */
        public static final String CONNECT_TIMEOUT = "连接超时";
    }
}
