/*
 * Follows the offline-shops path from the home page. The first module cell opens a three-row list,
 * and the first row's distance is checked against a fixed location. That row then opens the shop
 * details, and the map row opens the map with the shop's coordinates. The location comes from a
 * system property set before the app starts.
 */
package com.lanvitor.hnc.controller.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.microshop.chat.activity.BaiduMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class OfflineFragmentTest {

    /** The shops cell opens the list with distances from the location fix; a row opens the shop, whose map row
     *  opens the map at the shop. */
    @Test
    public void shopListWithDistancesThenDetailThenMap() throws Exception {
        System.setProperty("hnc.location", "30.5728,104.0668"); // about 1550 km from the shop at 30.21,120.21
        MainActivity main = AppDriver.startApp();
        ViewGroup modules = (ViewGroup) Steps.home(main).getCurrentPager().getView().findViewById(R.id.homepage_modle_parent);
        Steps.until(() -> modules.getChildCount() > 0);
        // Module row 0, cell 0; its child 1 holds the label, which is checked before the click so
        // that a reordered home page fails here.
        ViewGroup cell = (ViewGroup) ((ViewGroup) modules.getChildAt(0)).getChildAt(0);
        assertEquals("线下门店", ((TextView) cell.getChildAt(1)).getText().toString());
        cell.performClick();
        AppDriver.settle(300);
        ListView list = (ListView) Steps.top(main).findViewById(R.id.offline_fragment_list);
        Steps.until(() -> list.getChildCount() == 3);
        View row = list.getChildAt(0);
        assertEquals("示例生活馆 滨江店", Steps.text(row, R.id.off_name));
        String km = Steps.text(row, R.id.off_jli);
        assertTrue(km.endsWith("km"));
        // The label is a number followed by km: e.g. 1551.3km parses to 1551.3, which lies within
        // 5 of the expected 1550.
        assertEquals(1550, Double.parseDouble(km.replace("km", "")), 5);

        list.performItemClick(row, 0, 0);
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof BranchDetailsFragment);
        View detail = Steps.page(main);
        Steps.until(() -> "示例生活馆 滨江店".equals(Steps.text(detail, R.id.branchdetails_dianmt)));
        assertEquals("0571-88880001", Steps.text(detail, R.id.branchdetails_dianhua));
        // The details page must show the same distance string as the list row.
        assertEquals(km, Steps.text(detail, R.id.branchdetails_jli));

        AppDriver.click(main, R.id.branch_linear);
        assertTrue(Steps.top(main) instanceof BaiduMapFragment);
        // The map's arguments carry the shop's coordinates, compared to within 1e-9.
        assertEquals(30.21, Steps.top(main).getArguments().getDouble("latitude"), 1e-9);
        assertEquals(120.21, Steps.top(main).getArguments().getDouble("longitude"), 1e-9);
    }
}
