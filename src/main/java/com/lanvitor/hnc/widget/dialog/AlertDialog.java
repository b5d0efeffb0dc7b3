/*
 * Shows a dialog built from the alertdialog layout, with its root sized to 260 by 425 dp. Its
 * image and two text views are public fields that callers fill in. Those fields are only assigned
 * in onCreate, so they stay null until the dialog has been created. Tapping anywhere on the root
 * layout closes the dialog.
 */
package com.lanvitor.hnc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.widget.image.CustomImageView;

public class AlertDialog extends Dialog implements View.OnClickListener {

    /**
     * This is kept only so onCreate can convert dp to pixels for this dialog's screen.
     */
    private Context context;
    private LinearLayout alertdialog_linear;
    public CustomImageView image;
    public TextView name;
    public TextView yhuan;


    public AlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.alertdialog);
        // The dp values are converted to whole pixels first, so the root layout gets the same
        // physical size on any screen density.
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxInt(context, 260.0F),
                ScreenUtils.dpToPxInt(context, 425.0F));
        alertdialog_linear = (LinearLayout) findViewById(R.id.alertdialog_linear);
        alertdialog_linear.setOnClickListener(this);
        alertdialog_linear.setLayoutParams(imagebtn_params);
        image=(CustomImageView)findViewById(R.id.alertdialog_image);
        name=(TextView)findViewById(R.id.alertdialog_name);
        yhuan=(TextView)findViewById(R.id.alertdialog_yhuan);
    }

    @Override
    public void onClick(View view) {
        // Only the root layout is registered with this listener, so every other id falls through
        // to default and does nothing.
        switch (view.getId()) {
            case R.id.alertdialog_linear:
                this.dismiss();
                break;
            default:
                break;

        }
    }

    public interface LeaveMyDialogListener {
        public void onClick(View view);
    }

}
