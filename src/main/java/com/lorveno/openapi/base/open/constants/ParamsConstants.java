/*
 * Holds the key strings under which values are placed in network-layer parameters, plus two int
 * type values at the top. The string value, not the Java field name, is what ends up in the
 * parameters, and several differ from their field name, such as SDK_VERSION giving "sdk_ver" and
 * GAME_VERSION giving "game_ver".
 */
package com.lorveno.openapi.base.open.constants;

/**
 * 网络层的key常量
 */
public class ParamsConstants {

    /**
     * Unlike the rest of the class, these two are int values, not parameter key strings.
     */
    public static final int TYPE_CAN_DISMISS = 0;
    public static final int TYPE_PAY_TO_REAL_NAME = 3;

    /**
     * This is only the key "os"; the value "android" is a separate constant, EnvConstants.OS.
     */
    public static final String OS = "os";
    public static final String NET_CARRIER = "net_carrier";
    public static final String NETWORK = "network";
    public static final String IMEI = "imei";
    public static final String OAID = "oaid";
    public static final String BRAND = "brand";
    public static final String MODEL = "model";
    public static final String MAC = "mac";
    public static final String IP = "ip";
    public static final String TIMESTAMP = "timestamp";
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_TYPE = "device_type";
    public static final String REQUEST_TAG = "request_tag";
    public static final String TOKEN = "token";
    public static final String OPEN_APP = "open_app";
    public static final String NET_ACCESS = "net_access";
    /**
     * The same string "platform_type" is also SDKConfigConstants.CONFIG_OF_PLATFORM_TYPE, and
     * "app_id" and "app_name" likewise match config keys there; editing a value in one class
     * leaves the other unchanged.
     */
    public static final String PLATFORM_TYPE = "platform_type";
    public static final String SDK_VERSION = "sdk_ver";
    public static final String CHANNEL_ID = "channel_id";
    public static final String REAL_NAME = "real_name";
    /**
     * The wire name is "idnumber" with no underscore, unlike most snake_case keys here, so it
     * cannot be derived from the field name.
     */
    public static final String ID_NUMBER = "idnumber";
    public static final String STATUS = "status";
    public static final String GAME_VERSION = "game_ver";
    public static final String OS_VERSION = "os_ver";
    public static final String APP_NAME = "app_name";
    public static final String VERSION_NAME = "version_name";
    public static final String VERSION_CODE = "version_code";
    public static final String PACKAGE_NAME = "package_name";
    public static final String APP_ID = "app_id";
    public static final String SIGN = "sign";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String GET_MOBILE_ACCESS_TOKEN = "get_mobile_access_token";
    public static final String ACCOUNT_PWD = "account_pwd";
    public static final String ACCOUNT_NAME = "account_name";
    /**
     * EVENT_NAME is sent under the short key "ename", not "event_name".
     */
    public static final String EVENT_NAME = "ename";
    public static final String PLATFORM = "platform";
    public static final String CODE = "code";
    public static final String OPENID = "openid";
    public static final String SCREEN = "screen";
    public static final String USER_ID = "user_id";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String LEVEL = "level";
    public static final String SERVER_ID = "server_id";
    public static final String SERVER_NAME = "server_name";
    public static final String EXTENSION = "extension";
    public static final String TRACK_ID = "track_id";
    public static final String QUERY = "query";
    public static final String SIGN_VERSION = "sign_version";
    public static final String PRODUCT_ID = "product_id";
    public static final String GAME_ORDER_ID = "game_order_id";
    public static final String AMOUNT = "amount";
    public static final String EVENT_TIME = "event_time";
    public static final String UUID = "uuid";
    public static final String GENDER = "gender";
    public static final String AGE = "age";
    public static final String BIRTHDAY = "birthday";
    public static final String PF = "pf";
    public static final String SDK_REQ_TAG = "sdk_req_tag";
    public static final String PRODUCT_NAME = "product_name";
    public static final String PAY_GET_ORDER_INTENT_FILTER_REFRESH_UI = "pay_get_order_intent_filter_refresh_ui";
}
