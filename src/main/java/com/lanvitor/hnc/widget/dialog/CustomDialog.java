/*
 * Builds a themed prompt from the dialog_custom layout. Builder only stores the title, the
 * message, and up to two button texts with their listeners. create() inflates the layout, fills
 * the text views and wires each button, hiding any button whose text was never set. If a button
 * has no listener, a tap simply dismisses the dialog.
 */
package com.lanvitor.hnc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvitor.hnc.R;

/**
 * 标题、内容和确定/取消两个按钮的提示框，用 Builder 创建。按钮的监听自己负责关闭对话框。
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource; Builder.create passes R.style.CustomDialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Every setter returns the builder for chaining. Nothing touches a view until create() runs.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Resolves the string resource at once through the builder's context and keeps it as a
         * plain String.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message).toString();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The resource text is resolved immediately, as in setMessage(int). Calling any positive
         * setter again replaces both the text and the listener.
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText).toString();
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and returns a new dialog that is not yet shown; the
         * caller must show it.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // Inflated with no parent, so the layout root's own layout params are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.dialog_custom_title)).setText(title);
            ((TextView) layout.findViewById(R.id.dialog_custom_message)).setText(message);

            Button positive = (Button) layout.findViewById(R.id.dialog_custom_positive);
            // Null text, which is the state when no positive setter ran, removes the button with
            // GONE.
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read from the builder at click time and receives this
                        // dialog and BUTTON_POSITIVE. The dialog stays open unless the listener
                        // dismisses it.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                positive.setVisibility(View.GONE);
            }

            Button negative = (Button) layout.findViewById(R.id.dialog_custom_negative);
            // Same rules as the positive button: null text hides it, and a missing listener makes
            // a tap just dismiss.
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            // The listener gets the dialog and BUTTON_NEGATIVE; closing is up to
                            // it.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
