// Stand-in for the map screen of the map SDK (a renderer that cannot be had here): it shows the coordinates.
package com.microshop.chat.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalor.fragment.DFragment;

public class BaiduMapFragment extends DFragment {

    @Override
    public int getContentViewId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        Button back = new Button(getActivity());
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView position = new TextView(getActivity());
        position.setTextColor(0xFF333333);
        position.setText("纬度 " + getArguments().getDouble("latitude") + "\n经度 " + getArguments().getDouble("longitude"));
        layout.addView(back);
        layout.addView(position);
        return layout;
    }
}
