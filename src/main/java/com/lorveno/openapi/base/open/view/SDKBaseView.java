/*
 * Shows a layout as a full-screen application window over the given activity. Every shown window
 * goes into a static, insertion-ordered map keyed by layout name, so only the newest one stays
 * visible. show() inflates the layout, hides every earlier entry, wires outside-touch, back-key
 * and close-button handling, and posts the window add to the main thread. close(), hide() and
 * closeAll() post their removals to the main thread too; the single-view removals drop this entry
 * and reveal whatever entry is now last. The window manager and the map are static and shared by
 * all instances, and the lookup helpers need show() to have run first because they search the
 * inflated view.
 */
package com.lorveno.openapi.base.open.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("ALL")
/**
 * 基本视图类，作为窗口的基类对象
 */
public class SDKBaseView {


    /**
     * Also the key in _viewList, so two views with the same layout name share one slot and the
     * later show() replaces the earlier entry's view, taking that window off screen.
     */
    protected String _name; // 布局文件名称
    protected Activity mActivity; // 当前被调用的activity引用

    protected boolean _canBack = true; // 返回事件
    protected boolean _canClose = true; // 关闭事件
    /**
     * When true, a touch inside the window but outside the root's first child closes this view.
     */
    protected boolean _outsideTouchable = false; // 外部点击关闭
    protected View _view;
    /**
     * Static: set on every show() from that instance's activity and used by all instances for
     * removal; close, hide and closeAll do nothing while it is still null.
     */
    protected static WindowManager mWindowManager;

    //保存新建窗口列表
    protected static LinkedHashMap<String, View> _viewList;
    /**
     * 视图布局动画
     */
    protected String _view_anim = "";

    /**
     * Called after the close button's handler has requested removal; see onBtnCloseClick.
     */
    private BtnCloseListener closeListener;

    protected SDKBaseView(Activity activity, String viewName, boolean canBack, boolean canClose) {
        this(activity, viewName, canBack, canClose, false, "");
    }

    protected SDKBaseView(Activity activity, String viewName, boolean canBack, boolean canClose, boolean outsideTouchable) {
        this(activity, viewName, canBack, canClose, outsideTouchable, "");
    }

    /**
     * An empty view_anim keeps the default empty string, which show() treats as no window
     * animation; a null view_anim throws on equals.
     */
    protected SDKBaseView(Activity activity, String viewName, boolean canBack, boolean canClose, boolean outsideTouchable, String view_anim) {
        _name = viewName;
        mActivity = activity;
        _canBack = canBack;
        _canClose = canClose;
        _outsideTouchable = outsideTouchable;
        if (!view_anim.equals("")) {
            _view_anim = view_anim;
        }
    }

    /**
     * Public defaults: back and close allowed, no outside-touch close, no animation.
     */
    public SDKBaseView(Activity activity, String viewName) {
        this(activity, viewName, true, true, false);
    }

    public SDKBaseView(Activity activity, String viewName, String view_anim) {
        this(activity, viewName, true, true, false, view_anim);
    }

    /**
     * Each getter resolves the name to an id through ResourcesUtils; an id of 0 yields a fresh
     * detached widget instead of null, while a known id is searched in _view, which needs show()
     * to have run, and a found view of another type throws ClassCastException.
     */
    protected LinearLayout getLinearLayout(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new LinearLayout(context);
        }
        return _view.findViewById(id);
    }


    protected TextView getTextView(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new TextView(context);
        }
        return _view.findViewById(id);
    }


    protected EditText getEditText(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new EditText(context);
        }
        ;
        try {

            return _view.findViewById(id);
        } catch (Exception e) {

        }

        return _view.findViewById(id);
    }

    protected ProgressBar getProgressBar(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new ProgressBar(context);
        }
        return _view.findViewById(id);
    }


    protected ImageButton getImageButton(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new ImageButton(context);
        }
        return _view.findViewById(id);
    }


    protected RelativeLayout getRelativeLayout(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new RelativeLayout(context);
        }
        return _view.findViewById(id);
    }


    protected ScrollView getScrollView(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new ScrollView(context);
        }
        return _view.findViewById(id);
    }


    protected WebView getWebView(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new WebView(context);
        }
        return _view.findViewById(id);
    }


    protected ImageView getImageView(String viewName) {
        Activity context = mActivity;
        int id = ResourcesUtils.getViewID(context, viewName);
        if (id == 0) {
            return new ImageView(context);
        }
        return _view.findViewById(id);
    }

    public void setCloseListener(BtnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Unknown names are ignored; a known id must exist inside _view, since the result of
     * findViewById is used directly.
     */
    protected void setOnClick(String viewName, View.OnClickListener onClickListener) {
        int id = ResourcesUtils.getViewID(mActivity, viewName);
        if (id == 0) {
            return;
        }
        _view.findViewById(id).setOnClickListener(onClickListener);
    }

    /**
     * visible takes View.VISIBLE, INVISIBLE or GONE; returns the child it changed, or null when
     * there is no activity, the name is unknown or the lookup fails, with exceptions logged rather
     * than thrown.
     */
    protected View activeViewVisible(String viewName, int visible) {
        if (mActivity == null) return null;
        View mChildView = null;
        try {
            int id = ResourcesUtils.getViewID(mActivity, viewName);
            if (id != 0) {
                mChildView = _view.findViewById(id);
            }
            if (mChildView != null)
                mChildView.setVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mChildView;
    }

    /**
     * Looks the string resource up by name through ResourcesUtils, then reads its text from the
     * activity.
     */
    protected String getString(String id) {
        return mActivity.getString(ResourcesUtils.getStringId(mActivity, id));
    }


    /**
     * 展示一个视图
     */
    protected void show() {
        try {

            // Inflated with no parent, so the root gets its sizing from the window params set
            // below.
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            _view = inflater.inflate(ResourcesUtils.getLayoutId(mActivity, _name), null);

            if (_viewList == null) {
                _viewList = new LinkedHashMap<String, View>();
            }
            // Earlier windows are only hidden: they stay attached and in the map so a later close
            // can reveal them. They are hidden on the main thread, which owns their windows.
            Iterator iter = new ArrayList<View>(_viewList.values()).iterator();
            postMainThread(() -> {
                while (iter.hasNext()) {
                    ((View) iter.next()).setVisibility(View.GONE);
                }
            });

            // Always consumes the touch. rect is the root's visible area and r is the first
            // child's hit rect, the dialog body; e.g. with r spanning x 100..500, a tap at x=50
            // lies outside r, so if it is inside rect and _outsideTouchable is true, close() runs.
            _view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {


                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect rect = new Rect();
                    Rect r = new Rect();
                    v.getGlobalVisibleRect(rect);
                    ((ViewGroup) v).getChildAt(0).getHitRect(r);

                    //点击主体以外区域关闭视图
                    if (!r.contains(x, y) && rect.contains(x, y)) {
                        if (_outsideTouchable)
                            close();
                    }
                    return true;

                }
            });
            // Registered before the window is added, so a later show() hides this view and the
            // removal methods can find it by _name. A window still added under the same name is
            // taken off screen, since the map no longer leads any close to it.
            View replaced = _viewList.remove(_name);
            if (replaced != null) {
                postMainThread(() -> {
                    try {
                        mWindowManager.removeViewImmediate(replaced);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            _viewList.put(_name, _view);
            // A failure while wiring the close button is logged so the window still appears.
            try {
                BtnClose_Event();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Overwrites the shared static manager with this activity's, so later removals from
            // any instance go through it.
            mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
            // A translucent, full-screen application window filling the parent;
            // SOFT_INPUT_ADJUST_PAN pans the window so a focused input stays above the keyboard.
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mParams.format = PixelFormat.TRANSLUCENT;
            mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.gravity = Gravity.CENTER;
            mParams.alpha = 1.0f;
            mParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
            // windowAnimations takes the animation resource id resolved from the name given to the
            // constructor.
            if (!_view_anim.equals("")) {

                Log.d("GSDK", "动画文件 id--------" + ResourcesUtils.getAnimId(mActivity, _view_anim));

                mParams.windowAnimations = ResourcesUtils.getAnimId(mActivity, _view_anim);
            }
            // The root must hold focus to receive the key events handled below.
            _view.setFocusableInTouchMode(true);
            _view.requestFocus();
            // Layouts named gsdk_update, gsdk_close_vm and gsdk_before_view pass every key to the
            // view's default handling, so back does not close them; every other layout closes on
            // KEYCODE_BACK and consumes it, and passes other keys on.
            _view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 监听到返回按钮点击事件
                    if (_name.equals("gsdk_update")) {

                        return _view.onKeyDown(keyCode, event);
                    }
                    if (_name.equals("gsdk_close_vm")) {

                        return _view.onKeyDown(keyCode, event);
                    }
                    if (_name.equals("gsdk_before_view")) {

                        return _view.onKeyDown(keyCode, event);
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        close();
                        Log.d("-----", "点击了主页返回" + keyCode);

                        return true;
                    } else {
                        return false;
                    }

                }
            });
            // The add runs synchronously when show() is already on the main thread, otherwise it
            // is queued.
            postMainThread(() -> SDKBaseView.this.addViewToWindow(mParams));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addViewToWindow(WindowManager.LayoutParams mParams) {
        // Uses the static manager, so the view attaches through whichever activity show() last
        // set.
        mWindowManager.addView(_view, mParams);
    }

    /**
     * 关闭按钮事件
     */
    protected void BtnClose_Event() {
        // Layouts with no child named btnClose get no close handling; when _canClose is false, the
        // button is hidden instead of wired.
        int buttonId = ResourcesUtils.getViewID(mActivity, "btnClose");
        if (buttonId == 0) return;
        if (!_canClose) {
            if (_view.findViewById(buttonId) != null)
                _view.findViewById(buttonId).setVisibility(View.GONE);
            return;
        }
        _view.findViewById(buttonId).setOnClickListener(v -> onBtnCloseClick(v));
    }

    /**
     * With _canBack only this view is removed and the one beneath is revealed; otherwise every
     * tracked window is removed. The listener runs right after the removal is requested, which may
     * still be queued on the main thread.
     */
    private void onBtnCloseClick(View v) {
        if (_canBack) {
            close();
        } else {
            closeAll();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * 移除组件
     */
    protected void close() {
        // These guards make the call a no-op before show() has run.
        if (mWindowManager == null) {
            return;
        }
        if (_view == null) {
            return;
        }
        if (_name == null) {
            return;
        }
        // Posted so the removal happens on the main thread, like the add.
        postMainThread(() -> SDKBaseView.this.dismissView());
    }

    /**
     * Removes every tracked window, whichever instance calls it.
     */
    protected void closeAll() {
        if (mWindowManager == null) {
            return;
        }
        postMainThread(() -> removeAllViews());
    }

    /**
     * Same as close() except the newly revealed view is only made visible and is not given focus.
     */
    protected void hide() {
        if (mWindowManager == null) {
            return;
        }
        if (_view == null) {
            return;
        }
        if (_name == null) {
            return;
        }
        postMainThread(() -> SDKBaseView.this.removeTopView());
    }

    /**
     * Static because it works only on the shared map and manager; if any removal throws, the
     * exception is logged and the map is left uncleared.
     */
    private static void removeAllViews() {
        try {
            Iterator iter = _viewList.values().iterator();
            View view;
            while (iter.hasNext()) {
                view = (View) iter.next();
                mWindowManager.removeView(view);
            }
            _viewList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeTopView() {
        try {
            if (!_viewList.containsKey(_name)) return;
            _viewList.remove(_name);
            mWindowManager.removeViewImmediate(_view);
            if (_viewList != null || _viewList.size() > 0) {
                Map.Entry<String, View> _entr = getTail(_viewList);
                if (_entr == null) return;
                if (_entr.getValue() == null) return;
                _entr.getValue().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissView() {
        try {

            // Returns early if this name is no longer in the map, so a second close for the same
            // view does nothing.
            if (!_viewList.containsKey(_name)) return;
            _viewList.remove(_name);
            // Detaches synchronously before the next window is revealed.
            mWindowManager.removeViewImmediate(_view);
            if (_viewList != null || _viewList.size() > 0) {
                // The entry now last in insertion order is the most recent remaining window; it is
                // made visible and focused so its back key works.
                Map.Entry<String, View> _entr = getTail(_viewList);
                if (_entr == null) return;
                if (_entr.getValue() == null) return;
                _entr.getValue().setVisibility(View.VISIBLE);
                _entr.getValue().requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LinkedHashMap iterates in insertion order, and re-putting an existing key keeps its first
     * position. The method walks every entry and returns the last, or null for an empty map.
     * Example: after showing A, B, C and closing C, the tail is B.
     */
    private <K, V> Map.Entry<K, V> getTail(LinkedHashMap<K, V> map) {
        Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
        Map.Entry<K, V> tail = null;
        while (iterator.hasNext()) {
            tail = iterator.next();
        }
        return tail;
    }


    /**
     * 是否在主线程
     */
    public static boolean isMainThread() {
        // A thread with no looper gets null here, so it never counts as the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 主线程回调
     */
    public interface MainTheardCallback {
        void run();
    }

    /**
     * 在主线程上执行任务
     */
    public static void postMainThread(MainTheardCallback mainTheardCallback) {
        // 如果是主线程，就直接运行传进来的函数即可
        if (isMainThread()) {
            mainTheardCallback.run();
        } else {
            // A new main-looper Handler per call; the post returns at once and the callback runs
            // later on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> runCallback(mainTheardCallback));
        }
    }

    private static void runCallback(MainTheardCallback callback) {
        callback.run();
    }


    /**
     * Set through setCloseListener to learn that the close button was pressed.
     */
    public interface BtnCloseListener {
        void onClose();
    }
}
