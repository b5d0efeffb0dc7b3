/*
 * Form for entering a new delivery address or editing an existing one. initData sets the title
 * and, when an address is passed in, fills the fields and stores the address id on the core. Save
 * checks the trimmed fields locally and hands only a complete form to the core's myaddress call.
 * The core reports back through excuteFinish, which on the save code confirms, hides the keyboard,
 * returns the code with an empty bundle and closes. The back control hides the keyboard and closes
 * without saving.
 */
package com.lanvitor.hnc.controller.ui.my.address;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.my.address.MyNewIncreaseAddressCore;
import com.lanvitor.hnc.model.enity.my.addrss.MyAddress;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CommonUtils;
import com.lanvitor.hnc.util.ToastUtils;

/**
 * 新增 / 修改收货地址. The title comes from the "title" argument; an address passed under "list"
 * fills the form for editing. A saved address goes back with code 85.
 */
public class MyNewIncreaseAddressFragment extends BaseFragment<MyNewIncreaseAddressCore> implements IAsycExcuter, View.OnClickListener {

    private LinearLayout my_fanh; // 返回
    private TextView my_setbiaoti; // 标题
    private EditText my_shh_name; // 收货人
    private EditText my_shh_mobile; // 手机号码
    private EditText my_shh_area; // 所在地区
    private EditText my_shh_address; // 详细地址
    private CheckBox my_shh_default; // 设为默认
    private Button my_shh_save; // 保存

    @Override
    public MyNewIncreaseAddressCore initCore() {
        return new MyNewIncreaseAddressCore(getActivity(), this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
        my_shh_name = (EditText) findViewById(R.id.my_shh_name);
        my_shh_mobile = (EditText) findViewById(R.id.my_shh_mobile);
        my_shh_area = (EditText) findViewById(R.id.my_shh_area);
        my_shh_address = (EditText) findViewById(R.id.my_shh_address);
        my_shh_default = (CheckBox) findViewById(R.id.my_shh_default);
        my_shh_save = (Button) findViewById(R.id.my_shh_save);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            my_setbiaoti.setText(bundle.getString("title"));
            MyAddress address = (MyAddress) bundle.getSerializable("list");
            if (address != null) {
                my_shh_name.setText(address.getReceiverName());
                my_shh_mobile.setText(address.getReceiverMobile());
                my_shh_area.setText(address.getReceiverArea());
                my_shh_address.setText(address.getReceiverDetaileAddress());
                // The flag is the string "1" for a default address; any other value, including
                // null, leaves the box unchecked.
                my_shh_default.setChecked("1".equals(address.getIsDefault()));
                // Only an edited address sets this id on the core; a new address leaves it
                // untouched.
                mCore.receiverAddressId = address.getReceiverAddressId();
            }
        }
    }

    @Override
    public void initListener() {
        my_fanh.setOnClickListener(this);
        my_shh_save.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.my_new_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_shh_save:
                // All values are trimmed, so a field that holds only spaces counts as empty.
                String name = my_shh_name.getText().toString().trim();
                String mobile = my_shh_mobile.getText().toString().trim();
                String area = my_shh_area.getText().toString().trim();
                String address = my_shh_address.getText().toString().trim();
                // Checked in form order; the first failing check shows its toast and stops.
                if (name.equals("")) {
                    ToastUtils.show(getActivity(), "请输入收货人姓名");
                } else if (mobile.equals("")) {
                    ToastUtils.show(getActivity(), "手机号不能为空");
                } else if (mobile.length() != 11 || !mobile.startsWith("1")) {
                    ToastUtils.show(getActivity(), "手机号不符合规范");
                } else if (area.equals("")) {
                    ToastUtils.show(getActivity(), "请输入所在地区");
                } else if (address.equals("")) {
                    ToastUtils.show(getActivity(), "请输入详细地址");
                } else {
                    // The default flag goes to the core as "1" or "0", the same encoding that
                    // initData reads back.
                    mCore.myaddress(name, mobile, area, address, my_shh_default.isChecked() ? "1" : "0");
                }
                break;
            case R.id.my_fanh:
                try {
                    // Hiding the keyboard is wrapped so that any exception is only printed and
                    // finish still runs.
                    CommonUtils.hideSoftInput(my_shh_name.getContext(), my_shh_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    @Override
    public void excuteFinish(Object... obj) {
        // obj[0] carries the result code; any other code leaves the form open with its input.
        if ((Integer) obj[0] == MyNewIncreaseAddressCore.MYADDRESS_CODE) {
            ToastUtils.show(getActivity(), "保存成功");
            try {
                CommonUtils.hideSoftInput(my_shh_name.getContext(), my_shh_name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The address list reloads when it gets this code back.
            setBackCode(MyNewIncreaseAddressCore.MYADDRESS_CODE);
            // An empty bundle is set along with the code, so no address data is returned.
            setBackBundle(new Bundle());
            finish();
        }
    }
}
