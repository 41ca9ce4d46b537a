/*
 * Adapts CreateOrderReq to snake_case setter names: each setX_y method passes its argument to the
 * parent's matching camelCase setter, so callers can fill the request by its wire field names. The
 * constructor only calls the parent's no-argument constructor.
 */
package com.lorveno.core.pay.dao;

import android.content.Context;

import com.lorveno.openapi.base.open.api.model.CreateOrderReq;

/**
 * 获取订单请求参数：即 CreateOrderReq（令牌取自当前登录用户），setter 用接口字段名
 */
public class GetOrderReq extends CreateOrderReq {

    public GetOrderReq(Context context) {
        super();
    }

    public void setRole_id(String role_id) {
        setRoleId(role_id);
    }

    public void setRole_name(String role_name) {
        setRoleName(role_name);
    }

    public void setServer_id(String server_id) {
        setServerId(server_id);
    }

    public void setServer_name(String server_name) {
        setServerName(server_name);
    }

    public void setProduct_id(String product_id) {
        setProductId(product_id);
    }

    public void setProduct_name(String product_name) {
        setProductName(product_name);
    }

    public void setGame_order_id(String game_order_id) {
        setGameOrderId(game_order_id);
    }
}
