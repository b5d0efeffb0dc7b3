package com.lanvitor.hnc.controller.ui.my.address;

import static com.lanvitor.hnc.controller.ui.my.MyDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyAddressFragmentTest {

    /** Bad fields are refused; an address is added, edited in place (then its phone alone) and deleted; the server then has none. */
    @Test
    public void addEditDeleteAddress() throws Exception {
        MainActivity main = AppDriver.startApp();
        newUser(main);
        openMy(main);
        MyAddressFragment list = open(main);
        assertEquals(0, rows(list));
        list.findViewById(R.id.my_xzshhdiz).performClick();
        MyNewIncreaseAddressFragment form = waitTop(main, MyNewIncreaseAddressFragment.class);
        String[][] wrong = {{"", "13912345678", "浙江", "路", "请输入收货人姓名"}, {"王", "2391234567", "浙江", "路", "手机号不符合规范"},
                {"王", "13912345678", "", "路", "请输入所在地区"}, {"王", "13912345678", "浙江", " ", "请输入详细地址"}};
        for (String[] c : wrong) {
            save(form, c[0], c[1], c[2], c[3], false);
            assertEquals(c[4], toast());
        }
        save(form, "王小明", "13912345678", "浙江省 杭州市", "文一路 1 号", true);
        until(() -> top(main) == list && rows(list) == 1);
        assertEquals("浙江省 杭州市 文一路 1 号", text(row(view(list), 0), R.id.my_shh_dizi));
        assertEquals(View.VISIBLE, row(view(list), 0).findViewById(R.id.my_mrshhdizi).getVisibility());

        view(list).performItemClick(row(view(list), 0), 0, 0);
        form = waitTop(main, MyNewIncreaseAddressFragment.class);
        assertEquals("王小明", text(form.getContentView(), R.id.my_shh_name));
        save(form, "王大明", "13912345678", "浙江省 宁波市", "中山路 2 号", false);
        until(() -> top(main) == list && "王大明".equals(text(row(view(list), 0), R.id.my_shh_name)));
        assertEquals(1, rows(list));
        view(list).performItemClick(row(view(list), 0), 0, 0); // only the phone changed: area and detail kept apart
        form = waitTop(main, MyNewIncreaseAddressFragment.class);
        assertEquals("浙江省 宁波市", text(form.getContentView(), R.id.my_shh_area));
        ((EditText) form.findViewById(R.id.my_shh_mobile)).setText("13987654321");
        form.findViewById(R.id.my_shh_save).performClick();
        until(() -> top(main) == list && "13987654321".equals(text(row(view(list), 0), R.id.my_shh_sjhao)));
        assertEquals("浙江省 宁波市 中山路 2 号", text(row(view(list), 0), R.id.my_shh_dizi));

        TextView delete = (TextView) ((ViewGroup) ((ViewGroup) row(view(list), 0)).getChildAt(1)).getChildAt(0);
        assertEquals("删除", delete.getText().toString()); // shown by a swipe
        delete.performClick();
        until(() -> rows(list) == 0);
        list.findViewById(R.id.my_fanh).performClick();
        assertEquals(0, rows(open(main)));
    }

    private static MyAddressFragment open(MainActivity main) throws Exception {
        tapRow(main, "地址");
        MyAddressFragment list = waitTop(main, MyAddressFragment.class);
        until(() -> view(list).getAdapter() != null);
        return list;
    }

    private static void save(MyNewIncreaseAddressFragment form, String name, String mobile, String area, String detail, boolean def) {
        int[] ids = {R.id.my_shh_name, R.id.my_shh_mobile, R.id.my_shh_area, R.id.my_shh_address};
        String[] values = {name, mobile, area, detail};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((CheckBox) form.findViewById(R.id.my_shh_default)).setChecked(def);
        form.findViewById(R.id.my_shh_save).performClick();
        AppDriver.settle(300);
    }

    private static ListView view(MyAddressFragment list) {
        return (ListView) list.findViewById(R.id.my_shhdizlist);
    }

    private static int rows(MyAddressFragment list) {
        return view(list).getAdapter().getCount();
    }
}
