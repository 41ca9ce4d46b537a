package com.lorveno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part under Robolectric for the tests and the two start programs: runs the main
 * looper in step with real time while background requests finish, builds the activities the code
 * starts, finishes those that end, and reads and taps the windows on screen by id name.
 */
public final class Host {

    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final List<Intent> outside = new ArrayList<>();
    private static Object server;
    private static List<Object> serverSettings;

    private Host() {
    }

    /** Starts the game server stand-in (stubs/server) on the port the settings name, with its default settings. */
    public static synchronized Object server() {
        try {
            Class<?> type = Class.forName("GameServer");
            return server((String) type.getField("DEFAULT_APP_ID").get(null), (String) type.getField("DEFAULT_APP_KEY").get(null),
                    (String) type.getField("DEFAULT_SDK_VER").get(null), false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("game server stand-in", e);
        }
    }

    /** (Re)starts the stand-in with these settings unless it already runs with them; server() brings back the defaults. */
    public static synchronized Object server(String appId, String appKey, String sdkVer, boolean forceUpdate) {
        List<Object> settings = List.of(appId, appKey, sdkVer, forceUpdate);
        if (server == null || !settings.equals(serverSettings)) {
            try {
                Class<?> type = Class.forName("GameServer");
                if (server != null) {
                    type.getMethod("stop").invoke(server);
                }
                server = type.getMethod("start", int.class, String.class, String.class, String.class, boolean.class)
                        .invoke(null, type.getField("DEFAULT_PORT").getInt(null), appId, appKey, sdkVer, forceUpdate);
                serverSettings = settings;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("game server stand-in", e);
            }
        }
        return server;
    }

    /** Reports the running stand-in received, each the posted fields (event name under "ename"). */
    @SuppressWarnings("unchecked")
    public static synchronized List<Map<String, String>> events() {
        try {
            return (List<Map<String, String>>) server.getClass().getMethod("events").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("game server stand-in", e);
        }
    }

    /** Builds and sets up an activity the way Android launches it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** The activity on top, or null. */
    public static Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Destroys every hosted activity (between tests). */
    public static void reset() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        activities.clear();
        outside.clear();
    }

    /** Intents for other apps (browser, store) the code started, oldest first. */
    public static List<Intent> outside() {
        return outside;
    }

    /** Runs the main looper for about ms milliseconds of real time, advancing its clock alike. */
    public static void pump(long ms) {
        await(() -> false, ms);
    }

    /** Runs the main looper until done holds or ms milliseconds pass; tells whether it holds. */
    @SuppressWarnings("unchecked")
    public static boolean await(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() == null) {
                    outside.add(started);
                    continue;
                }
                try {
                    launch((Class<Activity>) Class.forName(started.getComponent().getClassName()), started);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = activities.get(i);
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
                if (c.get().isDestroyed()) {
                    activities.remove(i);
                }
            }
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Root views of all windows on screen (activities, dialogs, SDK views), bottom to top. */
    @SuppressWarnings("unchecked")
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View v : new ArrayList<>((List<View>) views.get(getInstance.invoke(null)))) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                    shown.add(v);
                }
            }
            return shown;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown view with this id name in the topmost window that has one, or null. */
    public static View find(String idName) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), idName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String idName) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() != View.NO_ID && idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id name; tells whether one was found. */
    public static boolean tap(String idName) {
        View view = find(idName);
        if (view == null) {
            return false;
        }
        view.performClick();
        return true;
    }

    /** Types text into the field with this id name; tells whether one was found. */
    public static boolean type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            return false;
        }
        ((EditText) view).setText(text);
        return true;
    }

    /** Presses back: to the topmost window, or to the top activity when that is its own window. */
    public static void back() {
        List<View> windows = windows();
        Activity top = top();
        View window = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        if (top != null && (window == null || window == top.getWindow().getDecorView())) {
            top.onBackPressed();
        } else if (window != null) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    /** All texts on screen, window by window, with the id names of the views that show them. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        for (View window : windows()) {
            out.append("== ").append(window.getClass().getSimpleName()).append(" (")
                    .append(window.getContext().getClass().getSimpleName()).append(")\n");
            describe(window, out);
        }
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? null : idName(view);
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            out.append("  [").append(id == null ? "-" : id).append("] ").append(view.getClass().getSimpleName())
                    .append(": ").append(String.valueOf(text).trim().replace("\n", " | ")).append('\n');
        } else if (view instanceof WebView) {
            out.append("  [").append(id == null ? "-" : id).append("] WebView: ")
                    .append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (id != null && view.isClickable()) {
            out.append("  [").append(id).append("] ").append(view.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
