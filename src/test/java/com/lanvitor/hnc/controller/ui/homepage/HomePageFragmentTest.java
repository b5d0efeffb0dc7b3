package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.*;

@RunWith(AppRunner.class)
public class HomePageFragmentTest {

    /** Tabs from the server; a tab's page is fetched when its server stamp is newer than the stored one, else the
     *  stored copy is shown; a pull resets the stamp and fetches. */
    @Test
    public void tabsFromServerAndTheCacheStampChoosesStoredOrNewPage() throws Exception {
        MainActivity main = AppDriver.startApp();
        assertTrue(AppDriver.waitFor(() -> strip(main).getChildCount() == 6, 5000));
        String[] names = {"首页", "直邮", "特卖", "美妆", "母婴", "活动"};
        for (int i = 0; i < 6; i++) assertEquals(names[i], ((TextView) strip(main).getChildAt(i)).getText().toString());

        View page = openTab(main, 3);
        int icon = R.id.homepage_commond_top_text1;
        assertTrue(AppDriver.waitFor(() -> "面部护理".equals(text(page, icon)), 5000));
        DbHelper db = DbHelper.getInstance(main);
        assertTrue(Long.parseLong(db.get("tCommonCate:3")) > 0);

        // The stored copy is marked; leaving the home page drops the copies in memory.
        db.put("CommonCate3", db.get("CommonCate3").replace("面部护理", "已存的"));
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.fragment_home);
        openTab(main, 3);
        AppDriver.settle(1500);
        assertEquals("已存的", text(page, icon));

        pull(page.findViewById(R.id.homepage_project_refresh_view), true);
        assertTrue(AppDriver.waitFor(() -> "面部护理".equals(text(page, icon)), 5000));
        assertTrue(db.get("CommonCate3").contains("\"面部护理\""));
    }

    /** Offline at start: the error toast and the no-data view; once online, its pull loads the tabs. */
    @Test
    public void offlineStartShowsNoDataViewWhosePullLoadsTheTabs() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main;
        try {
            main = AppDriver.startApp();
            assertEquals("网络错误，请稍候重试", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
            assertEquals(0, strip(main).getChildCount());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        pull(main.findViewById(R.id.nodata_refresh_layout), true);
        assertTrue(AppDriver.waitFor(() -> strip(main).getChildCount() == 6 && main.findViewById(R.id.nodata).getVisibility() == View.GONE, 5000));
    }

    /** A web tab (type 1) shows its address from the server in a WebPager. */
    @Test
    public void webTabShowsItsPage() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = openTab(main, 5);
        assertTrue(home(main).getCurrentPager() instanceof WebPager);
        assertEquals(AppDriver.server().base + "/page/tab6.html", ((WebView) page.findViewById(R.id.homepage_web)).getUrl());
    }
}
