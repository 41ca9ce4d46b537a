/*
 * Tracks the game's current activity: the one most recently created or resumed, until it is
 * destroyed. The SDK's own splash screens finish themselves, so they are never the current one.
 */
package com.lorveno.openapi.union;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorveno.openapi.ui.activity.base.SplashBaseActivity;

import java.lang.ref.WeakReference;

/**
 * A single shared instance, once registered on the Application, receives every activity's
 * lifecycle events and keeps the activity most recently created or resumed.
 */
public class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleHelper instance = new AppLifecycleHelper();

    /**
     * The reference is weak, so it never keeps a finished activity in memory, and get() can return
     * null once that activity is collected.
     */
    private WeakReference<Activity> currentActivity;

    public static AppLifecycleHelper getInstance() {
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        // Null and splash activities are ignored, which leaves the previous current activity in
        // place.
        if (activity != null && !(activity instanceof SplashBaseActivity)) {
            currentActivity = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the current one, compared
        // by identity, so destroying a background activity keeps the foreground one.
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
