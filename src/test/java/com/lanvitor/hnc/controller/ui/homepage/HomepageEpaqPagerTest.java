package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.*;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class HomepageEpaqPagerTest {

    /** The deals; no page 2: the server's failure closes the spinner, the list stays. A guest's "add" asks for the
     *  login; then the home badge shows the user's cart, "add" puts one in the server's cart and the count, total
     *  and badge go on from the user's cart; the badge again on return to home; the cart tap opens the cart page. */
    @Test
    public void cartAfterLoginThenAddRaisesCountTotalAndBadge() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = openTab(main, 2), home = home(main).getContentView();
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        assertTrue(until(() -> rows(list) == 7, 5000));
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        toEnd(list);
        pull(layout, false);
        assertTrue(until(() -> layout.getState() == 0, 5000));
        assertEquals(7, rows(list));
        assertEquals(View.GONE, home.findViewById(R.id.homepage_right_count).getVisibility());
        list.setSelection(0); // the first deal, 89 yuan
        AppDriver.settle(300);

        list.findViewById(R.id.homepage_epaq_item_add).performClick();
        AppDriver.settle(300);
        assertTrue(top(main) instanceof LoginFragment);
        login(main, "13800000001");
        int server = serverCart(main);
        assertTrue(until(() -> text(home, R.id.homepage_right_count).equals("" + server), 5000));
        double total = HncApplication.getInstance().getCartPrice();

        list.findViewById(R.id.homepage_epaq_item_add).performClick();
        assertTrue(until(() -> text(page, R.id.homepage_epaq_toolbar_text).equals("合计：￥" + (total + 89.0) + "（免运费）"), 5000));
        assertEquals("" + (server + 1), text(page, R.id.homepage_epaq_toolbar_count));
        assertTrue(until(() -> text(home, R.id.homepage_right_count).equals("" + (server + 1)), 5000));
        assertEquals(server + 1, serverCart(main));

        AppDriver.click(main, R.id.fragment_sort);
        ((android.widget.TextView) home.findViewById(R.id.homepage_right_count)).setText("");
        AppDriver.click(main, R.id.fragment_home);
        assertTrue(until(() -> text(home, R.id.homepage_right_count).equals("" + (server + 1)), 5000));
        AppDriver.click(main, R.id.top_right);
        assertTrue(top(main) instanceof WebFragment);
        assertTrue(top(main).getArguments().getString("url").endsWith("/page/cart.html"));
    }
}
