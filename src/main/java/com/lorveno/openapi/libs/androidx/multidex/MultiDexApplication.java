/*
 * An Application that installs MultiDex in attachBaseContext, before onCreate or any other
 * application code runs.
 */
package com.lorveno.openapi.libs.androidx.multidex;

import android.app.Application;
import android.content.Context;
import androidx.multidex.MultiDex;

/**
 * 使用这个application就表示你想要使用multidex。
 *
 * 如果无法修改您的{@link Application}类并继扩展{@link MultiDexApplication}类，则可以将此类用作参考，并覆盖方法
 * {@link #attachBaseContext(Context)}中的{@code Application}类来调用
 * {@code MultidDex.install(this)}。
 */
public class MultiDexApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // install runs after super, which has attached the base context.
        MultiDex.install(this);
    }
}
