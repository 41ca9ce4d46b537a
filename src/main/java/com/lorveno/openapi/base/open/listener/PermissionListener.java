package com.lorveno.openapi.base.open.listener;

/**
 * 权限申请回调
 */
public interface PermissionListener {

    /**
     * 所需权限均已授予
     */
    void onSuccess();

    /**
     * @param deniedPermissions 被拒绝的权限
     */
    void onFailure(String[] deniedPermissions);
}
