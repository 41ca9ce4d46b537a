/*
 * Shows a confirm dialog with a title, a message whose links can be tapped, and cancel and confirm
 * buttons, all found by resource name when the dialog is constructed. Either button runs its
 * optional caller listener and then dismisses the dialog, so listeners need not dismiss it.
 * Builder creates the dialog at once in its constructor and forwards each setter to it, so
 * settings apply in call order and build returns that same instance.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class ConfirmDialog extends XBaseDialog implements View.OnClickListener {
    TextView titleTv;
    TextView msgTv;
    Button cancelBtn;
    Button confirmBtn;
    /**
     * Both click listeners are optional; while null, the matching button only dismisses.
     */
    private View.OnClickListener cancelClick;
    private View.OnClickListener confirmClick;

    public ConfirmDialog(Context context) {
        super(context);
        initView(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * 初始化View
     */
    protected void initView(Context context) {
        // The layout is set and views looked up in the constructor, so the setters below work
        // before show; msgTv and both buttons are used right away, so the layout must contain
        // those ids.
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_confirm_dialog"));
        titleTv = findViewById(ResourcesUtils.getViewID(context, "gsdk_confirm_titleTv"));
        msgTv = findViewById(ResourcesUtils.getViewID(context, "gsdk_confirm_msgTv"));
        cancelBtn = findViewById(ResourcesUtils.getViewID(context, "gsdk_confirm_cancelBtn"));
        confirmBtn = findViewById(ResourcesUtils.getViewID(context, "gsdk_confirm_confirmBtn"));

        // LinkMovementMethod makes link spans in a CharSequence message tappable, and the
        // transparent highlight color removes the tap highlight on them.
        msgTv.setMovementMethod(LinkMovementMethod.getInstance());
        msgTv.setHighlightColor(context.getResources().getColor(ResourcesUtils.getColorId(context, "gsdk_color_transparent")));
        cancelBtn.setOnClickListener(this);
        // The cancel button gets its own look from the selected state and an explicit text color;
        // the confirm button keeps its layout styling.
        cancelBtn.setSelected(true);
        cancelBtn.setTextColor(ResourcesUtils.getColorFromRes(context, "gsdk_color_ff2897fb"));
        confirmBtn.setOnClickListener(this);
    }

    /**
     * 处理按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Ids are resolved by name against mContext on each click; the caller listener runs before
        // dismiss, so it still sees the dialog showing, and clicks from any other view are
        // ignored.
        if (view.getId() == ResourcesUtils.getViewID(mContext, "gsdk_confirm_cancelBtn")) {
            if (cancelClick != null) {
                cancelClick.onClick(view);
            }
            dismiss();
        } else if (view.getId() == ResourcesUtils.getViewID(mContext, "gsdk_confirm_confirmBtn")) {
            if (confirmClick != null) {
                confirmClick.onClick(view);
            }
            dismiss();
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setCancelButtonVisible(int visible) {
        if (cancelBtn != null) {
            cancelBtn.setVisibility(visible);
        }
    }

    public void setCancelClick(View.OnClickListener cancelClick) {
        this.cancelClick = cancelClick;
    }

    public void setCancelText(String text) {
        if (cancelBtn != null) {
            cancelBtn.setText(text);
        }
    }

    public void setConfirmButtonVisible(int visible) {
        if (confirmBtn != null) {
            confirmBtn.setVisibility(visible);
        }
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        this.confirmClick = confirmClick;
    }

    public void setConfirmText(String text) {
        if (confirmBtn != null) {
            confirmBtn.setText(text);
        }
    }

    public void setMsg(String msg) {
        if (msgTv != null) {
            // An empty or null message hides the message view instead of clearing it, and a later
            // non-empty message sets the text without making the view visible again.
            if (!TextUtils.isEmpty(msg)) {
                msgTv.setText(msg);
            } else {
                msgTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The CharSequence overload keeps spans such as links, which the movement method set in
     * initView makes tappable.
     */
    public void setMsg(CharSequence msg) {
        if (msgTv != null) {
            if (!TextUtils.isEmpty(msg)) {
                msgTv.setText(msg);
            } else {
                msgTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes Gravity constants, the same values TextView.setGravity accepts.
     */
    public void setMsgGravity(int alignment) {
        if (msgTv != null) {
            msgTv.setGravity(alignment);
        }
    }

    /**
     * add is extra spacing in pixels and mult is the line-height multiplier, passed straight to
     * TextView.setLineSpacing.
     */
    public void setMsgLineSpacing(float add, float mult) {
        if (msgTv != null) {
            msgTv.setLineSpacing(add, mult);
        }
    }

    /**
     * Overloads Dialog.setTitle: a String argument picks this version, which writes to the
     * layout's title view rather than the window title, and an empty title hides that view.
     */
    public void setTitle(String title) {
        if (titleTv != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps one ConfirmDialog created when the builder is constructed; each setter applies
     * immediately and returns the builder for chaining.
     */
    public static class Builder {
        ConfirmDialog confirmDialog;

        public Builder(Activity activity) {
            confirmDialog = new ConfirmDialog(activity);
        }

        /**
         * A style id of 0 or less falls back to the constructor with the default theme.
         */
        public Builder(Activity activity, int R_style) {
            if (R_style > 0) {
                confirmDialog = new ConfirmDialog(activity, R_style);
            } else {
                confirmDialog = new ConfirmDialog(activity);
            }
        }

        /**
         * Returns the same instance every time; calling build twice does not create a second
         * dialog.
         */
        public ConfirmDialog build() {
            return confirmDialog;
        }

        public Builder setCancelButtonVisible(int visible) {
            if (confirmDialog != null) {
                confirmDialog.setCancelButtonVisible(visible);
            }
            return this;
        }

        public Builder setCancelClick(View.OnClickListener v) {
            if (confirmDialog != null) {
                confirmDialog.setCancelClick(v);
            }
            return this;
        }

        public Builder setCancelText(String text) {
            if (confirmDialog != null) {
                confirmDialog.setCancelText(text);
            }
            return this;
        }

        public Builder setConfirmButtonVisible(int visible) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmButtonVisible(visible);
            }
            return this;
        }

        public Builder setConfirmClick(View.OnClickListener v) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmClick(v);
            }
            return this;
        }

        public Builder setConfirmText(String text) {
            if (confirmDialog != null) {
                confirmDialog.setConfirmText(text);
            }
            return this;
        }

        /**
         * A String argument picks the String overload below, which behaves the same; only this
         * CharSequence version keeps spans.
         */
        public Builder setMsg(CharSequence contentsText) {
            if (confirmDialog != null) {
                confirmDialog.setMsg(contentsText);
            }
            return this;
        }

        public Builder setMsg(String contentsText) {
            if (confirmDialog != null) {
                confirmDialog.setMsg(contentsText);
            }
            return this;
        }

        public Builder setMsgGravity(int alignment) {
            if (confirmDialog != null) {
                confirmDialog.setMsgGravity(alignment);
            }
            return this;
        }

        public Builder setMsgLineSpacing(float add, float mult) {
            if (confirmDialog != null) {
                confirmDialog.setMsgLineSpacing(add, mult);
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (confirmDialog != null) {
                confirmDialog.setTitle(title);
            }
            return this;
        }
    }
}
