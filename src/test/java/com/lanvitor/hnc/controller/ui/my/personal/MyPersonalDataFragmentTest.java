package com.lanvitor.hnc.controller.ui.my.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.my.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyPersonalDataFragmentTest {

    /** An empty nickname is refused; a nickname, two camera pictures saved at once and a new nickname with a camera
     *  picture then an album one (nothing sent while that is compressed, both on the next save) are saved, the
     *  pictures compressed, and the My tab shows them. */
    @Test
    public void nicknameAndAvatarSaved() throws Exception {
        MainActivity main = AppDriver.startApp();
        String phone = Steps.newUser(main);
        MyFragment my = Steps.openMy(main);
        MyPersonalDataFragment data = openPersonalData(main, my);
        Bitmap photo = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        EditText edit = (EditText) data.findViewById(R.id.my_edit);
        assertEquals("新人" + phone.substring(7), edit.getText().toString());
        edit.setText("");
        data.findViewById(R.id.my_right).performClick();
        assertEquals(main.getString(R.string.my_srnc), Steps.toast());
        edit.setText("小新" + phone.substring(9));
        pick(main, data, R.id.item_popupwindows_camera, new Intent().putExtra("data", photo));
        data.findViewById(R.id.my_right).performClick();
        // a second picture saved before the first replies: sent after that reply has emptied the picture folder
        pick(main, data, R.id.item_popupwindows_camera, new Intent().putExtra("data", Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888)));
        data.findViewById(R.id.my_right).performClick();
        Steps.until(() -> ShadowToast.shownToastCount() == 5); // refusal, nickname and picture twice
        assertEquals("修改成功", Steps.toast());
        data.findViewById(R.id.my_fanh).performClick();
        Steps.until(() -> edit.getText().toString().equals(Steps.text(my.getContentView(), R.id.my_sjhaoma)));
        data = openPersonalData(main, my);
        String camera = uploaded(data);
        assertEquals(900, ImageIO.read(new URL(camera)).getHeight()); // the second picture

        File file = new File(main.getFilesDir(), "album.jpg");
        photo.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Uri uri = Uri.parse("content://gallery.example/images/7");
        shadowOf(main.getContentResolver()).setCursor(uri, new BaseCursor() { // the gallery's row of the picture
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return file.getPath(); }
        });
        EditText name = (EditText) data.findViewById(R.id.my_edit);
        name.setText("阿杰" + phone.substring(9));
        pick(main, data, R.id.item_popupwindows_camera, new Intent().putExtra("data", photo)); // replaced by the album one
        pick(main, data, R.id.item_popupwindows_Photo, new Intent().setData(uri));
        data.findViewById(R.id.my_right).performClick();
        assertEquals("图片正在优化中,请稍等片刻...", Steps.toast());
        AppDriver.settle(2500);
        data.findViewById(R.id.my_right).performClick(); // the nickname and the picture together
        Steps.until(() -> "修改成功".equals(Steps.toast()));
        data.findViewById(R.id.my_fanh).performClick();
        Steps.until(() -> name.getText().toString().equals(Steps.text(my.getContentView(), R.id.my_sjhaoma)));
        String album = uploaded(openPersonalData(main, my));
        assertNotEquals(camera, album);
        assertEquals(0xff00c000, ImageIO.read(new URL(album)).getRGB(10, 10) & 0xffc0c0c0); // green
    }

    private static MyPersonalDataFragment openPersonalData(MainActivity main, MyFragment my) throws Exception {
        my.findViewById(R.id.my_image).performClick();
        MyPersonalDataFragment data = Steps.waitTop(main, MyPersonalDataFragment.class);
        ShadowToast.reset();
        return data;
    }

    private static void pick(MainActivity main, MyPersonalDataFragment data, int button, Intent result) {
        data.findViewById(R.id.my_grzliaotxiangx).performClick();
        data.findViewById(button).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /** The avatar the My tab hands on: an uploaded picture, no side over 1280. */
    private static String uploaded(MyPersonalDataFragment data) throws Exception {
        String icon = data.getArguments().getString("imga");
        BufferedImage image = ImageIO.read(new URL(icon));
        assertTrue(icon, icon.contains("/files/") && Math.max(image.getWidth(), image.getHeight()) <= 1280);
        return icon;
    }
}
