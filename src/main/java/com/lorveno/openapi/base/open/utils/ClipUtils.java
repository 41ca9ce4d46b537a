/*
 * Puts plain text on the system clipboard and, when a toast message is given, confirms it with a
 * short toast through ToastUtils.
 */
package com.lorveno.openapi.base.open.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * 剪切板工具
 */
public class ClipUtils {

    /**
     * 复制文本到剪切板，并提示 toast（为空时不提示）
     */
    public static void copyText(Context context, String text, String toast) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is always "text", and the new primary clip replaces whatever the
        // clipboard held before.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(context, toast);
        }
    }
}
