/*
 * Returns a random per-install id, stored through SPUtils under SPConstants.SP_UUID. The method is
 * synchronized so that two threads making the first call cannot generate and store different ids,
 * and clearing app data produces a new id.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorveno.openapi.base.open.constants.SPConstants;

import java.util.UUID;

/**
 * 安装标识：首次生成随机 UUID 并保存，之后一直返回同一个值
 */
public class UUIDUtils {

    public static synchronized String getUUID(Context context) {
        SPUtils spUtils = SPUtils.getInstance(context);
        String uuid = spUtils.getString(SPConstants.SP_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            spUtils.putString(SPConstants.SP_UUID, uuid);
        }
        return uuid;
    }
}
