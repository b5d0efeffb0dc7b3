package com.lanvitor.hnc.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class CaptureFragmentTest {

    /** The title bar's scan button opens the scanner, which tells that scanning is unavailable (no decoder on this
     *  device); its back button returns home. */
    @Test
    public void scanButtonOpensScannerShowingItsState() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.top_left);
        assertTrue(Steps.top(main) instanceof CaptureFragment);
        assertEquals(main.getString(R.string.capture_unavailable), Steps.text(Steps.page(main), R.id.capture_hint));
        AppDriver.click(main, R.id.capture_back);
        assertTrue(Steps.top(main) instanceof HomePageFragment);
    }
}
