/*
 * Relays each Application lifecycle callback to SdkProxy, after calling the superclass and logging
 * under the GSDK tag. This lets SdkProxy act at application level before any Activity exists. It
 * takes effect only when the host app uses this class, or a subclass of it, as its Application.
 */
package com.lorveno.openapi;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.lorveno.openapi.union.SdkProxy;

public class GSDKApplication extends Application {

    private final String LOG_TAG = "GSDK";

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext is the earliest application hook, running before onCreate. super comes
        // first, so the base context is attached before SdkProxy receives this object.
        super.attachBaseContext(base);
        Log.d(LOG_TAG, "application attachBaseContext");
        SdkProxy.getInstance().attachBaseContext(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(LOG_TAG, "application onConfigurationChanged");
        SdkProxy.getInstance().applicationOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "application onCreate");
        SdkProxy.getInstance().applicationOnCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(LOG_TAG, "application onLowMemory");
        SdkProxy.getInstance().applicationOnLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(LOG_TAG, "application onTerminate");
        SdkProxy.getInstance().applicationOnTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d(LOG_TAG, "application onTrimMemory");
        // The trim level is passed on unchanged so SdkProxy can react to its severity.
        SdkProxy.getInstance().applicationOnTrimMemory(this, level);
    }
}
