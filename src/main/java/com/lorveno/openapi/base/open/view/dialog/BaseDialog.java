/*
 * Provides a base dialog that pairs with a presenter and finds its child views by resource name
 * instead of by generated id. It wraps the content in a root layout that hides itself while the
 * activity's orientation differs from the one captured at creation, and it manages one loading
 * dialog at a time. onCreate starts screen auto-sizing, sets the keyboard mode and watches system
 * UI visibility, then runs init, which calls the subclass hooks in a fixed order and attaches the
 * presenter last. dismiss undoes this: it detaches the presenter, removes the loading dialog and
 * stops auto-sizing. Most helpers resolve the name through ResourcesUtils against the SDK context,
 * do nothing when the id is 0 or the view is missing, and return the found view or null.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.contract.IBaseContract;
import com.lorveno.openapi.base.open.utils.AutoScreenSizeUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.union.SdkProxy;

public abstract class BaseDialog<T extends IBaseContract.IPresenter> extends Dialog implements IBaseContract.IView {
    /**
     * Orientation of the SDK activity, captured in onCreate; it picks the auto-size value there,
     * and DialogRootView compares later configuration changes against it.
     */
    protected int mOrientation;
    /**
     * Created on the first showLoading and reset to null when removed, so a show after a hide
     * builds a new instance; it is only read or written inside runOnUiThread tasks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Assigned by the subclass in initPresenter; it may stay null, in which case attach and detach
     * are skipped.
     */
    protected T mPresenter;
    /**
     * While null, the top-bar close and back buttons fall back to dismissing the dialog.
     */
    private View.OnClickListener topBarCloseListener = null;
    private View.OnClickListener topBarBackListener = null;


    public BaseDialog(Context context) {
        // Both constructors make the dialog non-cancelable and ignore outside touches, so the
        // default back and touch handling never closes it; it closes through dismiss, the top-bar
        // handlers or subclass code.
        super(context, ResourcesUtils.getStyleId(context, "gsdk_base_dialog"));
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context, "gsdk_dialog_animation"));
        // The no-title feature is requested on the window and on the dialog before any content is
        // set, because Android rejects requestFeature after content exists.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(context, "gsdk_dialog_animation"));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Runs on every system UI visibility change and re-applies the immersive flags on the UI
     * thread, so bars the user swipes in are hidden again; the visibility value is ignored.
     */
    private static void onSystemUiVisibilityChanged(final Activity activity, final View decorView, int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSystemUi(decorView);
            }
        });
    }

    /**
     * 调整视图以适应屏幕
     */
    protected abstract void adapterViewToScreen(Activity activity);

    /**
     * 添加View的监听者
     */
    protected abstract void initListener();

    /**
     * 初始化Presenter
     * 必须实现的方法
     */
    protected abstract void initPresenter();

    /**
     * 初始化View
     */
    protected abstract void initViewById();

    /**
     * 初始化View布局资源
     */
    protected abstract void initViewLayout();

    /**
     * T Presenter 绑定View
     */
    private void attachView() {
        // Null-checked because a subclass may leave mPresenter unset.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * 关闭栏点击事件
     */
    private void onTopBarCloseClick(View v) {
        // A custom listener replaces the default dismiss entirely, so it must dismiss the dialog
        // itself if that is wanted.
        if (topBarCloseListener != null) {
            topBarCloseListener.onClick(v);
            return;
        }
        dismiss();
    }

    /**
     * On KitKat and later this hides the status and navigation bars in sticky immersive mode with
     * a stable layout; older versions only hide the navigation bar.
     */
    private static void hideSystemUi(View mDecorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * 获取基础的Context
     */
    protected static Context getBaseContext() {
        // Both context getters go through the SdkProxy singleton, not the dialog's own context:
        // view-name lookups and the clipboard use this context, while the keyboard and auto-size
        // calls use the activity.
        return SdkProxy.getInstance().getContext();
    }

    /**
     * 获取当前的Activity
     */
    protected static Activity getContextActivity() {
        return SdkProxy.getInstance().getActivity();
    }

    /**
     * Applies activeType (View.VISIBLE, INVISIBLE or GONE) to the named view and returns it, or
     * null when the name does not resolve; the showTopBar helpers turn that null into a false
     * result.
     */
    protected View activeViewVisible(String viewName, int activeType) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null) {
                view.setVisibility(activeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Adds the watcher rather than replacing one, so calling this twice for the same view
     * registers it twice; a match that is not a TextView is returned unchanged.
     */
    protected View bindingTextChangedListener(String viewName, TextWatcher textWatcher) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).addTextChangedListener(textWatcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces any focus listener already on the view, and only does so when the view is a
     * TextView.
     */
    protected View bindingTextFocusChangeListener(String viewName, View.OnFocusChangeListener onFocusChangeListener) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setOnFocusChangeListener(onFocusChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Plain name-to-view lookup that returns null when the name is unknown or the lookup throws.
     */
    protected View bindingView(String viewName) {
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                return findViewById(vid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected View bindingViewListener(String viewName, View.OnClickListener onClickListener) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected void clearFocus(String viewName) {
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            View view = null;
            if (vid != 0) {
                view = findViewById(vid);
            }

            if (view != null) {
                view.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when the SDK context is missing; otherwise it puts the content on the
     * primary clip as plain text under the given label.
     */
    protected boolean copyStr(CharSequence lable, String content) {
        if (getBaseContext() == null) {
            return false;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(lable, content);
        clipboardManager.setPrimaryClip(mClipData);
        return true;
    }

    @Override
    public void dismiss() {
        // The window closes first, then the presenter is detached and loading removed, and finally
        // the auto-sizing started in onCreate is turned off for the SDK activity.
        super.dismiss();
        onDestroyed();
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down while showing, the keyboard is hidden if the focused view is an
        // EditText and the touch lands outside it; the event is always passed on, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isShowing()) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getContextActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns an empty string when the view is missing, is not a TextView or the lookup throws, so
     * callers cannot tell these cases apart from an empty field.
     */
    protected String getText(String viewName) {
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            View view = null;
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    /**
     * Gets the input service from the given context but uses the dialog's own focused view, and
     * does nothing when no view has focus.
     */
    protected void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        // The presenter is created first so the hooks can use it, and attachView runs last so the
        // presenter only sees this view after layout, views, listeners and screen adaptation are
        // in place; if initViewLayout calls setContentView, the top-bar defaults are applied
        // before initViewById.
        initPresenter();
        initViewLayout();
        initViewById();
        initListener();
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    protected void initTopBarListener() {
        // The handlers read the listener fields at click time, so setTopBarBackListener and
        // setTopBarCloseListener work whether they are called before or after this.
        bindingViewListener("gsdk_top_bar_backIv", view -> onTopBarBackClick(view));
        bindingViewListener("gsdk_top_bar_closeIv", view -> onTopBarCloseClick(view));
    }

    protected void initTopBarView() {
        // Each setContentView resets the top bar to hidden buttons and a hidden empty title;
        // subclasses reveal pieces afterwards.
        showTopBarBackBtn(false);
        showTopBarCloseBtn(false);
        showTopBarTitle(false, "");
    }

    protected boolean isEmpty(CharSequence cs) {
        return TextUtils.isEmpty(cs);
    }

    /**
     * Returns true when the focused view is an EditText and the touch lies outside the rectangle
     * given by its location in the window and its size, with the edges counted as outside.
     * Example: an EditText at (100, 200) sized 300x80 keeps the keyboard only for x in (100, 400)
     * and y in (200, 280); a touch at x=400 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        } else {
            return false;
        }
    }

    /**
     * 返回按键点击
     */
    @Override
    public void onBackPressed() {
        // Dialog's default handling runs first and does not cancel here because the dialog is
        // non-cancelable; then onBackPressedClick runs, which is also where back presses on the
        // loading dialog lead.
        super.onBackPressed();
        onBackPressedClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is captured before auto-sizing so the root view can detect rotation later;
        // portrait passes 360 to startAutoSize and any other orientation passes 450.
        mOrientation = getContextActivity().getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);
        } else {
            //横屏
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 450);
        }
        // The window pans for the keyboard instead of resizing, and the keyboard stays hidden when
        // the dialog first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registers the listener on the activity's decor view, not the dialog's, replacing any
        // listener set there; the immersive flags are only applied when the visibility next
        // changes.
        setSystemUiVisibility();
        init();
    }

    /**
     * 销毁
     */
    protected void onDestroyed() {
        // hideLoading only posts the removal to the UI thread, so the loading dialog can still be
        // visible briefly after this returns.
        hideLoading();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    protected void removeLoadingDialog() {
        // Posting to the SDK activity's UI thread lets showLoading and hideLoading be called from
        // any thread, but it needs getContextActivity to return an activity.
        getContextActivity().runOnUiThread(() -> dismissLoadingDialog());
    }

    protected void requestFocus(String viewName) {
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            View view = null;
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null) {
                // The view is made focusable in both modes first, because requestFocus has no
                // effect on a view that cannot take focus.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both setContentView overloads wrap the content in DialogRootView so a rotation can hide
        // it, then reset and wire the top bar; when the layout has no top-bar ids, those helpers
        // do nothing.
        FrameLayout frameLayout = new DialogRootView(getContext());
        // Inflating with a null parent drops the layout root's layout params, so the FrameLayout's
        // default params apply.
        frameLayout.addView(LayoutInflater.from(getContext()).inflate(layoutResID, null, false));
        super.setContentView(frameLayout);
        initTopBarView();
        initTopBarListener();
    }

    protected View setImageResource(String viewName, int resId) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Does nothing when there is no SDK activity or decor view.
     */
    public void setSystemUiVisibility() {
        final Activity activity = getContextActivity();
        if (activity != null) {
            final View decorView = activity.getWindow().getDecorView();
            if (decorView != null) {
                //监听系统可见度发生改变时调用。
                decorView.setOnSystemUiVisibilityChangeListener
                        (
                                new View.OnSystemUiVisibilityChangeListener() {
                                    @Override
                                    public void onSystemUiVisibilityChange(int visibility) {
                                        onSystemUiVisibilityChanged(activity, decorView, visibility);
                                    }
                                }
                        );
            }
        }
    }

    /**
     * Sets itself GONE while the activity's orientation differs from mOrientation and VISIBLE once
     * they match again, but only while the dialog is showing; a dialog opened in portrait
     * disappears on turning to landscape and comes back on turning back to portrait.
     */
    private class DialogRootView extends FrameLayout {
        public DialogRootView(Context context) {
            super(context);
        }

        public DialogRootView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DialogRootView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Reads the orientation from the activity's resources rather than from newConfig.
            int curOrientation = getContextActivity().getResources().getConfiguration().orientation;
            if (mOrientation != curOrientation) {
                if (isShowing()) {
                    setVisibility(View.GONE);
                }
            } else {
                if (isShowing()) {
                    setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The view is returned even when it is not a TextView, so a non-null result only means the
     * name resolved.
     */
    protected View setText(String viewName, CharSequence text) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected View setTextColor(String viewName, int color) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected void setTopBarBackListener(View.OnClickListener topBarBackListener) {
        this.topBarBackListener = topBarBackListener;
    }

    protected void setTopBarCloseListener(View.OnClickListener topBarCloseListener) {
        this.topBarCloseListener = topBarCloseListener;
    }

    protected View setViewEnabled(String viewName, boolean enabled) {
        View view = null;
        try {
            int vid = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (vid != 0) {
                view = findViewById(vid);
            }
            if (view != null) {
                view.setEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * showLoading lands here; creation is posted to the activity's UI thread, so a hideLoading
     * posted afterwards runs after it.
     */
    protected void showLoadingDialog() {
        getContextActivity().runOnUiThread(() -> createAndShowLoading());
    }

    protected void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected boolean showTitleBar(Boolean isShow) {
        return activeViewVisible("oiunify_rl_title_bar_mc", isShow ? View.VISIBLE : View.GONE) != null;
    }

    protected boolean showTopBarBackBtn(boolean isShow) {
        return activeViewVisible("gsdk_top_bar_backIv", isShow ? View.VISIBLE : View.GONE) != null;
    }

    protected boolean showTopBarCloseBtn(boolean isShow) {
        return activeViewVisible("gsdk_top_bar_closeIv", isShow ? View.VISIBLE : View.GONE) != null;
    }

    protected boolean showTopBarTitle(boolean isShow, CharSequence text) {
        // The text is set before the visibility, and true means both lookups found the view;
        // because && short-circuits, a missing title view skips the visibility change.
        return setText("gsdk_top_bar_titleTv", text) != null && activeViewVisible("gsdk_top_bar_titleTv", isShow ? View.VISIBLE : View.GONE) != null;
    }

    /**
     * 关闭栏回退点击事件
     */
    private void onTopBarBackClick(View v) {
        if (topBarBackListener != null) {
            topBarBackListener.onClick(v);
            return;
        }
        dismiss();
    }

    @Override
    public void setContentView(View view) {
        FrameLayout frameLayout = new DialogRootView(getContext());
        frameLayout.addView(view);
        super.setContentView(frameLayout);
        initTopBarView();
        initTopBarListener();
    }

    /**
     * The back listener is removed before the dialog is taken down so later back presses no longer
     * reach onBackPressedClick; clearing the field makes the next showLoading build a new
     * LoadingDialog.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.removeOnBackPressedListener();
            loadingDialog.removeDiaog();
            loadingDialog = null;
        }
    }

    /**
     * Kept in a field so the same instance is added on each show and removed when loading is
     * dismissed.
     */
    private LoadingDialog.OnBackPressedListener onBackPressedListener = () -> onLoadingBackPressed();

    private void onLoadingBackPressed() {
        onBackPressedClick();
    }

    private void createAndShowLoading() {
        // A second showLoading without a hide reuses the existing dialog but adds the listener
        // again and shows the loading text again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContextActivity());
        }
        loadingDialog.addOnBackPressedListener(onBackPressedListener);
        loadingDialog.showDialog(ResourcesUtils.getStringFromResources(getBaseContext(), "gsdk_loading_tip"));
    }
}
