/*
 * Starts the app logged in as a seed user and opens the my tab. It checks the profile head, the
 * order badges and the row list, then the pages opened by a row, a badge and the settings cell.
 */
package com.lanvitor.hnc.controller.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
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
        // Passing an id, phone and password starts the app with that user.
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        MyFragment my = Steps.openMy(main);
        View head = my.getContentView();
        ListView list = Steps.view(main, R.id.search_result_grid);
        assertEquals("V2", Steps.text(head, R.id.my_hy));
        assertEquals("1", Steps.text(head, R.id.textdfah));
        // A second order badge stays hidden.
        assertEquals(View.GONE, my.findViewById(R.id.textdhh).getVisibility());
        assertEquals(6, list.getAdapter().getCount()); // header and five rows
        // getView at position 2 builds the row directly from the adapter; its count shows zero
        // available.
        assertEquals("0张可用", Steps.text(list.getAdapter().getView(2, null, list), R.id.count));
        Steps.tapMyRow(main, "积分");
        assertEquals("我的积分", Steps.web(main, "title"));
        Steps.back(main);
        my.findViewById(R.id.textdfah).performClick();
        // The badge opens the web page of orders waiting to be sent.
        assertTrue(Steps.web(main, "url").endsWith("orders-waitSendGoods.html"));
        Steps.back(main);
        my.findViewById(R.id.setup).performClick();
        Steps.waitTop(main, MySettingFragment.class);
    }
}
