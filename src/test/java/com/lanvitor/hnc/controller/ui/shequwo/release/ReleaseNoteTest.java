/*
 * Publishes community notes through the release screen, using a fake camera result and a fake
 * media store. Pictures backs the album screens: photos(n) fills its static path list and
 * registers it, so it must run before the app opens the album. chooseItem returns with the release
 * fragment on top, while pickFromAlbum leaves the album grid open for the caller to confirm. The
 * first test checks the note that reaches the server, its image count and a compressed camera
 * picture. The second test checks each refusal before an upload, in order.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.release.choice.ShequChoiceFragment;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class ReleaseNoteTest {

    /** The device's media store as the album screens read it: these pictures' paths. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so that photos() can fill it before any provider instance exists; it is shared
         * across tests and therefore cleared on each call.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** n pictures in the folder "Camera" of the media store. */
    private static void photos(int n) throws Exception {
        Pictures.paths.clear();
        // Files go under the app cache in DCIM/Camera; the path of each file returned by
        // Steps.file is listed.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        for (int i = 0; i < n; i++) Pictures.paths.add(Steps.file(dir, "IMG_" + i + ".jpg").getPath());
        // Registered under the media authority after the paths are set, so the album screens read
        // this list.
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    private static String chooseItem(MainActivity main) throws Exception {
        Steps.tap(Steps.view(main, R.id.community_xzsp));
        Steps.waitTop(main, ShequChoiceFragment.class);
        ListView items = Steps.view(main, R.id.purcchas_list);
        Steps.until(() -> items.getChildCount() > 0);
        // The title of row 0 is taken before the row is tapped, so the caller can compare it with
        // the release screen.
        String title = ((TextView) items.getChildAt(0).findViewById(R.id.order_title)).getText().toString();
        Steps.tap(items.getChildAt(0).findViewById(R.id.order_line));
        Steps.waitTop(main, ShequReleaseNoteFragment.class);
        return title;
    }

    /** Photo grid, album, first folder, the first n pictures ticked. */
    private static void pickFromAlbum(MainActivity main, int n) throws Exception {
        GridView photos = Steps.view(main, R.id.woreleasenotegrid);
        // The last cell of the photo grid is the one tapped to add pictures; with no pictures yet,
        // it is the only cell.
        Steps.tapItem(photos, photos.getAdapter().getCount() - 1);
        Steps.tap(Steps.view(main, R.id.item_popupwindows_Photo));
        Steps.waitTop(main, AlbumChoiceFragment.class);
        Steps.tapItem((ListView) Steps.view(main, R.id.wo_fanslist), 0);
        Steps.waitTop(main, AlbumFragment.class);
        GridView grid = Steps.view(main, R.id.xiang_grid);
        // Cells come from adapter.getView with no convertView rather than from laid-out children,
        // so all n toggles are reached, including those beyond the visible cells; with n of 10,
        // the tenth is expected to be refused.
        for (int i = 0; i < n; i++) grid.getAdapter().getView(i, null, grid).findViewById(R.id.toggle_button).performClick();
        AppDriver.settle(300);
    }

    /** from the mine page, an item, text, a camera and two album photos, uploaded; the refreshed mine page shows the note. */
    @Test
    public void publishNoteWithCameraAndAlbumPhotos() throws Exception {
        photos(3);
        MainActivity main = Steps.openMine();
        Steps.tap(Steps.view(main, R.id.wo_masfbu));
        Steps.waitTop(main, ShequReleaseNoteFragment.class);
        assertEquals(chooseItem(main), Steps.text(Steps.page(main), R.id.nrtext));
        // nanoTime makes the text unique, so item 0 of the mine grid can be matched to this run's
        // note.
        String content = "新笔记" + System.nanoTime();
        ((EditText) Steps.view(main, R.id.fabu_edit)).setText(content);

        GridView photos = Steps.view(main, R.id.woreleasenotegrid);
        Steps.tapItem(photos, 0);
        Steps.tap(Steps.view(main, R.id.item_popupwindows_camera));
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        int[] pixels = new int[16 * 16];
        // Each pixel is opaque with a different colour: i = 1 gives 0xff010507, and i = 255 gives
        // 0x10401F9, whose carry into the top byte the OR hides.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | i * 0x10507;
        Bitmap shot = Bitmap.createBitmap(pixels, 16, 16, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Size of the camera file that the fragment saved, taken before upload for the compression
        // check at the end.
        long taken = new File(((ShequReleaseNoteFragment) Steps.top(main)).filePath).length();
        pickFromAlbum(main, 2);
        Steps.tap(Steps.view(main, R.id.ok_button));
        Steps.waitTop(main, ShequReleaseNoteFragment.class);
        assertEquals(4, photos.getAdapter().getCount()); // three photos and the "add" cell

        Steps.tap(Steps.view(main, R.id.my_set_right));
        Steps.until(() -> "发布成功，请刷新...".equals(Steps.toast()));
        GridView mine = Steps.view(main, R.id.wo_gridview);
        // The view pulled is three levels above the mine grid; after the refresh, item 0 is
        // expected to be the new note.
        Steps.pull((View) mine.getParent().getParent().getParent(), true);
        SNSCate note = (SNSCate) mine.getAdapter().getItem(0);
        assertEquals(content, note.getSubTitle());
        JSONObject detail = (JSONObject) Steps.server("SNSItemDetailBy", "userId", "1", "snsId", note.getSNSId());
        // Three images: the camera one and the two album ones.
        assertEquals(3, detail.getJSONObject("SNSInfo").getJSONArray("SNSImages").length());
        // The camera's 16x16 quality-100 file is uploaded compressed.
        byte[] sent = new URL(detail.getJSONObject("SNSInfo").getJSONArray("SNSImages").getString(0)).openStream().readAllBytes();
        assertEquals(16, ImageIO.read(new ByteArrayInputStream(sent)).getWidth());
        // The width is still 16, but the upload has fewer bytes than the saved file.
        assertTrue(sent.length < taken);
    }

    /** The checks before an upload, in order: item, text, at least one photo, at most nine, network. */
    @Test
    public void publishChecks() throws Exception {
        // Ten pictures, one more than the nine allowed.
        photos(10);
        MainActivity main = Steps.openMine();
        Steps.tap(Steps.view(main, R.id.head_community));
        Steps.tap(Steps.view(main, R.id.shequ_right));
        Steps.waitTop(main, ShequReleaseNoteFragment.class);
        View publish = Steps.view(main, R.id.my_set_right);
        // Each tap shows the first unmet check: item, then text, then pictures.
        Steps.tap(publish);
        assertEquals("请选择商品", Steps.toast());
        chooseItem(main);
        Steps.tap(publish);
        assertEquals("请选输入内容", Steps.toast());
        ((EditText) Steps.view(main, R.id.fabu_edit)).setText("九张图");
        Steps.tap(publish);
        assertEquals("至少选择一张图片", Steps.toast());

        pickFromAlbum(main, 10);
        assertEquals("最多只能选择9张图片", Steps.toast());
        // The tenth tick is refused, and the button counts 9 of 9.
        assertEquals("完成(9/9)", Steps.text(Steps.page(main), R.id.ok_button));
        Steps.tap(Steps.view(main, R.id.ok_button));
        Steps.waitTop(main, ShequReleaseNoteFragment.class);
        GridView photos = Steps.view(main, R.id.woreleasenotegrid);
        assertEquals(9, photos.getAdapter().getCount()); // no "add" cell any more
        // Tapping the ninth photo leaves imcl_perso gone.
        Steps.tapItem(photos, 8);
        assertEquals(View.GONE, Steps.view(main, R.id.imcl_perso).getVisibility());

        Steps.online(false);
        // The network is switched back on in finally, even if an assertion fails; while offline,
        // publishing stays on the release screen with the network toast.
        try {
            Steps.tap(publish);
            assertEquals("网络错误,请稍后重试!", Steps.toast());
            assertTrue(Steps.top(main) instanceof ShequReleaseNoteFragment);
        } finally {
            Steps.online(true);
        }
    }
}
