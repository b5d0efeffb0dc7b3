package com.lanvitor.hnc.controller.ui.my;

import static com.lanvitor.hnc.controller.ui.my.MyDriver.*;
import static org.junit.Assert.*;

import android.view.View;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.my.set.MySettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyFragmentTest {

    /** Profile, badges and rows show; a row, an order badge and the settings cell open their pages. */
    @Test
    public void myTabShowsProfileAndOpensPages() throws Exception {
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        MyFragment my = openMy(main);
        View head = my.getContentView();
        assertEquals("V2", text(head, R.id.my_hy));
        assertEquals("1", text(head, R.id.textdfah));
        assertEquals(View.GONE, my.findViewById(R.id.textdhh).getVisibility());
        assertEquals(6, list(my).getAdapter().getCount()); // header and five rows
        assertEquals("0张可用", text(list(my).getAdapter().getView(2, null, list(my)), R.id.count));
        tapRow(main, "积分");
        assertEquals("我的积分", web(main, "title"));
        back(main, my);
        my.findViewById(R.id.textdfah).performClick();
        assertTrue(web(main, "url").endsWith("orders-waitSendGoods.html"));
        back(main, my);
        my.findViewById(R.id.setup).performClick();
        waitTop(main, MySettingFragment.class);
    }
}
