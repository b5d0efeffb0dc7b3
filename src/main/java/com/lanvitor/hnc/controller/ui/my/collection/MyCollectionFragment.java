/*
 * Shows the current user's collected items in a pull-to-refresh grid, with paging and an edit mode
 * for deleting several items at once. initData requests page 1 through MyCollectionCore, and every
 * response comes back in excuteFinish, which either replaces or extends the shared list and then
 * rebuilds the adapter. Pull-down asks for page 1 again, and pull-up asks for the page held in
 * pages; loadingMore tells excuteFinish which of the two is pending. The title-bar button enters
 * edit mode and turns pulling off. Submit removes the checked items from list locally and sends
 * their ids to deletemycollect as one comma-separated string.
 */
package com.lanvitor.hnc.controller.ui.my.collection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.my.adapter.MyCollectionAdapter;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.my.collection.MyCollectionCore;
import com.lanvitor.hnc.model.enity.my.collection.MyCollect;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment<MyCollectionCore> implements IAsycExcuter, View.OnClickListener, PullToRefreshLayout1.OnRefreshListener {


    private CheckBox my_scqxxiabu;
    private Button my_scqxiaoq;
    private Button my_tjiaomima;
    private PullableGridView my_scgrid;
    private PullToRefreshLayout1 my_refresh_view;
    private LinearLayout my_fanh;
    private TextView my_setbiaoti;
    private LinearLayout my_right;
    private LinearLayout my_binajxia;
    private TextView my_set_right;
    /**
     * Shared by the adapter, the click handlers and excuteFinish. A fresh load replaces this
     * reference with the server's list, so the adapter is rebuilt on each non-empty response to
     * point at the current object.
     */
    private List<MyCollect> list = new ArrayList<MyCollect>();
    private MyCollectionAdapter adapter;
    /**
     * Set only by the select-all checkbox. After each removal, the delete loop uses it to restart
     * its scan from index 0.
     */
    private boolean allSelected;
    /**
     * Next page to request on pull-up. initData and onRefresh always ask for page 1, so after a
     * fresh load this is 2, and each load-more response adds one; for example, it becomes 3 once
     * page 2 has arrived.
     */
    private int pages = 2;// 第几页
    /**
     * Tells excuteFinish whether the pending response should be appended (pull-up) or should
     * replace the list (first load or pull-down).
     */
    private boolean loadingMore = false;// 是否加载更多
    /**
     * Empty-state view shown in place of the refresh layout when there is nothing to list.
     */
    private LinearLayout linear_zhanw;//站位

    @Override
    public MyCollectionCore initCore() {
        return new MyCollectionCore(getActivity(), this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        my_set_right = (TextView) findViewById(R.id.my_set_right);
        my_set_right.setVisibility(View.VISIBLE);
        my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
        my_scgrid = (PullableGridView) findViewById(R.id.my_scgrid);
        my_refresh_view = (PullToRefreshLayout1) findViewById(R.id.my_refresh_view);
        my_binajxia = (LinearLayout) findViewById(R.id.my_binajxia);
        my_scqxiaoq = (Button) findViewById(R.id.my_scqxiaoq);
        my_scqxxiabu = (CheckBox) findViewById(R.id.my_scqxxiabu);
        my_tjiaomima = (Button) findViewById(R.id.my_tjiaomima);
        linear_zhanw=(LinearLayout)findViewById(R.id.linear_zhanw);
    }

    @Override
    public void initData() {
        my_setbiaoti.setText("我的收藏");
        my_set_right.setText("编辑");
        // First page request. The result arrives in excuteFinish because the core was created with
        // this fragment as its callback.
        mCore.mycollect(HncApplication.getInstance().getCurrentUserId(),1);
        // A fully transparent selector, so a pressed grid cell shows no highlight.
        my_scgrid.setSelector(new ColorDrawable(0));
        my_scgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebFragment fragment=new WebFragment();
                Bundle bundle=new Bundle();
                // Opens the tapped item's goto URL in a WebFragment that replaces this one under
                // the tag "webFragment".
                bundle.putString("url",list.get(position).getItemGotoUrl());
                fragment.setArguments(bundle);
                getManager().replace(fragment,"webFragment");
            }
        });
    }

    @Override
    public void initListener() {
        my_refresh_view.setOnRefreshListener(this);//设置刷新
        my_fanh.setOnClickListener(this);
        my_set_right.setOnClickListener(this);
        my_scqxiaoq.setOnClickListener(this);
        my_scqxxiabu.setOnClickListener(this);
        my_tjiaomima.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.my_collection;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_scqxxiabu://全选
                // Copies the checkbox state onto every item. With an empty list nothing changes,
                // allSelected included.
                boolean allChecked = my_scqxxiabu.isChecked();
                for (int i = 0; i < list.size(); i++) {
                    if (allChecked) {
                        list.get(i).setItemboo(true);
                        allSelected = true;
                    } else {
                        list.get(i).setItemboo(false);
                        allSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.my_scqxiaoq://取消
                // Leaves edit mode: pulling works again, the edit button comes back, the bottom
                // bar hides, and every item is unchecked.
                my_scgrid.setPullDownEnable(true);//设置刷新
                my_scgrid.setPullUpEnable(true);
                my_set_right.setVisibility(View.VISIBLE);// 编辑
                my_binajxia.setVisibility(View.GONE);
                adapter.editMode = false;
                my_scqxxiabu.setChecked(false);
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setItemboo(false);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.my_tjiaomima://提交

                String ids = "";
                try {
                    // Scans for checked items, removes each from list and appends its collect id
                    // plus a comma to ids. After a removal, i++ followed by i-- keeps i on the
                    // same index, which now holds the next item; with allSelected set, the scan
                    // restarts at 0. Example with A and C checked in [A, B, C]: remove A, list is
                    // [B, C], i goes back to 0; B is unchecked, so i becomes 1; remove C, list is
                    // [B], i is 2, above size 1, so the loop ends with ids "A,C,".
                    for (int i = 0; i <= list.size(); ) {
                        if (list.size() > 0) {
                            boolean itemChecked = list.get(i).isItemboo();
                            if (itemChecked == true) {
                                ids =ids + list.get(i).getCollectId() + ",";
                                list.remove(i);
                                i++;
                                if (allSelected) {
                                    i = 0;
                                } else if (i <= list.size()) {
                                    i--;
                                }
                            } else {
                                i++;
                            }
                        } else {
                            // Reached once every item has been removed: i moves past size 0 to end
                            // the loop, and the grid is redrawn.
                            i++;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The items are already gone from list before the request is sent. The trailing
                // comma is cut off, so "7,9," goes out as "7,9".
                if (ids != null && !"".equals(ids)) {
                    mCore.deletemycollect(HncApplication.getInstance().getCurrentUserId(), ids.substring(0, ids.length() - 1));
                    adapter.notifyDataSetChanged();
                }
                break;

            case R.id.my_fanh:
                finish();
                break;

            case R.id.my_set_right:
                // Edit mode opens only when there are items to select. Pulling is disabled so that
                // a refresh cannot replace list while items are being checked.
                if (list != null && list.size() > 0) {
                    my_scgrid.setPullDownEnable(false);//设置刷新
                    my_scgrid.setPullUpEnable(false);
                    adapter.editMode = true;
                    my_set_right.setVisibility(View.GONE);
                    my_binajxia.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void excuteFinish(Object... obj){

        // Both the pull-down and pull-up indicators are closed with state 0 on every response,
        // whichever of them started the request. onRefresh and onLoadMore close theirs with 1 when
        // offline.
        my_refresh_view.refreshFinish(0);//刷新成功
        my_refresh_view.loadmoreFinish(0);

        // Only collection-list responses are handled, and their item list is read from obj[2].
        if ((Integer) obj[0] == MyCollectionCore.MYCOLLECT_CODE) {
            List<MyCollect> mylist = (ArrayList<MyCollect>) obj[2];
           if(mylist!=null){
               // Load-more appends and advances pages; a fresh load replaces list and resets pages
               // to 2.
               if (loadingMore) {
                   pages++;
                   list.addAll(mylist);
               } else {
                   pages = 2;
                   list = mylist;
               }
               // If list is still empty after the merge, the placeholder takes the refresh
               // layout's place. Otherwise a new adapter is set only when this response brought
               // items, and an empty page only shows a no-more-data toast.
               if (list.size() < 1) {
                   linear_zhanw.setVisibility(View.VISIBLE);
                   my_refresh_view.setVisibility(View.GONE);
               } else {
                   if (mylist.size() > 0) {
                       adapter = new MyCollectionAdapter(getActivity(), list);
                       my_scgrid.setAdapter(adapter);
                   } else {
                       ToastUtils.show(getActivity(), "没有更多数据了");
                   }
               }
           }else{
               // A null payload shows the placeholder if nothing is listed yet, and the
               // no-more-data toast otherwise.
               if (list.size() < 1) {
                   linear_zhanw.setVisibility(View.VISIBLE);
                   my_refresh_view.setVisibility(View.GONE);
               }else {
                   ToastUtils.show(getActivity(), "没有更多数据了");
               }
           }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        // When offline, no request is sent and the refresh indicator is closed with state 1.
        if (NetWorkUtils.isConnected(getActivity())) {// 判断是否有网
            loadingMore = false;// 取消加载更多
            mCore.mycollect(HncApplication.getInstance().getCurrentUserId(), 1);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pullToRefreshLayout.refreshFinish(1);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getActivity())) {// 判断是否有网
            loadingMore = true;// 加载更多
            // Asks for page number pages; pages itself advances only when the response arrives in
            // excuteFinish.
            mCore.mycollect(HncApplication.getInstance().getCurrentUserId(), pages);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pullToRefreshLayout.loadmoreFinish(1);
        }
    }
}
