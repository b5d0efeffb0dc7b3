/*
 * Shows the red_dialog layout. When its red_line area is tapped, it opens a WebFragment for the
 * extension's goto URL through the host activity's manager, then closes. The context must be a
 * MainActivity, because onClick casts it. The extension must come from the three-argument
 * constructor, since the one-argument constructor leaves it null.
 */
package com.lanvitor.hnc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.Extension;

public class RedDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout redLine;
    private Extension extension;

    public RedDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RedDialog(Context context, int themeResId, Extension extension) {
        super(context, themeResId);
        this.context = context;
        this.extension = extension;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.red_dialog);
        redLine = (LinearLayout) findViewById(R.id.red_line);
        redLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.red_line:
                WebFragment fragment = new WebFragment();
                Bundle bundle = new Bundle();
                // The URL travels to the fragment under the key "url" in its arguments Bundle.
                bundle.putString("url", extension.getGotoUrl());
                fragment.setArguments(bundle);
                ((MainActivity)context).getManager().replace(fragment,"webFragmenta");
                // The dialog closes only after the fragment replacement has been requested.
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
