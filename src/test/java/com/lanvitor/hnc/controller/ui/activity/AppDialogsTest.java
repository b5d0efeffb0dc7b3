package com.lanvitor.hnc.controller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.widget.dialog.RedDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class AppDialogsTest {

    /** The showing dialog that holds the view, or null. */
    static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    private String[] old;

    /** Raises the server's version (the seed's equals this app's versionCode) until the test ends. */
    void newerVersion(String isforce) {
        old = new String[]{AppDriver.server().seed("version.systemVersion", "2"), AppDriver.server().seed("version.isforce", isforce)};
    }

    @After
    public void restoreVersion() {
        if (old != null) {
            AppDriver.server().seed("version.systemVersion", old[0]);
            AppDriver.server().seed("version.isforce", old[1]);
        }
    }

    /** /Help/ExtensionAlert type 0 shows the red dialog; a tap on it opens its page and closes; back returns home.
     *  /Help/AppVersion: an equal version shows nothing; a newer one offers the update with cancel, a forced one
     *  without cancel and not cancelable; OK downloads the file: one that fails the package check is refused with
     *  a toast, one the system reads as this app's package with the same signer goes to the installer. */
    @Test
    public void promotionAndNewerVersionDialogs() throws Exception {
        AppDriver.server().seed("alerts.0.shown", "false");
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        Steps.until(() -> shown(R.id.red_line) instanceof RedDialog);
        Dialog red = shown(R.id.red_line);
        red.findViewById(R.id.red_line).performClick();
        AppDriver.settle(300);
        assertFalse(red.isShowing());
        assertEquals(AppDriver.server().base + "/page/bonus1.html", Steps.top(main).getArguments().getString("url"));
        Steps.back(main);
        assertTrue(Steps.top(main) instanceof HomePageFragment);

        AppDriver.startApp();
        AppDriver.settle(1500);
        assertNull(shown(R.id.dialog_ok_view));

        newerVersion("0");
        AppDriver.startApp();
        Steps.until(() -> shown(R.id.dialog_ok_view) != null);
        Dialog dialog = shown(R.id.dialog_ok_view);
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.dialog_title_view)).getText().toString());
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_cancle_view).performClick();
        assertFalse(dialog.isShowing());

        AppDriver.server().seed("version.isforce", "1");
        main = AppDriver.startApp();
        Steps.until(() -> shown(R.id.dialog_ok_view) != null);
        dialog = shown(R.id.dialog_ok_view);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancle_view).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_ok_view).performClick();
        assertEquals("新版本下载中，请稍候......", ShadowToast.getTextOfLatestToast());
        Steps.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(install(main, 300));

        main = AppDriver.startApp();
        PackageManager pm = main.getPackageManager();
        Signature[] signer = {new Signature("30820122300d06092a864886f70d0101")};
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = signer;
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = signer;
        File apk = new File(Constance.HOME_PATH + "/download", main.getPackageName() + ".apk");
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        Steps.until(() -> shown(R.id.dialog_ok_view) != null);
        shown(R.id.dialog_ok_view).findViewById(R.id.dialog_ok_view).performClick();
        Intent install = install(main, 5000);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** The installer intent the app started, or null. */
    static Intent install(MainActivity main, long millis) throws Exception {
        for (Intent started; (started = AppDriver.nextIntent(main, millis)) != null; ) {
            if (Intent.ACTION_VIEW.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }
}
