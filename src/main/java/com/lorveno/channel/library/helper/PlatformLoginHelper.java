/*
 * Sends login-verification requests for a set of login channels, one static method per channel,
 * with no state kept between calls. Each method copies its credentials into a fresh HashMap under
 * channel-specific keys and merges the caller's extra map over them. It wraps the result in a
 * JSONObject, runs it through ApiHelper.addBaseParams and then ApiHelper.packParams, and hands the
 * packed String map to a PlatformApiManager call. Results come back through an HttpResultObserver
 * whose three callbacks log the event and pass it to the VerifyLoginListener when one was given.
 */
package com.lorveno.channel.library.helper;

import com.lorveno.channel.library.api.PlatformApiManager;
import com.lorveno.channel.library.listener.VerifyLoginListener;
import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.http.network.HttpResultObserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so every call builds its own parameter map and observer
 * and nothing leaks from one request into the next.
 */
public class PlatformLoginHelper {

    /**
     * Sends each credential twice under different names: userName goes under both uid and openid,
     * and token under both session and the access token key. The request therefore always carries
     * four fixed entries before the caller's map is applied.
     */
    public static void loginVerify(String userName, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userName);
        params.put("session", token);
        params.put("openid", userName);
        params.put("access token", token);
        // Caller entries are merged after the fixed keys, so a matching key overwrites them. With
        // token "t1" and map {"session": "s2"}, the request sends session=s2 while the access
        // token key still holds t1. A null or empty map leaves the fixed entries as they are.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // Base parameters are added to the JSON object before packing, so the packed map that goes
        // out covers both the channel fields and the base fields.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        // Only parameter names are logged; values carry login credentials
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // Nothing is returned to the caller; the outcome arrives only through the observer's
        // callbacks. Each callback checks listener for null, so a null listener still sends the
        // request and the result is only logged.
        PlatformApiManager.getInstance().loginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                // Logs the whole response map at debug level, unlike the request log, which keeps
                // only key names. The same map is then passed to the listener as it is.
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                // When error is null, the log prints null and the listener gets the default text
                // 校验失败. When error exists but has no message, getMessage returns null, so the
                // listener receives null rather than the default. The HTTP code is passed through
                // unchanged in both cases.
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                // Forwards the end of the request whenever the observer calls onFinish. Whether
                // that comes after onSuccess or onFailure is decided by HttpResultObserver, not by
                // this code.
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * Same flow as loginVerify, but the second token key is access_token: userName fills uid and
     * openid, and token fills session and access_token.
     */
    public static void ysdkLoginVerify(String userName, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userName);
        params.put("session", token);
        params.put("openid", userName);
        params.put("access_token", token);
        // A map entry such as {"openid": "o2"} replaces only that copy of userName; uid still
        // carries the original value.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // The packed result, not params, is what gets logged and sent, so any fields added by
        // addBaseParams also appear in the logged key set.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        PlatformApiManager.getInstance().ysdkLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * unionId fills both union_id and openid, and token fills session and access_token. No uid key
     * is set here, so a caller that needs one must supply it in map.
     */
    public static void huyaLoginVerify(String unionId, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("union_id", unionId);
        params.put("session", token);
        params.put("openid", unionId);
        params.put("access_token", token);
        if (map != null && !map.isEmpty()) {
            // Entries from map are applied last, so passing union_id in map overrides unionId
            // while openid keeps the argument's value.
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // Callbacks forward to the listener exactly as in the other methods; a null listener means
        // the outcome only reaches the log.
        PlatformApiManager.getInstance().huyaLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * Builds the smallest request of the set. With a null or empty map, the only channel field is
     * sid, and everything else comes from addBaseParams.
     */
    public static void jiuyouLoginVerify(String sid, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // The single-entry map still goes through JSONObject and packing, so the request has the
        // same packed shape as the multi-field channels.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        PlatformApiManager.getInstance().jiuyouLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * userName is sent as app_account_id and token as session. Unlike loginVerify, neither value
     * is duplicated under a second key.
     */
    public static void xiaomiLoginVerify(String userName, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("app_account_id", userName);
        params.put("session", token);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // The observer's success path hands data to the listener unchanged, so any field the
        // caller needs must come from the server's response map.
        PlatformApiManager.getInstance().xiaomiLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * userName is sent as ssoid and token under the plain key token. These two keys differ from
     * every other method, so shared code that fills map must not assume session or access_token
     * exist here.
     */
    public static void oppoLoginVerify(String userName, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("ssoid", userName);
        params.put("token", token);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // The failure path mirrors the other methods: the listener gets the HTTP code together
        // with either the error message or the default text.
        PlatformApiManager.getInstance().oppoLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * Takes four credentials instead of a user name and token, and places each under its own key
     * with no duplication. Every argument is written even if null, so it is the JSON conversion
     * that decides how a null value is encoded.
     */
    public static void taptapLoginVerify(String gameOpenId, String gameUnionId, String accessToken, String macKey, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("game_open_id", gameOpenId);
        params.put("game_union_id", gameUnionId);
        params.put("access_token", accessToken);
        params.put("mac_key", macKey);
        // Merging still happens last. A map holding {"mac_key": "k2"} replaces the macKey
        // argument, while the other three fields keep the values passed in.
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // The same three-callback pattern applies, so the listener sees success or failure plus a
        // finish notice as the observer delivers them.
        PlatformApiManager.getInstance().taptapLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * openId is sent as open_id and authToken as auth_token; the underscores in these keys set
     * them apart from the openid key that other methods use.
     */
    public static void vivoLoginVerify(String openId, String authToken, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("auth_token", authToken);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // The response map is logged in full on success, as in every method here, so whatever the
        // server returns ends up in debug output.
        PlatformApiManager.getInstance().vivoLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * Sends the single credential under auth_code. The parameter is named authcode, but the key
     * carries an underscore.
     */
    public static void coolpadLoginVerify(String authcode, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("auth_code", authcode);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // With an empty map, the packed request holds auth_code plus the base fields and nothing
        // else.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        PlatformApiManager.getInstance().coolpadLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * userName is sent as uid and token as access_token, with no session entry. This is the same
     * uid key loginVerify uses, but a different token key.
     */
    public static void bilibiliLoginVerify(String userName, String token, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userName);
        params.put("access_token", token);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // A null listener is tolerated in all three callbacks, so callers that only need the side
        // effects may pass null.
        PlatformApiManager.getInstance().bilibiliLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * The sign argument goes out under the key st, which is the same key meizuLoginVerify uses;
     * only the PlatformApiManager call differs between the two.
     */
    public static void lenovoLoginVerify(String sign, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("st", sign);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        // Success, failure and finish are each logged before the listener is checked, so the log
        // records the outcome even when no listener is attached.
        PlatformApiManager.getInstance().lenovoLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * The request body is built the same way as in lenovoLoginVerify: sign under st, then the
     * caller's map merged over it.
     */
    public static void meizuLoginVerify(String sign, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("st", sign);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // As elsewhere, the base parameters are added before packing, so st and any map entries
        // reach the server together with the base fields.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        PlatformApiManager.getInstance().meizuLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

    /**
     * Sends only access_token plus the caller's map, with no user id field. Any id the server
     * needs must arrive through map.
     */
    public static void baiduLoginVerify(String accessToken, Map<String, String> map, VerifyLoginListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        if (map != null && !map.isEmpty()) {
            params.putAll(map);
        }
        // The packed map is built before the request is sent, so the key-set log shows exactly the
        // field names that go out.
        Map<String, String> requestParams = ApiHelper.packParams(ApiHelper.addBaseParams(new JSONObject(params)));
        PlatformLogHelper.d(String.format("登录校验数据：%s", requestParams.keySet()));
        PlatformApiManager.getInstance().bilibiliLoginVerify(requestParams, new HttpResultObserver<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                PlatformLogHelper.d(String.format("登录校验成功：%s", data));
                if (listener != null) {
                    listener.onVerifyLoginSuccess(data);
                }
            }

            @Override
            public void onFailure(int httpCode, Throwable error) {
                // When error is null, the log shows null and the listener receives 校验失败. A
                // non-null error with a null message passes null to the listener.
                PlatformLogHelper.e(String.format("登录校验失败：code：%s | error：%s", httpCode, error != null ? error.getMessage() : null));
                if (listener != null) {
                    listener.onVerifyLoginFailure(httpCode, error != null ? error.getMessage() : "校验失败");
                }
            }

            @Override
            public void onFinish() {
                // Finish is forwarded without any success or failure flag, so the listener must
                // track the outcome from the earlier callback if it needs it.
                PlatformLogHelper.d("登录校验结束");
                if (listener != null) {
                    listener.onVerifyLoginFinish();
                }
            }
        });
    }

}
