/*
 * Creates a new user and works through the address book. It checks refusals on the form, adds a
 * default address, edits it fully and then only its phone, and deletes two addresses one right
 * after the other. The helpers open the list, fill and save the form, and reach a row's swipe
 * menu. addresses looks the list up on each call instead of holding it. The closing reopen loads
 * the list again from the server.
 */
package com.lanvitor.hnc.controller.ui.my.address;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyAddressFragmentTest {

    /** Bad fields are refused; an address is added, edited in place (then its phone alone); it and a second one are deleted
     *  at once; the server then has none. */
    @Test
    public void addEditDeleteAddress() throws Exception {
        MainActivity main = AppDriver.startApp();
        // A new user has no addresses, which the zero-row check relies on.
        Steps.newUser(main);
        Steps.openMy(main);
        MyAddressFragment list = openAddresses(main);
        assertEquals(0, Steps.rows(addresses(list)));
        list.findViewById(R.id.my_xzshhdiz).performClick();
        MyNewIncreaseAddressFragment form = Steps.waitTop(main, MyNewIncreaseAddressFragment.class);
        // Each case gives name, phone, area, detail and the expected toast, with one field wrong
        // at a time; a detail of a single space counts as empty.
        String[][] wrong = {{"", "13912345678", "浙江", "路", "请输入收货人姓名"}, {"王", "2391234567", "浙江", "路", "手机号不符合规范"},
                {"王", "13912345678", "", "路", "请输入所在地区"}, {"王", "13912345678", "浙江", " ", "请输入详细地址"}};
        for (String[] c : wrong) {
            // A refused save leaves the form on top, so the same form is used for every case.
            save(form, c[0], c[1], c[2], c[3], false);
            assertEquals(c[4], Steps.toast());
        }
        save(form, "王小明", "13912345678", "浙江省 杭州市", "文一路 1 号", true);
        Steps.until(() -> Steps.top(main) == list && Steps.rows(addresses(list)) == 1);
        assertEquals("浙江省 杭州市 文一路 1 号", Steps.text(Steps.row(addresses(list), 0), R.id.my_shh_dizi));
        // Saved as default, the row shows the default mark.
        assertEquals(View.VISIBLE, Steps.row(addresses(list), 0).findViewById(R.id.my_mrshhdizi).getVisibility());

        // Tapping the row opens the form filled with that address.
        Steps.tapItem(addresses(list), 0);
        form = Steps.waitTop(main, MyNewIncreaseAddressFragment.class);
        assertEquals("王小明", Steps.text(form.getContentView(), R.id.my_shh_name));
        save(form, "王大明", "13912345678", "浙江省 宁波市", "中山路 2 号", false);
        Steps.until(() -> Steps.top(main) == list && "王大明".equals(Steps.text(Steps.row(addresses(list), 0), R.id.my_shh_name)));
        // The edit replaces the address in place, so there is still one row.
        assertEquals(1, Steps.rows(addresses(list)));
        Steps.tapItem(addresses(list), 0); // only the phone changed: area and detail kept apart
        form = Steps.waitTop(main, MyNewIncreaseAddressFragment.class);
        // The area field holds only the area and not the detail, so the parts are stored apart.
        assertEquals("浙江省 宁波市", Steps.text(form.getContentView(), R.id.my_shh_area));
        Steps.type(form.getContentView(), R.id.my_shh_mobile, "13987654321");
        // Saves directly, so the other fields keep the values loaded into them.
        form.findViewById(R.id.my_shh_save).performClick();
        Steps.until(() -> Steps.top(main) == list && "13987654321".equals(Steps.text(Steps.row(addresses(list), 0), R.id.my_shh_sjhao)));
        assertEquals("浙江省 宁波市 中山路 2 号", Steps.text(Steps.row(addresses(list), 0), R.id.my_shh_dizi));

        list.findViewById(R.id.my_xzshhdiz).performClick(); // a second address; both deleted before either reply
        save(Steps.waitTop(main, MyNewIncreaseAddressFragment.class), "李四", "13912345670", "浙江省", "路 3 号", false);
        Steps.until(() -> Steps.top(main) == list && Steps.rows(addresses(list)) == 2);
        // Both menu buttons are fetched before any click, because the first delete may change the
        // rows.
        TextView delete = menu(list, 0), second = menu(list, 1);
        assertEquals("删除", delete.getText().toString()); // shown by a swipe
        delete.performClick();
        // Both deletes are sent before either reply arrives.
        second.performClick();
        Steps.until(() -> Steps.rows(addresses(list)) == 0);
        list.findViewById(R.id.my_fanh).performClick();
        // Reopening loads the list from the server, which must now have no addresses.
        assertEquals(0, Steps.rows(addresses(openAddresses(main))));
    }

    /**
     * Opens the address list from the my tab and waits until its adapter is set before returning
     * it.
     */
    private static MyAddressFragment openAddresses(MainActivity main) throws Exception {
        Steps.tapMyRow(main, "地址");
        MyAddressFragment list = Steps.waitTop(main, MyAddressFragment.class);
        Steps.until(() -> addresses(list).getAdapter() != null);
        return list;
    }

    /**
     * Fills the four fields in order, sets the default box, saves and waits 300 ms; after a failed
     * check the form stays on top.
     */
    private static void save(MyNewIncreaseAddressFragment form, String name, String mobile, String area, String detail, boolean def) {
        int[] ids = {R.id.my_shh_name, R.id.my_shh_mobile, R.id.my_shh_area, R.id.my_shh_address};
        String[] values = {name, mobile, area, detail};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.my_shh_default)).setChecked(def);
        form.findViewById(R.id.my_shh_save).performClick();
        AppDriver.settle(300);
    }

    /**
     * A row's second child holds the swipe menu, and its first child is the delete button.
     */
    private static TextView menu(MyAddressFragment list, int position) {
        return (TextView) ((ViewGroup) ((ViewGroup) Steps.row(addresses(list), position)).getChildAt(1)).getChildAt(0);
    }

    /**
     * Looked up from the fragment's view on every call.
     */
    private static ListView addresses(MyAddressFragment list) {
        return (ListView) list.findViewById(R.id.my_shhdizlist);
    }
}
