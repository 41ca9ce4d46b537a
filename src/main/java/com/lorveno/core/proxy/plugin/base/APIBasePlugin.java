package com.lorveno.core.proxy.plugin.base;

import com.lorveno.openapi.base.open.proxy.APIBaseProxy;

/**
 * 描述　:SDK 插件基类 <br>
 */
public abstract class APIBasePlugin implements APIBaseProxy {

}
