/*
 * Starts the SDK's own splash screen (landscape or portrait by the game's orientation) and keeps
 * the listener that the splash activity tells about the end when it is destroyed.
 */
package com.lorveno.openapi.union;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.lorveno.openapi.base.open.listener.AppSplashListener;
import com.lorveno.openapi.ui.activity.GSDKSplashLandscapeActivity;
import com.lorveno.openapi.ui.activity.GSDKSplashPortraitActivity;

public class SplashManager {

    private static final SplashManager instance = new SplashManager();

    private AppSplashListener splashListener;

    public static SplashManager getInstance() {
        return instance;
    }

    /**
     * 展示GSDK自带闪屏
     *
     * @param orientation Configuration.ORIENTATION_LANDSCAPE for the landscape screen, else portrait
     */
    public void show(Application application, int orientation, AppSplashListener listener) {
        this.splashListener = listener;
        if (listener != null) {
            listener.onSplashStart();
        }
        Intent intent = new Intent(application, orientation == Configuration.ORIENTATION_LANDSCAPE
                ? GSDKSplashLandscapeActivity.class : GSDKSplashPortraitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    public AppSplashListener getSplashListener() {
        return splashListener;
    }
}
