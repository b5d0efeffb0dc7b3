package com.lanvitor.hnc.controller.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class HomePageFragmentTest {

    /** Tabs from the server; a tab's page is fetched when its server stamp is newer than the stored one, else the
     *  stored copy is shown; a pull resets the stamp and fetches. A web tab (type 1) shows its address from the
     *  server in a WebPager. */
    @Test
    public void tabsFromServerAndTheCacheStampChoosesStoredOrNewPage() throws Exception {
        MainActivity main = AppDriver.startApp();
        Steps.until(() -> Steps.strip(main).getChildCount() == 6);
        String[] names = {"首页", "直邮", "特卖", "美妆", "母婴", "活动"};
        for (int i = 0; i < 6; i++) assertEquals(names[i], ((TextView) Steps.strip(main).getChildAt(i)).getText().toString());

        View page = Steps.openTab(main, 3);
        int icon = R.id.homepage_commond_top_text1;
        Steps.until(() -> "面部护理".equals(Steps.text(page, icon)));
        DbHelper db = DbHelper.getInstance(main);
        assertTrue(Long.parseLong(db.get("tCommonCate:3")) > 0);

        // The stored copy is marked; leaving the home page drops the copies in memory.
        db.put("CommonCate3", db.get("CommonCate3").replace("面部护理", "已存的"));
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.fragment_home);
        Steps.openTab(main, 3);
        AppDriver.settle(1500);
        assertEquals("已存的", Steps.text(page, icon));

        Steps.pull(page.findViewById(R.id.homepage_project_refresh_view), true);
        Steps.until(() -> "面部护理".equals(Steps.text(page, icon)));
        assertTrue(db.get("CommonCate3").contains("\"面部护理\""));

        View web = Steps.openTab(main, 5);
        assertTrue(Steps.home(main).getCurrentPager() instanceof WebPager);
        assertEquals(AppDriver.server().base + "/page/tab6.html", ((WebView) web.findViewById(R.id.homepage_web)).getUrl());
    }

    /** Offline at start: the error toast and the no-data view; once online, its pull loads the tabs. */
    @Test
    public void offlineStartShowsNoDataViewWhosePullLoadsTheTabs() throws Exception {
        Steps.online(false);
        MainActivity main;
        try {
            main = AppDriver.startApp();
            assertEquals("网络错误，请稍候重试", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, main.findViewById(R.id.nodata).getVisibility());
            assertEquals(0, Steps.strip(main).getChildCount());
        } finally {
            Steps.online(true);
        }
        Steps.pull(main.findViewById(R.id.nodata_refresh_layout), true);
        Steps.until(() -> Steps.strip(main).getChildCount() == 6 && main.findViewById(R.id.nodata).getVisibility() == View.GONE);
    }
}
