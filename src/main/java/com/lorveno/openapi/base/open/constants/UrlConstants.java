/*
 * Builds server endpoint URLs from two base addresses read from the SDK configuration: "api_url"
 * for the account, payment and general endpoints, and "report_url" for the red envelope and data
 * getters. The getters read the configuration anew on every call. Every static final URL, however,
 * is concatenated only once, when this class is first initialised. The configuration must
 * therefore be loaded before any code touches UrlConstants.
 */
package com.lorveno.openapi.base.open.constants;

import com.lorveno.openapi.base.open.helper.SDKConfigHelper;

/**
 * 接口相关
 */
public class UrlConstants {
    public static String ENVIRONMENT_URL = "prod";
    public static String getAccountBaseUrl() {
        // If the configuration returns null for "api_url" when the constants below are built, Java
        // string concatenation turns the null base into the text "null" followed by the path. That
        // value then stays for the life of the class.
        return SDKConfigHelper.getInstance().getSDKConfigValue("api_url");
    }

    public static String getPaytBaseUrl() {
        return SDKConfigHelper.getInstance().getSDKConfigValue("api_url");
    }

    /**
     * Reads "report_url", the second base address; ACCOUNT_ACTIVITY below is the only constant
     * here built on it.
     */
    public static String getRedBagUrl() {
        return SDKConfigHelper.getInstance().getSDKConfigValue("report_url");
    }

    public static String getBaseUrl() {
        return SDKConfigHelper.getInstance().getSDKConfigValue("api_url");
    }

    /**
     * Also reads "report_url", whereas DATA_REPORT_URL below is built from getBaseUrl and so from
     * "api_url".
     */
    public static String getDataBaseUrl() {
        return SDKConfigHelper.getInstance().getSDKConfigValue("report_url");
    }

    //获取游戏相关配置
    public static final String GET_APP_INFO = UrlConstants.getBaseUrl() + "/v2/config/game";
    //获取前置相关配置
    public static final String GET_FRONT_INFO = UrlConstants.getBaseUrl() + "/v2/config/pre";

    //数据上报接口
    public static final String DATA_REPORT_URL = UrlConstants.getBaseUrl() + "/v2/report";

    //角色登录接口
    public static final String DATA_ROLE_LOGIN = UrlConstants.getAccountBaseUrl() + "/v2/role/login";


    //手机号登录
    public static final String ACCOUNT_PHONE_LOGIN = UrlConstants.getAccountBaseUrl() + "/v2/auth/phone/login";
    //发送短信验证码
    public static final String ACCOUNT_SEND_SMS = UrlConstants.getAccountBaseUrl() + "/v2/auth/phone/sms";

    //注册登录接口
    public static final String ACCOUNT_REG_LOGIN = UrlConstants.getAccountBaseUrl() + "/v2/auth/account/reglogin";
    //快速登录
    public static final String ACCOUNT_QUICK_LOGIN = UrlConstants.getAccountBaseUrl() + "/v2/quicklogin";

    //手机号快速登录接口
    public static final String ACCOUNT_PHONE_QUICK_LOGIN = UrlConstants.getAccountBaseUrl() + "/v2/auth/phone/get_mobile_login";

    //token签发接口
    public static final String ACCOUNT_TOKEN = UrlConstants.getAccountBaseUrl() + "/v2/auth/token";


    //手机号绑定/换绑接口
    public static final String ACCOUNT_PHONE_BIND = UrlConstants.getAccountBaseUrl() + "/v2/auth/phone/bind";

    //实名认证的接口
    public static final String ACCOUNT_IDNUMBER_VERIFY = UrlConstants.getAccountBaseUrl() + "/v2/auth/idnumber/verify";

    //防沉迷在线时长上报接口
    public static final String ACCOUNT_ONLINE_HEART = UrlConstants.getAccountBaseUrl() + "/v2/addict/online_heart";

    //获取红包活动配置
    public static final String ACCOUNT_ACTIVITY = UrlConstants.getRedBagUrl() + "/api/v1/AppRedbagActivity/config";

    //统一下单接口
    public static final String CREATE_PAY_ORDER = UrlConstants.getPaytBaseUrl() + "/v2/trade/order";

    //第三方平台登录验证
    public static final String PLATFORM_LOGIN_VERIFY_URL = UrlConstants.getAccountBaseUrl() + "/api/v1/third_platform_login/validate";

    //创建平台订单
    public static final String PLATFORM_PAY_CREATE_ORDER_URL = UrlConstants.getPaytBaseUrl() + "/v2/trade/order";

    //平台订单充值验证
    public static final String PLATFORM_VERIFY_PAY_URL = UrlConstants.getPaytBaseUrl() + "/xxxxx";


    //快手游戏登录
    public static final String KS_LOGIN_URL = UrlConstants.getPaytBaseUrl() + "/v2/user/ks/login";

    /**
     * These two are fixed literals that do not depend on the configuration, so they hold their
     * values even before it loads.
     */
    public static final String SDK_PRIVACY_URL = "https://www.baidu.com";
    public static final String SDK_PROTOCOL_URL = "https://www.baidu.com";
}
