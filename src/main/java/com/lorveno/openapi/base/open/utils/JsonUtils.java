/*
 * Turns JSON text or a JSONObject into string maps, and fills JsonParseInterface objects from JSON
 * text. Parse failures are logged through LogUtils rather than thrown.
 */
package com.lorveno.openapi.base.open.utils;

import android.text.TextUtils;

import com.lorveno.openapi.base.open.api.helper.ApiHelper;
import com.lorveno.openapi.base.open.api.json.JsonParseInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 工具
 */
public class JsonUtils {

    /**
     * 取JSON对象的第一层键值：嵌套对象/数组以JSON文本作为值，null 值为 null。
     * json 为空或无法解析时返回空的可修改 Map。
     */
    public static Map<String, String> getKeyMap(String json) {
        // The map is created first so that both the empty-input path and a parse failure return
        // it.
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                // Values are stringified: 5 becomes "5", true becomes "true" and a nested object
                // becomes its JSON text. JSONObject.NULL becomes a real null, so it stays distinct
                // from the string "null".
                map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
            }
        } catch (Exception e) {
            LogUtils.e("JSON解析失败：" + e.getMessage());
        }
        return map;
    }

    /**
     * 将json对象转换成可修改的 Map，失败时返回 null
     */
    public static Map<String, String> covertToMap(JSONObject jsonObject) {
        return ApiHelper.toHashMap(jsonObject);
    }

    /**
     * 新建 clazz 的实例并以整个 JSON 对象调用其 parseJson（不按短名称取子对象）。
     * 无法创建实例时返回 null；json 无法解析时返回未填充的实例。
     */
    public static <T extends JsonParseInterface> T parseJSonObjectNotShortName(Class<T> clazz, String json) {
        T object;
        try {
            // The class needs an accessible no-argument constructor; without one the method
            // returns null and parsing is skipped.
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.e("创建解析对象失败：" + e.getMessage());
            return null;
        }
        try {
            // Malformed json makes the JSONObject constructor throw, and the caught error leaves
            // the object as its constructor built it.
            object.parseJson(new JSONObject(json));
        } catch (Exception e) {
            LogUtils.e("JSON解析失败：" + e.getMessage());
        }
        return object;
    }
}
