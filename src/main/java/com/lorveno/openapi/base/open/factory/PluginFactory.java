/*
 * Creates objects by class name through reflection. It first tries a constructor that takes an
 * Activity or a Context, then falls back to a no-argument constructor. Every failure is swallowed,
 * so callers get null instead of an exception.
 */
package com.lorveno.openapi.base.open.factory;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Constructor;

public class PluginFactory {

    public static Object newPlugin(String className, Activity activity) {
        Object object = null;
        try {
            Class<?> mClass = Class.forName(className);
            // A null activity throws nothing here, so it skips the fallback and the method returns
            // null.
            if (null != mClass && null != activity) {
                Constructor<?> constructor = mClass.getDeclaredConstructor(Activity.class);
                // setAccessible lets a private or package-private constructor be used.
                constructor.setAccessible(true);
                object = constructor.newInstance(activity);
            }
        } catch (Exception e) {
            // Lands here on a missing class, a missing Activity constructor or a constructor that
            // throws, and retries with no arguments. A null className made Class.forName throw, so
            // it is skipped and null is returned.
            try {
                if (null != className) {
                    object = newPluginNoParam(className);
                }
            } catch (Exception ex) {

            }
        }
        return object;
    }

    public static Object newPluginContext(String className, Context context) {
        Object object = null;
        try {
            Class<?> mClass = Class.forName(className);
            // As in newPlugin, a null context returns null without trying the no-argument
            // constructor.
            if (null != mClass && null != context) {
                Constructor<?> constructor = mClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                object = constructor.newInstance(context);
            }
        } catch (Exception e) {
            try {
                if (null != className) {
                    object = newPluginNoParam(className);
                }
            } catch (Exception ex) {

            }
        }
        return object;
    }

    /**
     * Returns null when the class cannot be loaded or has no usable no-argument constructor,
     * because both catch blocks are empty.
     */
    public static Object newPluginNoParam(String className) {
        Object object = null;
        try {
            Class<?> mClass = Class.forName(className);
            try {
                if (null != mClass) {
                    Constructor<?> constructor = mClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    object = constructor.newInstance();
                }
            } catch (Exception e) {

            }
        } catch (Exception exception) {

        }
        return object;
    }

}
