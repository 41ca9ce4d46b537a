/*
 * Base for SDK activities: each subclass supplies a layout id, which onCreate sets as the content
 * view right after the superclass call.
 */
package com.lorveno.openapi.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * SDK页面基类：以getLayoutId()的布局创建页面
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
