/*
 * Looks up resource ids by name and type in the app's own package, so callers can reach resources
 * without the generated R class. It also reads colour and string values through those ids.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;

/**
 * 按名称查找资源（0 表示不存在）
 */
public class ResourcesUtils {

    private static int getIdentifier(Context context, String name, String type) {
        // Uses the app's package name, and getIdentifier returns 0 when no resource of that name
        // and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewID(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 颜色值（ARGB）
     */
    public static int getColorFromRes(Context context, String name) {
        // Unlike getStringFromResources there is no check for id 0 here, and getColor with id 0
        // throws Resources.NotFoundException. This overload with a Theme needs API 23.
        return context.getResources().getColor(getColorId(context, name), context.getTheme());
    }

    /**
     * 字符串资源内容，不存在时返回 ""
     */
    public static String getStringFromResources(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }
}
