/*
 * Opens the customer service page from home and checks four things: the WebView loads the server's
 * customer.html, the banner is hidden, and back first goes back in the page's own history. Only
 * once the page has no history left does back return home with the banner shown again.
 */
package com.lanvitor.hnc.controller.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class WebFragmentTest {

    /** Home's customer service opens its address over the hidden tab bar; back walks the page's own history first,
     *  then returns home with the bar. */
    @Test
    public void customerServiceFromHomeAndBack() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.homepage_customer);
        WebFragment web = (WebFragment) Steps.top(main);
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // The expected address is built from the server's base, so it matches whatever port the
        // run uses.
        String customer = AppDriver.server().base + "/customer.html";
        assertEquals(customer, shadowOf(view).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.banner).getVisibility());

        // Two history entries let the WebView go back. Back then calls goBack once and leaves the
        // same WebFragment on top.
        shadowOf(view).pushEntryToHistory(customer);
        shadowOf(view).pushEntryToHistory(AppDriver.server().base + "/page/faq.html");
        Steps.back(main);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertSame(web, Steps.top(main));
        // With going back turned off, the next back press closes the web screen instead.
        shadowOf(view).setCanGoBack(false);
        Steps.back(main);
        assertTrue(Steps.top(main) instanceof HomePageFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
    }
}
