/*
 * A modal dialog base class whose helpers find child views by resource name at runtime through
 * ResourcesUtils instead of compiled ids. Every helper follows the same path: it resolves the name
 * to an id, treats id 0 as not found, calls findViewById, and then applies one change if the view
 * has the right type. Exceptions are caught and printed, so a missing or mistyped view gives back
 * null or does nothing. The helpers only find views after the subclass has set the dialog's
 * content view. The progress helpers share one lazily created LoadingDialog and post their work to
 * the owning Activity's UI thread.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;
import com.lorveno.openapi.base.open.utils.ToastUtils;

public class XBaseDialog extends Dialog{

    /**
     * Holds the same object as mContext, cast to Activity, so the progress helpers can use
     * runOnUiThread.
     */
    protected Activity mActivity;
    protected Context mContext;
    /**
     * Created on the first showProgressDialog call and reused after that; it stays null until
     * then.
     */
    private LoadingDialog mLoadingDialog;

    public XBaseDialog(Context context) {
        // Uses the style named gsdk_base_dialog, found by name, as the theme.
        this(context, ResourcesUtils.getStyleId(context,"gsdk_base_dialog"));
    }

    public XBaseDialog(Context context, int themeResId) {
        super(context,themeResId);
        mContext=context;
        // The context must be an Activity, or this cast throws ClassCastException and the dialog
        // is never built.
        mActivity = (Activity) context;
        // With both flags off, an outside touch or the back key cannot close the dialog, so it
        // closes only through dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(ResourcesUtils.getStyleId(mContext,"gsdk_dialog_animation"));
    }

    /**
     * Sets the visibility of the named view, for example View.GONE, and returns that view, or null
     * if the name did not resolve.
     */
    protected View activeViewVisible(String viewName, int visibility){
        View view=null;
        if (mContext==null){
            return view;
        }
        try {
            int descripID=ResourcesUtils.getViewID(mContext, viewName);
            // A resolved id of 0 means no view of that name exists, so view stays null and null is
            // returned.
            if (descripID!=0){
                view=findViewById(descripID);
            }
            if (view!=null){
                view.setVisibility(visibility);
            }
        }catch (Exception e){
            // Any failure is only printed, and the caller gets whatever view was found before it.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Only TextView instances, EditText included, receive the watcher. Each call adds another
     * watcher, so binding twice fires the listener twice.
     */
    protected View bindingTextChangedListener(String viewName, TextWatcher listener){
        View aView=null;
        if (mContext==null){return aView;}
        try{
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
            if (aView!=null&&aView instanceof TextView){
                ((TextView) aView).addTextChangedListener(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aView;
    }

    /**
     * Unlike the text watcher, setOnFocusChangeListener replaces any earlier focus listener on the
     * view.
     */
    protected View bindingTextFocusChangeListener(String viewName, View.OnFocusChangeListener listener){
        View aView=null;
        if (mContext==null){return aView;}
        try{
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
            if (aView!=null&&aView instanceof TextView){
                ((TextView) aView).setOnFocusChangeListener(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aView;
    }

    /**
     * A bare lookup by name that returns null when the name does not resolve or the lookup throws.
     */
    protected View bindingView(String viewName){
        View aView=null;
        if (mContext==null){return aView;}
        try{
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aView;
    }

    /**
     * Attaches the click listener to any view type and returns the view so the caller can keep it.
     */
    protected View bindingViewListener(String viewName, View.OnClickListener listener){
        View aView=null;
        if (mContext==null){return aView;}
        try{
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
            if (aView!=null){
                aView.setOnClickListener(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return aView;
    }

    /**
     * Does nothing when the name does not resolve.
     */
    protected void clearFocus(String viewName){
        if (mContext==null){return;}
        try{
            View aView=null;
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
            if (aView!=null){
                aView.clearFocus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when mContext is null; in every other case it places a plain-text clip
     * with the given label and returns true.
     */
    protected boolean copyStr(CharSequence description,String aStr){
        boolean bol=false;
        if (mContext==null){return bol;}
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        /*创建一个新的文本clip对象*/
        ClipData clipData = ClipData.newPlainText(description,aStr);
        /*把clip对象放在剪贴板中*/
        cm.setPrimaryClip(clipData);
        return true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Returns null when mContext is null, but an empty string when the view is missing or is not a
     * TextView, so callers can tell the two cases apart.
     */
    protected String getText(String viewName){
        String data = "";
        if (mContext==null){return null;}
        try {
            View aView=null;
            int id= ResourcesUtils.getViewID(mContext, viewName);
            if (id!=0){
                aView=findViewById(id);
            }
            if (aView!=null&&aView instanceof TextView){
                data = ((TextView) aView).getText().toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * True for both null and zero-length strings.
     */
    protected boolean isEmpty(String aStr){
        boolean bol=false;
        if (TextUtils.isEmpty(aStr)){
            bol=true;
        }
        return bol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 移除加载等待框
     */
    public void removeProgressDialog() {
        // The dismissal is posted to the UI thread, so this can be called from a worker thread. If
        // mActivity is null, nothing happens.
        if (mActivity != null) {
            mActivity.runOnUiThread(this::dismissLoadingDialog);
        }
    }

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because
     * requestFocus returns false on a view that cannot take focus.
     */
    protected void requestFocus(String viewName){
        if (mContext==null){return;}
        try{
            View aView=null;
            int viewID=ResourcesUtils.getViewID(mContext, viewName);
            if(viewID!=0){
                aView=findViewById(viewID);
            }
            if (aView!=null){
                aView.setFocusable(true);
                aView.setFocusableInTouchMode(true);
                aView.requestFocus();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * res is a drawable resource id, and it is applied only when the view is an ImageView.
     */
    protected View setImageResource(String viewName, int res){
        View view=null;
        if (mContext==null){return view;}
        try {
            int descripID=ResourcesUtils.getViewID(mContext, viewName);
            if (descripID!=0){
                view=findViewById(descripID);
            }
            if (view!=null&&view instanceof ImageView){
                ((ImageView) view).setImageResource(res);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    protected View setText(String viewName,CharSequence content){
        View view=null;
        if (mContext==null){
            return view;
        }
        try {
            int descripID=ResourcesUtils.getViewID(mContext, viewName);
            if (descripID!=0){
                view=findViewById(descripID);
            }
            if (view!=null&&view instanceof TextView){
                ((TextView) view).setText(content);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The int goes straight to TextView.setTextColor(int), which expects a packed color value and
     * not a color resource id.
     */
    protected View setTextColor(String viewName,int res){
        View view=null;
        if (mContext==null){
            return view;
        }
        try {
            int descripID=ResourcesUtils.getViewID(mContext, viewName);
            if (descripID!=0){
                view=findViewById(descripID);
            }
            if (view!=null&&view instanceof TextView){
                ((TextView) view).setTextColor(res);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Works on any view type and returns the view, or null if it was not found.
     */
    protected View setViewEnabled(String viewName,boolean enabled){
        View view=null;
        if (mContext==null){
            return view;
        }
        try {
            int descripID=ResourcesUtils.getViewID(mContext, viewName);
            if (descripID!=0){
                view=findViewById(descripID);
            }
            if (view!=null){
                view.setEnabled(enabled);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; msg is the text handed to the
     * loading dialog.
     */
    public void showProgressDialog(final String msg) {
        if (mActivity != null) {
            mActivity.runOnUiThread(() -> showLoadingDialog(msg));
        }
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(getContext(),msg);
    }

    /**
     * Builds one LoadingDialog on first use and reuses it, so repeated calls update a single
     * loading dialog instead of stacking new ones.
     */
    private void showLoadingDialog(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        mLoadingDialog.showDialog(msg);
    }

    /**
     * Does nothing if showProgressDialog was never called.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.removeDiaog();
        }
    }
}
