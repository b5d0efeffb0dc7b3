/*
 * Builds a two-button dialog, either from a view the caller supplies or by inflating login_dialog
 * with a transparent background. The constructor sets the content, finds both image buttons, and
 * routes their clicks to this dialog's onClick, so any supplied view must contain btn_pos and
 * btn_cancle. A caller can attach a listener to each button. A button with no listener simply
 * dismisses the dialog.
 */
package com.lanvitor.hnc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvitor.hnc.R;

public class LoginDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private View mView;

    private ImageView imgPos;
    private ImageView imgNav;

    private View.OnClickListener imgPosOnClickListener;
    private View.OnClickListener imgNavOnClickListener;

    public LoginDialog(Context context) {
        // A theme of 0 means "no theme given", so the two-argument constructor falls back to
        // DialogStyle.
        this(context, 0, null);
    }

    public LoginDialog(Context context,
                          int dialogTheme, View view) {
        super(context, dialogTheme == 0 ? R.style.DialogStyle : dialogTheme);
        mView = view;
        mContext = context;
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.login_dialog, null);
            mView.setBackgroundResource(android.R.color.transparent);
        }
        // The order matters: initListener relies on initView having found both buttons, or it
        // would call a method on a null ImageView.
        init();
        initView();
        initData();
        initListener();
    }

    private void init() {
        this.setContentView(mView);
    }

    private void initView() {
        imgPos=(ImageView)mView.findViewById(R.id.btn_pos);
        imgNav=(ImageView)mView.findViewById(R.id.btn_cancle);
    }

    private void initData() {

    }
    private void initListener() {
        imgNav.setOnClickListener(this);
        imgPos.setOnClickListener(this);
    }

    /**
     * Listeners can be set at any time, because onClick reads them only when a click happens.
     */
    public void setPosOnClick(View.OnClickListener l){
        imgPosOnClickListener=l;
    }

    public void setNavOnClick(View.OnClickListener l){
        imgNavOnClickListener=l;
    }

    @Override
    public void onClick(View view) {
        // When a listener is installed, the dialog is not dismissed for it; the listener must
        // close the dialog itself if it should close.
        if (view==imgNav){
            if (imgNavOnClickListener!=null)
                imgNavOnClickListener.onClick(view);
            else
            dismiss();
        }else if (view==imgPos){
            if (imgPosOnClickListener!=null)
                imgPosOnClickListener.onClick(view);
            else
            dismiss();
        }
    }
}
