package com.lanvitor.hnc.controller.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.CartInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class HomepageEpaqPagerTest {

    /** The deals; no page 2: the server's failure closes the spinner, the list stays. A guest's "add" asks for the
     *  login; then the home badge shows the user's cart, "add" puts one in the server's cart and the count, total
     *  and badge go on from the user's cart; the badge again on return to home; the cart tap opens the cart page. */
    @Test
    public void cartAfterLoginThenAddRaisesCountTotalAndBadge() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = Steps.openTab(main, 2), home = Steps.home(main).getContentView();
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        Steps.until(() -> Steps.rows(list) == 7);
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        Steps.toEnd(list);
        Steps.pull(layout, false);
        Steps.until(() -> layout.getState() == 0);
        assertEquals(7, Steps.rows(list));
        assertEquals(View.GONE, home.findViewById(R.id.homepage_right_count).getVisibility());
        list.setSelection(0); // the first deal, 89 yuan
        AppDriver.settle(300);

        list.findViewById(R.id.homepage_epaq_item_add).performClick();
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        assertNull(Steps.login(main, "13800000001", "123456"));
        CartInfo cart = Steps.serverCart(main);
        int server = cart.number;
        Steps.until(() -> Steps.text(home, R.id.homepage_right_count).equals("" + server));
        double total = cart.totalPrice;

        list.findViewById(R.id.homepage_epaq_item_add).performClick();
        Steps.until(() -> Steps.text(page, R.id.homepage_epaq_toolbar_text).equals("合计：￥" + (total + 89.0) + "（免运费）"));
        assertEquals("" + (server + 1), Steps.text(page, R.id.homepage_epaq_toolbar_count));
        Steps.until(() -> Steps.text(home, R.id.homepage_right_count).equals("" + (server + 1)));
        assertEquals(server + 1, Steps.serverCart(main).number);

        AppDriver.click(main, R.id.fragment_sort);
        ((TextView) home.findViewById(R.id.homepage_right_count)).setText("");
        AppDriver.click(main, R.id.fragment_home);
        Steps.until(() -> Steps.text(home, R.id.homepage_right_count).equals("" + (server + 1)));
        AppDriver.click(main, R.id.top_right);
        assertTrue(Steps.top(main) instanceof WebFragment);
        assertTrue(Steps.top(main).getArguments().getString("url").endsWith("/page/cart.html"));
    }
}
