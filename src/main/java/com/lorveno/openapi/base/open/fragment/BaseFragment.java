/*
 * Base dialog fragment that finds its views by resource name, not by generated ID, and acts as the
 * view side of the MVP contract. onCreate turns the layout name from initViewLayout into an ID,
 * onCreateView inflates it, and onViewCreated runs init. init calls the subclass hooks for
 * presenter, views, listeners and screen adaptation, then attaches the presenter. Lifecycle
 * callbacks are passed to the shared RXFragmentLifecycleProvider. Screen auto-sizing starts in
 * onAttach and closes in onDestroyView. The loading dialog is built lazily and shown or dismissed
 * on the UI thread of the SdkProxy activity.
 */
package com.lorveno.openapi.base.open.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.contract.IBaseContract;
import com.lorveno.openapi.base.open.provider.RXFragmentLifecycleProvider;
import com.lorveno.openapi.base.open.utils.AutoScreenSizeUtils;
import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.view.dialog.LoadingDialog;
import com.lorveno.openapi.union.SdkProxy;

/**
 * @描述 BaseFragment基类
 */
public abstract class BaseFragment<T extends IBaseContract.IPresenter> extends DialogFragment implements IBaseContract.IView {

    /**
     * 获取全局的Context上下文
     */
    protected static Context getBaseContext() {
        // Comes from the SdkProxy singleton, not from this fragment's attachment, which is why it
        // can be static; every resource-name lookup below uses this context.
        return SdkProxy.getInstance().getContext();
    }

    protected static Activity getContextActivity() {
        return SdkProxy.getInstance().getActivity();
    }

    /**
     * Set by the subclass in initPresenter; it may stay null, and every use in this class checks
     * for null first.
     */
    protected T mPresenter;
    /**
     * Built on first show and set back to null on dismiss, so the next show creates a new dialog;
     * it is only touched inside runnables sent to the UI thread.
     */
    private LoadingDialog loadingDialog;
    /**
     * Layout resource ID set in onCreate from the name given by initViewLayout and read by
     * onCreateView.
     */
    private int contentViewId;

    /**
     * 释放LoadingDialog
     */
    private void dismissLoadingDialog() {
        // Setting the field to null after dismissal makes repeated hides do nothing, which matters
        // because onDestroyed can run twice.
        if (null != loadingDialog){
            loadingDialog.removeOnBackPressedListener();
            loadingDialog.removeDiaog();
            loadingDialog = null;
        }
    }

    /**
     * View绑定行为
     */
    private void attachView() {
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
    }

    /**
     * 显示基础Loading
     */
    private void showLoadingTip() {
        // Keeps one dialog instance while it exists, so repeated showLoading calls reuse it
        // instead of building another.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContextActivity());
        }
        // The tip text is looked up by string resource name through the SdkProxy context.
        loadingDialog.showDialog(ResourcesUtils.getStringFromResources(getBaseContext(), "gsdk_loading_tip"));
    }

    /**
     * 显示View
     */
    protected View activeViewVisible(String viewName, int visibility) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            // A view ID of 0 means the name did not resolve, and a null root view means there is
            // no inflated view. In both cases nothing changes and null is returned. Every helper
            // below repeats this lookup.
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view) {
                view.setVisibility(visibility);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so callers see null or a view that was found
            // but not updated.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置Text文本变化监听
     */
    protected View bindingTextChangedListener(String viewName, final TextWatcher listener) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            // A view that is not a TextView is returned as is, with no listener added.
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                // addTextChangedListener adds to the existing watchers, so calling this twice for
                // one view registers both listeners.
                textView.addTextChangedListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置Text焦点变化监听
     */
    protected View bindingTextFocusChangeListener(String viewName, final View.OnFocusChangeListener listener) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                // setOnFocusChangeListener replaces any earlier focus listener, unlike the text
                // watcher binding above.
                textView.setOnFocusChangeListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 绑定View
     */
    protected View bindingView(String viewName) {
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                // Returns null on a bad name, a missing root view or any exception.
                return getView().findViewById(viewId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置View监听
     */
    protected View bindingViewListener(String viewName, View.OnClickListener listener) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view) {
                view.setOnClickListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 清除View焦点
     */
    protected void clearFocus(String viewName) {
        try {
            View editText = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                editText = getView().findViewById(viewId);
            }
            if (null != editText) {
                editText.clearFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void copyStr(CharSequence name, String text) {
        // Uses the host from getActivity, not the SdkProxy activity. There is no try block, so the
        // fragment must be attached when this is called.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(name, text);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * 获取View中文本
     */
    protected String getText(String viewName) {
        try {
            View view = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                return textView.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gives an empty string, never null, when the view is missing, is not a TextView or the
        // lookup fails.
        return "";
    }

    /**
     * 隐藏等待Loading
     */
    @Override
    public void hideLoading() {
        removeLoadingDialog();
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput(Context context, View editText) {
        // The context only supplies the input method service; a null editText makes this do
        // nothing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != editText)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 页面初始化
     */
    protected void init() {
        // Order matters. The presenter is created before views and listeners are bound, and
        // attachView runs last, so the presenter gets this view only after its widgets are found
        // and listeners set.
        initPresenter();
        initViewById();
        initListener();
        adapterViewToScreen(getContextActivity());
        attachView();
    }

    /**
     * 重写onAttach方法主要记录当前Activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RXFragmentLifecycleProvider.getInstance().onAttach(activity);
        // Orientation is read from the activity passed in, but auto-sizing is applied to the
        // SdkProxy activity; they can differ.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 360);//竖屏方向下按照宽为360的设计图来适配
        } else {
            AutoScreenSizeUtils.getInstance().startAutoSize(getContextActivity(), 450);//横屏方向下按照宽为450的设计图来适配
        }
    }

    /**
     * 初始化Fragment，绑定LayoutId 软键盘显示滚动
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This changes the host activity's window, not just this fragment. The window pans instead
        // of resizing when the keyboard opens, and the keyboard stays hidden when the screen first
        // shows.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        RXFragmentLifecycleProvider.getInstance().onCreate();
        // Runs once per onCreate and must come before onCreateView, which inflates contentViewId.
        contentViewId = ResourcesUtils.getLayoutId(getBaseContext(), initViewLayout());
    }

    /**
     * 防止fragment重复加载，前置判断
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is always inflated and returned; an existing view is only removed from its
        // parent first.
        View view = getView();
        if (view != null) {
            ViewGroup mViewGroup = (ViewGroup) view.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(view);
            }
        }
        return inflater.inflate(contentViewId, container, false);
    }

    /**
     * 销毁Fragment对象
     */
    @Override
    public void onDestroy() {
        // onDestroyView has normally already run onDestroyed, so this is its second call in a full
        // teardown.
        super.onDestroy();
        onDestroyed();
    }

    /**
     * 销毁View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Auto-sizing is closed on the SdkProxy activity, matching the startAutoSize call in
        // onAttach.
        onDestroyed();
        AutoScreenSizeUtils.getInstance().closeAutoSize(getContextActivity());
    }

    /**
     * Fragment资源释放，同步生命周期
     */
    protected void onDestroyed() {
        // hideLoading only sends the dismissal to the UI thread, so the dialog may still be
        // visible when this returns.
        hideLoading();
        if (null != mPresenter){
            mPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 与当前Activity同步生命周期
    @Override
    public void onPause() {
        super.onPause();
        // Each lifecycle callback calls super first and then notifies the shared provider
        // singleton.
        RXFragmentLifecycleProvider.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RXFragmentLifecycleProvider.getInstance().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        RXFragmentLifecycleProvider.getInstance().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        RXFragmentLifecycleProvider.getInstance().onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // init runs on every view creation, so initPresenter and attachView repeat whenever the
        // view is recreated; the provider is told only after init finishes.
        init();
        RXFragmentLifecycleProvider.getInstance().onViewCreated();
    }

    /**
     * 关闭Loading
     */
    protected void removeLoadingDialog() {
        // Can be called from any thread: runOnUiThread runs the dismissal at once on the UI thread
        // and posts it otherwise.
        getContextActivity().runOnUiThread(BaseFragment.this::dismissLoadingDialog);
    }

    /**
     * 请求View焦点
     */
    protected void requestFocus(String viewName) {
        try {
            View editText = null;
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                editText = getView().findViewById(viewId);
            }
            if (null != editText) {
                // Makes the view focusable first, because requestFocus does nothing on a view that
                // cannot take focus.
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Background
     */
    protected View setBackground(String viewName, int resid) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view) {
                view.setBackgroundResource(resid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置ImageResource
     */
    protected View setImageResource(String viewName, int resid) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(resid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置View文本
     */
    protected View setText(String viewName, String str) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText(str);
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    // Places the cursor at the end of the text. A null str has already been set by
                    // setText before length() throws, and the exception is caught.
                    editText.setSelection(str.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置View文本Colcor
     */
    protected View setTextColor(String viewName, int resid) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view && view instanceof TextView) {
                TextView textView = (TextView) view;
                // setTextColor reads the int as an ARGB color value, so callers must pass a
                // resolved color, not a color resource ID.
                textView.setTextColor(resid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 设置不可点击
     */
    protected View setViewEnabled(String viewName, boolean enable) {
        View view = null;
        try {
            int viewId = ResourcesUtils.getViewID(getBaseContext(), viewName);
            if (viewId != 0 && getView() != null) {
                view = getView().findViewById(viewId);
            }
            if (null != view) {
                // Disables or enables the view itself only; child views keep their own state.
                view.setEnabled(enable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 显示等待Loading
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * 显示Loading
     */
    protected void showLoadingDialog() {
        // Like removeLoadingDialog, it runs immediately on the UI thread or is posted there from
        // other threads.
        getContextActivity().runOnUiThread(BaseFragment.this::showLoadingTip);
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != editText)
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 初始化View
     */
    protected abstract void initViewById();

    /**
     * Called from init after initViewById, so the views looked up by name are already bound.
     */
    protected abstract void initListener();

    /**
     * Returns a layout resource name, not an ID; onCreate resolves it through ResourcesUtils
     * before inflation.
     */
    protected abstract String initViewLayout();

    /**
     * Receives the SdkProxy activity, not getActivity, and runs after listeners are set and before
     * the presenter is attached.
     */
    protected abstract void adapterViewToScreen(Activity activity);

}
