package com.lanvitor.hnc.controller.ui.offline;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import com.lanvitor.hnc.*;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.util.CharUtil;
import com.microshop.chat.activity.BaiduMapFragment;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class OfflineFragmentTest {

    /** The shops cell opens the list with distances from the location fix; a row opens the shop, whose map row
     *  opens the map at the shop. */
    @Test
    public void shopListWithDistancesThenDetailThenMap() throws Exception {
        MainActivity main = AppDriver.startApp();
        ViewGroup modules = (ViewGroup) home(main).getCurrentPager().getView().findViewById(R.id.homepage_modle_parent);
        assertTrue(AppDriver.waitFor(() -> modules.getChildCount() > 0, 5000));
        ViewGroup cell = (ViewGroup) ((ViewGroup) modules.getChildAt(0)).getChildAt(0);
        assertEquals("线下门店", ((TextView) cell.getChildAt(1)).getText().toString());
        cell.performClick();
        AppDriver.settle(300);
        ListView list = (ListView) top(main).findViewById(R.id.offline_fragment_list);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3, 5000));
        double lat = HncApplication.getInstance().getLatitude(), lng = HncApplication.getInstance().getLongitude();
        assertTrue(lat > 0 && lng > 0);
        View row = list.getChildAt(0);
        assertEquals("示例生活馆 滨江店", text(row, R.id.off_name));
        assertEquals(CharUtil.getDistance(lng, lat, 120.21, 30.21) / 1000 + "km", text(row, R.id.off_jli));

        list.performItemClick(row, 0, 0);
        AppDriver.settle(300);
        assertTrue(top(main) instanceof BranchDetailsFragment);
        View detail = top(main).getContentView();
        assertTrue(AppDriver.waitFor(() -> "示例生活馆 滨江店".equals(text(detail, R.id.branchdetails_dianmt)), 5000));
        assertEquals("0571-88880001", text(detail, R.id.branchdetails_dianhua));
        assertEquals(text(row, R.id.off_jli), text(detail, R.id.branchdetails_jli));

        AppDriver.click(main, R.id.branch_linear);
        assertTrue(top(main) instanceof BaiduMapFragment);
        assertEquals(30.21, top(main).getArguments().getDouble("latitude"), 1e-9);
        assertEquals(120.21, top(main).getArguments().getDouble("longitude"), 1e-9);
    }
}
