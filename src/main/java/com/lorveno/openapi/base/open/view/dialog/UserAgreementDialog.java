/*
 * Presents a title, an agreement body and a statement that can hold tappable links, with disagree
 * and agree buttons below them. The constructor inflates and styles every view, so each Builder
 * setter writes straight into a view that already exists. Either button first calls its optional
 * listener and then dismisses the dialog, which leaves the outcome entirely to those listeners.
 */
package com.lorveno.openapi.base.open.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorveno.openapi.base.open.utils.ResourcesUtils;

public class UserAgreementDialog extends XBaseDialog implements View.OnClickListener {
    TextView titleTv;
    TextView contentTv;
    TextView statementTv;
    Button disagreeBtn;
    Button agreeBtn;

    /**
     * Set only through the Builder; when it is null, the button just dismisses.
     */
    View.OnClickListener disagreeBtnClickListener;
    View.OnClickListener agreeBtnClickListener;

    public UserAgreementDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "gsdk_user_agreement_dialog_layout"));
        titleTv = findViewById(ResourcesUtils.getViewID(context, "gsdk_user_agreement_titleTv"));
        contentTv = findViewById(ResourcesUtils.getViewID(context, "gsdk_user_agreement_contentTv"));
        statementTv = findViewById(ResourcesUtils.getViewID(context, "gsdk_user_agreement_statementTv"));
        disagreeBtn = findViewById(ResourcesUtils.getViewID(context, "gsdk_user_agreement_disagreeBtn"));
        agreeBtn = findViewById(ResourcesUtils.getViewID(context, "gsdk_user_agreement_agreeBtn"));
        // Adds 2px of extra spacing and a 1.4 multiplier, so a line whose natural height is 20px
        // becomes 20 × 1.4 + 2 = 30px.
        contentTv.setLineSpacing(2, 1.4f);
        statementTv.setLineSpacing(2, 1.4f);
        // LinkMovementMethod makes ClickableSpan parts respond to taps. It matters only for the
        // CharSequence overload of setStatementText, since a plain String carries no spans.
        statementTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight removes the colored box that would otherwise flash behind a
        // tapped link.
        statementTv.setHighlightColor(context.getResources().getColor(ResourcesUtils.getColorId(context, "gsdk_color_transparent")));
        disagreeBtn.setOnClickListener(this);
        // Marks the disagree button as selected so selector-based backgrounds show their selected
        // state, and sets its text color in code, overriding whatever the layout gave it.
        disagreeBtn.setSelected(true);
        disagreeBtn.setTextColor(ResourcesUtils.getColorFromRes(context, "gsdk_color_ff2897fb"));
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved from names at click time; a view that is neither button falls through
        // and nothing happens.
        if (view.getId() == ResourcesUtils.getViewID(mContext, "gsdk_user_agreement_disagreeBtn")) {
            if (disagreeBtnClickListener != null) {
                disagreeBtnClickListener.onClick(view);
            }
            dismiss();
        } else if (view.getId() == ResourcesUtils.getViewID(mContext, "gsdk_user_agreement_agreeBtn")) {
            if (agreeBtnClickListener != null) {
                agreeBtnClickListener.onClick(view);
            }
            dismiss();
        }

    }

    public static class Builder {

        UserAgreementDialog userAgreementDialog;

        private Builder(Activity activity) {
            userAgreementDialog = new UserAgreementDialog(activity);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        /**
         * Returns the dialog created in the constructor, so build() always yields the same
         * instance, and setters called after build() still change it.
         */
        public UserAgreementDialog build() {
            return userAgreementDialog;
        }

        public Builder setTitleText(String title) {
            // titleTv is the one view that initView never dereferences, so if it is missing only
            // this text is dropped.
            if (userAgreementDialog != null && userAgreementDialog.titleTv != null) {
                userAgreementDialog.titleTv.setText(title);
            }
            return this;
        }

        public Builder setContentText(String content) {
            if (userAgreementDialog != null && userAgreementDialog.contentTv != null) {
                userAgreementDialog.contentTv.setText(content);
            }
            return this;
        }

        public Builder setStatementText(String statement) {
            if (userAgreementDialog != null && userAgreementDialog.statementTv != null) {
                userAgreementDialog.statementTv.setText(statement);
            }
            return this;
        }

        /**
         * Use this overload to keep spans such as ClickableSpan links, which the
         * LinkMovementMethod set in initView makes tappable.
         */
        public Builder setStatementText(CharSequence statement) {
            if (userAgreementDialog != null && userAgreementDialog.statementTv != null) {
                userAgreementDialog.statementTv.setText(statement);
            }
            return this;
        }

        public Builder setDisagreeBtnText(String disagree) {
            if (userAgreementDialog != null && userAgreementDialog.disagreeBtn != null) {
                userAgreementDialog.disagreeBtn.setText(disagree);
            }
            return this;
        }

        public Builder setAgreeBtnText(String agree) {
            if (userAgreementDialog != null && userAgreementDialog.agreeBtn != null) {
                userAgreementDialog.agreeBtn.setText(agree);
            }
            return this;
        }

        public Builder setDisagreeBtnClickListener(View.OnClickListener onClickListener) {
            if (userAgreementDialog != null) {
                userAgreementDialog.disagreeBtnClickListener = onClickListener;
            }
            return this;
        }

        public Builder setAgreeBtnClickListener(View.OnClickListener onClickListener) {
            if (userAgreementDialog != null) {
                userAgreementDialog.agreeBtnClickListener = onClickListener;
            }
            return this;
        }
    }
}
