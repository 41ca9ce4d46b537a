/*
 * Builds the common request parameters sent with SDK network calls and signs them. The
 * one-argument addBaseParams assembles a new object with app, user, device and network fields,
 * then copies the caller's keys over it. The two-argument form writes the same fields into the
 * caller's own object and puts placeholders in place of device data when permission is absent.
 * packParams flattens the result into a string map and adds an MD5 sign, which doSign computes
 * from a fixed subset of keys plus app_key.
 */
package com.lorveno.openapi.base.open.api.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lorveno.openapi.base.open.helper.SDKChannelConfigHelper;
import com.lorveno.openapi.base.open.helper.SDKConfigHelper;
import com.lorveno.openapi.base.open.helper.UserHelper;
import com.lorveno.openapi.base.open.utils.AppUtils;
import com.lorveno.openapi.base.open.utils.DeviceInfoUtils;
import com.lorveno.openapi.base.open.utils.JsonUtils;
import com.lorveno.openapi.base.open.utils.LogUtils;
import com.lorveno.openapi.base.open.utils.MD5Utils;
import com.lorveno.openapi.base.open.utils.NetUtils;
import com.lorveno.openapi.base.open.utils.TimeUtils;
import com.lorveno.openapi.base.open.utils.UUIDUtils;
import com.lorveno.openapi.union.SdkProxy;
import com.lorveno.openapi.union.TrackIdProvider;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {


    /**
     * 无权限下编辑
     */
    public static JSONObject addBaseParams(JSONObject jsonObject) {
        LogUtils.d("addBaseParams No Permisson Params");
        // A new object is built and the argument is left unchanged. The caller's entries are
        // written last, so they override any base field with the same key.
        JSONObject reqData = new JSONObject();
        String appId = SDKConfigHelper.getInstance().getSDKConfigValue("app_id");
        String platformType = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue("platform_type");
        // openid stays empty when no user is logged in.
        String openid = "";
        if (UserHelper.getInstance().getCurrentUserInfo() != null) {
            openid = UserHelper.getInstance().getCurrentUserInfo().getOpenId();
        }
        Context context = AppUtils.getContext();
        try {
            reqData.put("sdk_req_tag", "gsdk");
            reqData.put("app_id", appId);
            reqData.put("openid", openid);
            reqData.put("platform_type", platformType);
            reqData.put("os_ver", android.os.Build.VERSION.RELEASE);
            reqData.put("os", "android");
            reqData.put("game_ver", String.valueOf(AppUtils.getVersionCode(context)));
            reqData.put("version_name", AppUtils.getVersionName(context));
            reqData.put("sdk_ver", "3.0.0");
            reqData.put("platform", "app");
            reqData.put("track_id", TrackIdProvider.getInstance().getTrackId());
            reqData.put("device_type", android.os.Build.MODEL);
            reqData.put("brand", android.os.Build.BRAND);
            reqData.put("model", android.os.Build.MODEL);
            reqData.put("package_name", context.getPackageName());

            reqData.put("uuid", UUIDUtils.getUUID(context));
            // This channel_id is provisional; a non-empty channel from HumeSDK replaces it further
            // down.
            reqData.put("channel_id", SdkProxy.getInstance().getChannel(context));
            reqData.put("timestamp", String.valueOf(TimeUtils.getTimeStamp()));

            reqData.put("device_id", DeviceInfoUtils.getDeviceID(context));
            String[] netWorkState = DeviceInfoUtils.getNetworkAccessMode(context);
            // If getNetworkAccessMode returns an empty array, net_access becomes the empty string
            // instead of causing an index error.
            reqData.put("net_access", netWorkState.length > 0 ? netWorkState[0] : "");
            reqData.put("screen", DeviceInfoUtils.getDisplayResolution(context));
            reqData.put("net_carrier", DeviceInfoUtils.getNetworkOperatorName(context));
            reqData.put("network", DeviceInfoUtils.getNetworkTypeName(context));
            reqData.put("oaid", SdkProxy.getInstance().getOAID());
            reqData.put("mac", DeviceInfoUtils.getMacAddress());
            reqData.put("imei", DeviceInfoUtils.getImei(context));
            reqData.put("ip", NetUtils.getIPAddress(context));
            JSONObject queryChannelObject = new JSONObject();
            String channel = "";
            // 渠道号通过反射从 HumeSDK 读取，未集成时为空
            try {
                // When HumeSDK is not on the classpath, forName throws. The exception is caught,
                // channel stays empty, and channel_id keeps the SdkProxy value.
                Class<?> utilClass = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                if (utilClass != null) {
                    Method method = utilClass.getMethod("getChannel", Context.class);
                    if (method != null) {
                        method.setAccessible(true);
                        // getChannel is invoked as a static method, hence the null receiver.
                        channel = (String) method.invoke(null, context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            queryChannelObject.put("channel", channel);
            reqData.put("query", queryChannelObject);
            // Only a non-empty channel overrides channel_id; an empty one leaves the SdkProxy
            // value in place.
            if (!channel.equals("")) {
                reqData.put("channel_id", channel);
            }
            // Integer division drops the milliseconds to give seconds, so 1234567 ms becomes 1234.
            reqData.put("event_time", System.currentTimeMillis() / 1000);
            reqData.put("sign_version", "v4");
            reqData.put("pf", "app");
            // The caller's keys are merged last and win over base fields with the same name.
            Map<String, String> keyMap = JsonUtils.getKeyMap(jsonObject.toString());
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                reqData.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqData;
    }


    /**
     * 添加基础参数，sdk_req_tag,sdk_ver等
     */
    public static JSONObject addBaseParams(JSONObject jsonObject, boolean isPersmissionSupport) {
        // Unlike the one-argument form, this writes into and returns the caller's object itself.
        // Base fields therefore overwrite any caller keys with the same name, and the caller's
        // object is changed.
        LogUtils.d("addBaseParams hasPermission=:" + isPersmissionSupport);
        String appId = SDKConfigHelper.getInstance().getSDKConfigValue("app_id");
        String platformType = SDKChannelConfigHelper.getInstance().getSDKChannelConfigValue("platform_type");
        String openid = "";
        if (UserHelper.getInstance().getCurrentUserInfo() != null) {
            openid = UserHelper.getInstance().getCurrentUserInfo().getOpenId();
        }
        Context context = AppUtils.getContext();
        try {
            jsonObject.put("sdk_req_tag", "gsdk");
            jsonObject.put("app_id", appId);
            jsonObject.put("openid", openid);
            jsonObject.put("platform_type", platformType);
            jsonObject.put("os_ver", android.os.Build.VERSION.RELEASE);
            jsonObject.put("os", "android");
            jsonObject.put("game_ver", String.valueOf(AppUtils.getVersionCode(context)));
            jsonObject.put("version_name", AppUtils.getVersionName(context));
            jsonObject.put("sdk_ver", "3.0.0");
            jsonObject.put("platform", "app");
            jsonObject.put("track_id", TrackIdProvider.getInstance().getTrackId());
            jsonObject.put("device_type", android.os.Build.MODEL);
            jsonObject.put("brand", android.os.Build.BRAND);
            jsonObject.put("model", android.os.Build.MODEL);
            jsonObject.put("package_name", context.getPackageName());

            jsonObject.put("uuid", UUIDUtils.getUUID(context));
            jsonObject.put("channel_id", SdkProxy.getInstance().getChannel(context));
            jsonObject.put("timestamp", String.valueOf(TimeUtils.getTimeStamp()));

            // Without permission, device_id falls back to the same UUID sent as uuid. The other
            // device and network fields still appear, but empty, except network, which is set to
            // unknown, so the key set stays the same.
            if (isPersmissionSupport) {
                jsonObject.put("device_id", DeviceInfoUtils.getDeviceID(context));
                String[] netWorkState = DeviceInfoUtils.getNetworkAccessMode(context);
                jsonObject.put("net_access", netWorkState.length > 0 ? netWorkState[0] : "");
                jsonObject.put("screen", DeviceInfoUtils.getDisplayResolution(context));
                jsonObject.put("net_carrier", DeviceInfoUtils.getNetworkOperatorName(context));
                jsonObject.put("network", DeviceInfoUtils.getNetworkTypeName(context));
                jsonObject.put("oaid", SdkProxy.getInstance().getOAID());
                jsonObject.put("mac", DeviceInfoUtils.getMacAddress());
                jsonObject.put("imei", DeviceInfoUtils.getImei(context));
                jsonObject.put("ip", NetUtils.getIPAddress(context));
            } else {
                jsonObject.put("device_id", UUIDUtils.getUUID(context));
                jsonObject.put("net_access", "");
                jsonObject.put("screen", "");
                jsonObject.put("net_carrier", "");
                jsonObject.put("network", "unknown");
                jsonObject.put("oaid", "");
                jsonObject.put("mac", "");
                jsonObject.put("imei", "");
                jsonObject.put("ip", "");
            }
            JSONObject queryChannelObject = new JSONObject();
            // Here the channel is SdkProxy's own value, read again. When it is non-empty, the
            // override below rewrites channel_id with it; when it is empty, channel_id keeps the
            // empty value written above.
            String channel = SdkProxy.getInstance().getChannel(context);
            queryChannelObject.put("channel", channel);
            jsonObject.put("query", queryChannelObject);
            if (!channel.equals("")) {
                jsonObject.put("channel_id", channel);
            }

            jsonObject.put("event_time", System.currentTimeMillis() / 1000);
            jsonObject.put("sign_version", "v4");
            jsonObject.put("pf", "app");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * 打包参数
     */
    public static Map<String, String> packParams(JSONObject reqJSONObject) {

        // A null request yields null, with no map and no sign.
        if (reqJSONObject == null) {
            return null;
        }
        Map<String, String> reqMap = JsonUtils.covertToMap(reqJSONObject);
        // The sign string is built from the JSON object, not from reqMap.
        String signStr = doSign(reqJSONObject);
        // sign is added only after signing, so it is never part of its own input. An empty doSign
        // result is still hashed.
        reqMap.put("sign", MD5Utils.getMD5Str(signStr));
        return reqMap;
    }

    /**
     * 将json对象转换成hashmap对象
     */
    public static Map<String, String> toHashMap(JSONObject object) {
        try {
            // Any exception here, including a null object, makes the method return null instead of
            // a partial map.
            Iterator it = object.keys();
            Map<String, String> map = new HashMap<>();
            while (it.hasNext()) {
                String key = (String) it.next();
                // getString returns a string form of each value, so numbers such as event_time
                // arrive as text.
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 签名的算法
     * 只取 app_id、os、pf、sdk_ver、timestamp，按键排序后：
     * urlencode(k1)=urlencode(v1)&...&key=app_key
     */
    private static String doSign(JSONObject reqJsonObject) {
        Map<String, String> reqMap = toHashMap(reqJsonObject);
        // A failed conversion gives an empty sign string, which packParams then hashes.
        if (reqMap == null) return "";
        String key = SDKConfigHelper.getInstance().getSDKConfigValue("app_key");
        try {
            // Sorting the keys puts the five signed keys in the order app_id, os, pf, sdk_ver,
            // timestamp.
            String[] keyArray = reqMap.keySet().toArray(new String[0]);
            Arrays.sort(keyArray);
            StringBuilder sb = new StringBuilder();
            for (String k : keyArray) {
                String v = reqMap.get(k);
                // Only these five keys count, and each is skipped if its key or value is empty.
                // For example, app_id 10, os android, pf app, sdk_ver 3.0.0 and timestamp 123 give
                // app_id=10&os=android&pf=app&sdk_ver=3.0.0&timestamp=123.
                if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v) && (k.equals("app_id") || k.equals("os") || k.equals("pf") || k.equals("sdk_ver") || k.equals("timestamp"))) {
                    String enk = URLEncoder.encode(k, "UTF-8");
                    String env = URLEncoder.encode(v, "UTF-8");
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(enk).append("=").append(env);
                }
            }
            // The app_key is appended without URL-encoding. If no signed key had a value, the
            // string begins with &key=.
            sb.append("&").append("key").append("=").append(key);
            return sb.toString();
        } catch (Exception e) {
            // Any failure while encoding makes the method return the empty string.
            e.printStackTrace();
        }

        return "";
    }


}
