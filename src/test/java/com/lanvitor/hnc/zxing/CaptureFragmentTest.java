package com.lanvitor.hnc.zxing;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class CaptureFragmentTest {

    /** The title bar's scan button opens the scanner, which tells that scanning is unavailable (no decoder on this
     *  device); its back button returns home. */
    @Test
    public void scanButtonOpensScannerShowingItsState() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.top_left);
        assertTrue(top(main) instanceof CaptureFragment);
        assertEquals(main.getString(R.string.capture_unavailable), text(top(main).getContentView(), R.id.capture_hint));
        AppDriver.click(main, R.id.capture_back);
        assertTrue(top(main) instanceof HomePageFragment);
    }
}
