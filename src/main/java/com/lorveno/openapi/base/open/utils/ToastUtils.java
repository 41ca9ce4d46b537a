/*
 * Shows short toasts, with showShort and showShortToast both forwarding to showToast. Calls must
 * come from a thread with a Looper, normally the main thread.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具：三个方法名做同一件事（短时提示）
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        showToast(context, msg);
    }
}
