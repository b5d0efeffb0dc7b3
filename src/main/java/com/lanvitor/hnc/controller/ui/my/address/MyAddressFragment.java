/*
 * Shows the current user's delivery addresses in a swipe-to-delete list and opens an add or edit
 * screen for them. initView sends the list request and initData sets up listeners on listView, so
 * initView must run first. All server replies arrive through excuteFinish: a list reply replaces
 * mAppList and installs a new adapter, and a delete reply removes the matching row and refreshes.
 * A swipe delete only sends the request, and the row disappears when the reply comes back.
 * Returning from the add or edit screen with MyNewIncreaseAddressCore.MYADDRESS_CODE sends a fresh
 * list request.
 */
package com.lanvitor.hnc.controller.ui.my.address;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.my.address.MyAddressCore;
import com.lanvitor.hnc.model.core.my.address.MyNewIncreaseAddressCore;
import com.lanvitor.hnc.model.enity.my.addrss.MyAddress;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.widget.list.SwipeMenu;
import com.lanvitor.hnc.widget.list.SwipeMenuCreator;
import com.lanvitor.hnc.widget.list.SwipeMenuItem;
import com.lanvitor.hnc.widget.list.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MyAddressFragment extends BaseFragment<MyAddressCore> implements IAsycExcuter, View.OnClickListener {

    private LinearLayout my_xzshhdiz,my_fanh;
    private SwipeMenuListView listView;
    private List<MyAddress> mAppList;
    private MyAddressAdapter myAddressAdapter;
    /**
     * args[0] is the request code and args[2] is the payload. For a delete, the payload is
     * compared with each address id through equals, so it must be the same type that
     * getReceiverAddressId returns in order to match.
     */
    @Override
    public void excuteFinish(Object... args) {
        int code = (Integer) args[0];

        if (code == MyAddressCore.MYADDRESSLIST_CODE) {
            // Until this first reply, mAppList and myAddressAdapter are null, and the delete
            // branch dereferences both. A delete reply must therefore come after a list reply.
            mAppList = (ArrayList<MyAddress>) args[2];
            myAddressAdapter = new MyAddressAdapter();
            listView.setAdapter(myAddressAdapter);
        }
        if (code == MyAddressCore.MYDELETEADDRESSLIST_CODE) {
            // args[2] is the id of the deleted address, so each reply removes its own row even when
            // several deletes are pending.
            for (int i = 0; i < mAppList.size(); i++) {
                if (args[2].equals(mAppList.get(i).getReceiverAddressId())) mAppList.remove(i);
            }
            myAddressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public MyAddressCore initCore() {
        return new MyAddressCore(getActivity(), this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();
        my_xzshhdiz = (LinearLayout) findViewById(R.id.my_xzshhdiz);
        listView = (SwipeMenuListView) findViewById(R.id.my_shhdizlist);
        ((TextView)findViewById(R.id.my_setbiaoti)).setText("我的收货地址");
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        mCore.myaddressList();
    }

    @Override
    public void initData() {
        // The list calls the creator for each menu it builds, and createMenu1 gives every row the
        // same single delete item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu1(menu);
            }
        };
// set creator
        listView.setMenuCreator(creator);

// menu item click deletes the address
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only the request is sent here. position indexes mAppList directly, which matches
                // the rows because the adapter reads the same list.
                mCore.deleteAddress(HncApplication.getInstance().getCurrentUserId(), mAppList.get(position).getReceiverAddressId());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The edit screen gets a title and the tapped address under the key list, while
                // the add path in onClick sends only a title.
                MyNewIncreaseAddressFragment myNewIncreaseAddressFragment = new MyNewIncreaseAddressFragment();
                Bundle args =new Bundle();
                args.putString("title","修改收货地址");
                // putSerializable needs MyAddress to implement Serializable.
                args.putSerializable("list",mAppList.get(position));
                myNewIncreaseAddressFragment.setArguments(args);
                getManager().replace(myNewIncreaseAddressFragment, "newlncreaseaddressfragment");
            }
        });
    }

    /**
     * The width goes through dp2px, so the delete button has the same physical size at every
     * screen density.
     */
    private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(
                getApplicationContext());
        item1.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        item1.setWidth(dp2px(100));
        item1.setTitle("删除");
        item1.setTitleSize(18);
        item1.setTitleColor(Color.WHITE);
        menu.addMenuItem(item1);
    } @Override
    public void initListener() {
        my_xzshhdiz.setOnClickListener(this);
        my_fanh.setOnClickListener(this);

    }

    @Override
    public int getContentViewId() {
        return R.layout.my_address;
    }

    @Override
    public void onBackResume(int type, Bundle data) {
        super.onBackResume(type, data);
        // A saved new or edited address (code 85) reloads the list.
        if (type == MyNewIncreaseAddressCore.MYADDRESS_CODE) {
            mCore.myaddressList();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_xzshhdiz:
                MyNewIncreaseAddressFragment myNewIncreaseAddressFragment = new MyNewIncreaseAddressFragment();
                Bundle args =new Bundle();
                args.putString("title","新增收货地址");
                myNewIncreaseAddressFragment.setArguments(args);
                getManager().replace(myNewIncreaseAddressFragment, "newlncreaseaddressfragment");
                break;
            case R.id.my_fanh:
                finish();
                break;
        }
    }


    /**
     * Converts dp to pixels with the display density and truncates the result. For example, 100dp
     * at density 2.0 gives 200px, and 100dp at density 1.5 gives 150px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Reads mAppList on every call instead of keeping its own copy, so removing from mAppList and
     * then calling notifyDataSetChanged is enough to update the rows.
     */
    class MyAddressAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public MyAddress getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           ViewHolder viewHolder = null;
            // The ViewHolder constructor stores itself as the tag, so the getTag call below works
            // for both new and recycled rows.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.my_address_listitem, null);
                viewHolder = new ViewHolder(convertView);
            }
            viewHolder = (ViewHolder) convertView.getTag();
            MyAddress address = getItem(position);
            viewHolder.my_shh_name.setText(address.getReceiverName());
            viewHolder.my_shh_dizi.setText(address.getReceiverAddress());
            viewHolder.my_shh_sjhao.setText(address.getReceiverMobile());
            // The default badge shows only when isDefault is the string 1. Calling equals on the
            // literal keeps a null isDefault from throwing, and the GONE branch clears a badge
            // left by a recycled row.
            if("1".equals(address.getIsDefault())){
                viewHolder.my_mrshhdizi.setVisibility(View.VISIBLE);
            }else{
                viewHolder.my_mrshhdizi.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder{

            TextView my_shh_name,my_shh_dizi,my_shh_sjhao,my_mrshhdizi;

            public ViewHolder(View view){
                my_shh_name = (TextView) view.findViewById(R.id.my_shh_name);
                my_shh_dizi = (TextView) view.findViewById(R.id.my_shh_dizi);
                my_shh_sjhao = (TextView) view.findViewById(R.id.my_shh_sjhao);
                my_mrshhdizi = (TextView) view.findViewById(R.id.my_mrshhdizi);
                view.setTag(this);
            }
        }

    }

}
