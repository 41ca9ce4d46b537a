/*
 * Holds the endpoint addresses the channel library posts to, with one method per
 * login-verification or payment call. Each method passes a URL, the caller's map and the observer
 * to createHttpPostObservable, which comes from BaseApiManager, always with null as the third
 * argument. Callers get the shared instance from getInstance, build the request map themselves,
 * and receive the reply as a string map through the HttpResultObserver. Login URLs are fixed when
 * the instance is built, except the taptap one, which reads the static taptapServerUrl on every
 * call. A value set before a call therefore takes effect for that call.
 */
package com.lorveno.channel.library.api;

import com.lorveno.openapi.base.open.constants.UrlConstants;
import com.lorveno.openapi.base.open.http.api.BaseApiManager;
import com.lorveno.openapi.base.open.http.network.HttpResultObserver;

import java.util.Map;

/**
 * 接口管理类
 */
public class PlatformApiManager extends BaseApiManager {
    //当前是否为正式环境
    private final boolean isProd = true;
    private final String host = "https://idk.platform.example/";
    // TapTap 登录验证的服务器地址（渠道配置 taptap_server_url，末尾不带 "/"，由 APIPlugin.init 设置），为空时用 host
    public static String taptapServerUrl = "";
    private final String testHost = "http://192.168.1.118:8080/";

    private final String PLATFORM_LOGIN_VERIFY_DEV_URL = "https://sdk-api.test.example/api/v1/third_platform_login/validate";
    /**
     * Every URL field below concatenates host or testHost, so changing either base moves all the
     * endpoints built on it.
     */
    private final String PLATFORM_PAY_CREATE_ORDER_DEV_URL = testHost + "v2/trade/order";
    private final String VERIFY_PAY_DEV_URL = "https://xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx";

    /**
     * Both loginVerify overloads post to this address.
     */
    private final String DOUYIN_LOGIN_URL = host + "v2/user/douyin/login";

    private final String HUAWEI_LOGIN_URL = testHost + "v2/user/huawei/login";

    private final String YSDK_LOGIN_URL = host + "v2/user/yingyongbao/login";

    private final String HUYA_LOGIN_URL = host + "v2/user/huya/login";

    private final String JIUYOU_LOGIN_URL = testHost + "v2/user/9game/login";

    private final String XIAOMI_LOGIN_URL = testHost + "v2/user/xiaomi/login";

    private final String OPPO_LOGIN_URL = testHost + "v2/user/oppo/login";

    private final String TAPTAP_LOGIN_URL = host + "v2/user/taptap/login";

    private final String VIVO_LOGIN_URL = testHost + "v2/user/vivo/login";

    private final String COOLPAD_LOGIN_URL = testHost + "v2/user/coolpad/login";

    private final String BILIBILI_LOGIN_URL = host + "v2/user/bilibili/login";

    private final String LENOVO_LOGIN_URL = testHost + "v2/user/lenovo/login";

    private final String MEIZU_LOGIN_URL = testHost + "v2/user/flyme/login";

    private final String BAIDU_LOGIN_URL = testHost + "v2/user/baidu/login";

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance through this field.
     */
    private static volatile PlatformApiManager manager = null;

    public PlatformApiManager() {
        super();
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from creating two instances.
     */
    public static PlatformApiManager getInstance() {
        if (manager == null) {
            synchronized (PlatformApiManager.class) {
                if (manager == null) {
                    manager = new PlatformApiManager();
                }
            }
        }
        return manager;
    }

    public String bindUrl(String url) {
        return "";
    }

    /**
     * Posts to the same address as the two-argument overload below.
     */
    public void loginVerify(String extension, Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(DOUYIN_LOGIN_URL, map, null, observer);
    }

    public void loginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(DOUYIN_LOGIN_URL, map, null, observer);
    }

    public void huaweiLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(HUAWEI_LOGIN_URL, map, null, observer);
    }

    public void ysdkLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(YSDK_LOGIN_URL, map, null, observer);
    }

    public void huyaLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(HUYA_LOGIN_URL, map, null, observer);
    }

    public void jiuyouLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(JIUYOU_LOGIN_URL, map, null, observer);
    }

    public void xiaomiLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(XIAOMI_LOGIN_URL, map, null, observer);
    }

    public void oppoLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(OPPO_LOGIN_URL, map, null, observer);
    }

    public void taptapLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        // For a configured value S the URL becomes S + "/v2/user/taptap/login", so S must not end
        // in "/" or the path gets a double slash. An empty value falls back to TAPTAP_LOGIN_URL.
        String url = taptapServerUrl.isEmpty() ? TAPTAP_LOGIN_URL : taptapServerUrl + "/v2/user/taptap/login";
        createHttpPostObservable(url, map, null, observer);
    }

    public void vivoLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(VIVO_LOGIN_URL, map, null, observer);
    }

    public void coolpadLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(COOLPAD_LOGIN_URL, map, null, observer);
    }

    public void bilibiliLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(BILIBILI_LOGIN_URL, map, null, observer);
    }

    public void baiduLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(BAIDU_LOGIN_URL, map, null, observer);
    }

    public void lenovoLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(LENOVO_LOGIN_URL, map, null, observer);
    }

    public void meizuLoginVerify(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        createHttpPostObservable(MEIZU_LOGIN_URL, map, null, observer);
    }

    /**
     * 创建支付订单
     *
     * @param map
     * @param observer
     */
    public void createPayOrder(boolean isDev, Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        // isDev true selects the testHost order endpoint; false selects
        // UrlConstants.PLATFORM_PAY_CREATE_ORDER_URL. The short createPlatformPayOrder overload in
        // PlatformPayHelper always passes false.
        String url = isDev ? PLATFORM_PAY_CREATE_ORDER_DEV_URL : UrlConstants.PLATFORM_PAY_CREATE_ORDER_URL;
        createHttpPostObservable(url, map, null, observer);
    }

    /**
     * 验证支付
     *
     * @param map
     * @param observer
     */
    public void verifyPay(Map<String, String> map, HttpResultObserver<Map<String, String>> observer) {
        // Unlike createPayOrder, this has no dev switch and always posts to
        // UrlConstants.PLATFORM_VERIFY_PAY_URL.
        createHttpPostObservable(UrlConstants.PLATFORM_VERIFY_PAY_URL, map, null, observer);
    }
}
