package com.lorveno.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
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

    /** Passes the start's screens (closes the pre-game page, agrees to the agreement); tells whether answered then holds within 10 s. */
    public static boolean passInitScreens(BooleanSupplier answered) {
        return await(() -> tap("top_bar_closeIv"), 10000) && await(() -> tap("gsdk_user_agreement_agreeBtn"), 10000)
                && await(answered, 10000);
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

    /** Clicks the link (ClickableSpan) over text in the view with this id name; tells whether there is one. */
    public static boolean link(String idName, String text) {
        View view = find(idName);
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : "";
        int at = shown.toString().indexOf(text);
        ClickableSpan[] spans = at < 0 || !(shown instanceof Spanned) ? new ClickableSpan[0]
                : ((Spanned) shown).getSpans(at, at + text.length(), ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        spans[0].onClick(view);
        return true;
    }

    /**
     * Touches the topmost window of this class (its simple name, as screen() prints it) as a finger
     * would: down at its middle, then up in place (a tap), or, given a screen point, a move there and
     * up there (a drag). Tells whether the window was found.
     */
    public static boolean touch(String windowName, int... to) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (window.getClass().getSimpleName().equals(windowName)) {
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
                int x = at.x + window.getWidth() / 2;
                int y = at.y + window.getHeight() / 2;
                long down = SystemClock.uptimeMillis();
                touch(window, at, down, MotionEvent.ACTION_DOWN, x, y);
                if (to.length == 2) {
                    touch(window, at, down, MotionEvent.ACTION_MOVE, to[0], to[1]);
                    x = to[0];
                    y = to[1];
                }
                touch(window, at, down, MotionEvent.ACTION_UP, x, y);
                return true;
            }
        }
        return false;
    }

    private static void touch(View window, WindowManager.LayoutParams at, long down, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.offsetLocation(-at.x, -at.y);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses back: to the topmost window that takes keys, or to the top activity when that is its own window. */
    public static void back() {
        List<View> windows = windows();
        Activity top = top();
        View window = null;
        for (int i = windows.size() - 1; i >= 0 && window == null; i--) {
            ViewGroup.LayoutParams params = windows.get(i).getLayoutParams();
            if (!(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                window = windows.get(i);
            }
        }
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
            WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
            out.append("== ").append(window.getClass().getSimpleName()).append(" (")
                    .append(window.getContext().getClass().getSimpleName()).append(") at ").append(at.x).append(',')
                    .append(at.y).append(", ").append(window.getWidth()).append('x').append(window.getHeight()).append('\n');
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

    /** Calls a method of the JavaScript interface ("android") of the topmost WebView, as its page would. */
    public static boolean js(String method, String... args) throws Exception {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            WebView web = webView(windows.get(i));
            Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("android");
            if (bridge != null) {
                call(bridge.getClass(), bridge, method, args);
                return true;
            }
        }
        return false;
    }

    private static WebView webView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls the public method name of type on target (null for a static one), reading args as int or String. */
    public static Object call(Class<?> type, Object target, String name, String... args) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = m.getParameterTypes()[i] == int.class ? Integer.valueOf(args[i]) : args[i];
                }
                try {
                    return m.invoke(target, values);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    /** Handles a console action the host does not know; tells whether it did. */
    public interface Action {
        boolean run(String[] words) throws Exception;
    }

    /**
     * The main of a start program: runs its one Robolectric test, with the arguments (one action
     * each) as its actions when given, then ends the JVM (Robolectric leaves threads running).
     */
    public static void start(Class<?> program, String[] args) {
        if (args.length > 0) {
            System.setProperty("console.actions", String.join("\n", args));
        }
        Result result = JUnitCore.runClasses(program);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Prints the screen, then takes actions one a line (from the start's arguments, else standard
     * input until its end): tap id, type id text, link id text, touch window, drag window x y, back,
     * wait ms, js method [arg], quit, or one of more. After each the looper runs until the screen
     * settles; then new toasts, intents for other apps and alarms are printed, and the screen again.
     */
    public static void console(Action more) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        String given = System.getProperty("console.actions");
        if (given != null) {
            lines.addAll(Arrays.asList(given.split("\n")));
            lines.add("quit");
        } else {
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        lines.add(line);
                    }
                } catch (Exception ignored) {
                }
                lines.add("quit");
            });
            reader.setDaemon(true);
            reader.start();
        }
        Toast shown = ShadowToast.getLatestToast();
        int opened = outside.size();
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        System.out.print(settle());
        while (true) {
            while (!await(() -> !lines.isEmpty(), 60000)) {
            }
            String line = lines.take().trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] words = line.split("\\s+");
            String[] typed = line.split("\\s+", 3);
            System.out.println("> " + line);
            long began = System.currentTimeMillis();
            List<ScheduledAlarm> set = new ArrayList<>(shadowOf(alarms).getScheduledAlarms());
            try {
                boolean done = true;
                switch (words[0]) {
                    case "quit":
                        return;
                    case "tap":
                        done = await(() -> tap(words[1]), 10000);
                        break;
                    case "type":
                        done = await(() -> type(typed[1], typed.length > 2 ? typed[2] : ""), 10000);
                        break;
                    case "back":
                        back();
                        break;
                    case "wait":
                        pump(Long.parseLong(words[1]));
                        break;
                    case "js":
                        done = js(words[1], Arrays.copyOfRange(words, 2, words.length));
                        break;
                    case "link":
                        done = await(() -> link(typed[1], typed[2]), 10000);
                        break;
                    case "touch":
                        done = touch(words[1]);
                        break;
                    case "drag":
                        done = touch(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                        break;
                    default:
                        done = more != null && more.run(words);
                }
                if (!done) {
                    System.out.println("! not done: no such view, page bridge or action");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            String screen = settle();
            if (ShadowToast.getLatestToast() != shown) {
                shown = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            for (; opened < outside.size(); opened++) {
                System.out.println("opens: " + outside.get(opened).getAction() + " " + outside.get(opened).getDataString());
            }
            for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
                if (!set.contains(alarm)) {
                    System.out.println("alarm: " + (alarm.triggerAtTime - began) + " ms after the action starts "
                            + shadowOf(alarm.operation).getSavedIntent());
                }
            }
            System.out.print(screen);
        }
    }

    /** Runs the main looper until the screen stays the same for half a second (at most ten seconds). */
    private static String settle() {
        long end = System.currentTimeMillis() + 10000;
        String last = screen();
        while (true) {
            pump(500);
            String now = screen();
            if (now.equals(last) || System.currentTimeMillis() > end) {
                return now;
            }
            last = now;
        }
    }
}
