package com.lorveno.core.proxy.plugin.base;

import com.lorveno.openapi.base.open.proxy.PayBaseProxy;

/**
 * 描述　:SDK 插件基类 <br>
 */
public abstract class PayBasePlugin implements PayBaseProxy {

}
