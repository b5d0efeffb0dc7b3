/*
 * Lists the current user's community comments in a swipe-menu list; each row offers one delete
 * button on swipe, and a tap opens the commented note's details. EvaluateCore, supplied through
 * initCore as mCore, fetches pages of comments and reports back through excuteFinish. excuteFinish
 * appends each page to listsj, which the adapter shows and which item and menu positions index
 * into. initData requests page 1 at once, and load-more requests the page in pages. loadingMore,
 * set just before each request, tells excuteFinish whether to raise pages or reset it to 2.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi.evaluate;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.EvaluateAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.core.shequwo.wo.evaluate.EvaluateCore;
import com.lanvitor.hnc.model.enity.shequwo.ComtSNSListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.list.SwipeMenu;
import com.lanvitor.hnc.widget.list.SwipeMenuCreator;
import com.lanvitor.hnc.widget.list.SwipeMenuItem;
import com.lanvitor.hnc.widget.list.SwipeMenuListView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WoShequEvaluateFragment extends BaseFragment<EvaluateCore> implements IAsycExcuter, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private LinearLayout my_fanh, linear_zhanw;
    private TextView my_setbiaoti;
    private EvaluateAdapter adapter;
    private PullToRefreshLayout refresh_view;
    private SwipeMenuListView list;
    /**
     * Every comment shown, in adapter order; both item taps and swipe-menu taps use their position
     * as an index into this list.
     */
    private List<ComtSNSListBy> listsj = new ArrayList<ComtSNSListBy>();
    private int pages = 2;
    /**
     * True for a load-more request and false for page 1. excuteFinish reads it to decide between
     * pages++ and pages = 2.
     */
    private boolean loadingMore = false;

    @Override
    public EvaluateCore initCore() {
        return new EvaluateCore(getActivity(), this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
        list = (SwipeMenuListView) findViewById(R.id.wo_fanslist);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        linear_zhanw = (LinearLayout) findViewById(R.id.linear_zhanw);
        list.setPullDownEnable(false);
    }

    @Override
    public void initData() {
        // Every row's swipe menu is built by createMenu1.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu1(menu);
            }
        };
        list.setMenuCreator(creator);
        adapter = new EvaluateAdapter(getActivity());
        list.setAdapter(adapter);
        my_setbiaoti.setText("我评论的");
        // First page on open; loadingMore is false, so the reply sets pages to 2.
        mCore.comtsnslistby(HncApplication.getInstance().getCurrentUserId(), 1);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageLoader.getInstance().clearMemoryCache();
                ShequNoteDetailsFragment shequNoteDetailsFragment = new ShequNoteDetailsFragment();
                Bundle bundle = new Bundle();
                // The snsId comes from listsj, which the adapter was last given, so the row and
                // the entry match.
                bundle.putString("snsid", listsj.get(position).getSnsId());
                shequNoteDetailsFragment.setArguments(bundle);
                ((MainActivity) getActivity()).getManager().replace(shequNoteDetailsFragment, "shequNoteDetails");
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                ShequNoteDetailsCore shequNoteDetailsCore = new ShequNoteDetailsCore(getActivity());
                // Passes the comment id and user id to ShequNoteDetailsCore.Comment, then drops
                // the row locally without waiting for a reply. The id is read before remove, so
                // position still points at the intended row.
                shequNoteDetailsCore.Comment(listsj.get(position).getComtId(), HncApplication.getInstance().getCurrentUserId());
                listsj.remove(position);
                adapter.updateAll(listsj);
            }
        });
    }

    @Override
    public void initListener() {
        my_fanh.setOnClickListener(this);
        refresh_view.setOnRefreshListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_fanh:
                finish();
                break;
        }
    }

    @Override
    public void excuteFinish(Object... obj) {
        // Both animations are ended first, whatever the reply turns out to be.
        refresh_view.refreshFinish(0);
        refresh_view.loadmoreFinish(0);
        // 772: list of the user's comments loaded
        if ((int) obj[0] == EvaluateCore.SHEQUCOMTSNSLISTBY_CODE) {
            List<ComtSNSListBy> comtSNSListBies = (List<ComtSNSListBy>) obj[2];
            if (comtSNSListBies != null) {
                // New items are added to what listsj already holds; for example, 10 rows shown
                // plus a 10-item page gives 20 rows.
                listsj.addAll(comtSNSListBies);
                // The placeholder appears only when nothing at all is held. An empty page with
                // rows already shown gives the no-more-data toast instead.
                if (listsj.size() < 1) {
                    linear_zhanw.setVisibility(View.VISIBLE);
                    refresh_view.setVisibility(View.GONE);
                } else {
                    if (comtSNSListBies.size() > 0) {
                        adapter.updateAll(listsj);
                        // For example, a load-more reply for page 2 makes pages 3, while a page-1
                        // reply sets it back to 2.
                        if (loadingMore) {
                            pages++;
                        } else {
                            pages = 2;
                        }
                    } else {
                        ToastUtils.show(getActivity(), "没有更多数据了");
                    }
                }
            }
        } else {
            // Any other reply code is treated as no data: the placeholder if the list is empty,
            // otherwise the no-more-data toast.
            if (listsj.size() < 1) {
                linear_zhanw.setVisibility(View.VISIBLE);
                refresh_view.setVisibility(View.GONE);
            } else {
                ToastUtils.show(getActivity(), "没有更多数据了");
            }
        }

    }

    @Override
    public int getContentViewId() {
        return R.layout.community_fanslistby;
    }

    /**
     * Builds the single red delete item shown when a row is swiped; its index in onMenuItemClick
     * is therefore always 0.
     */
    private void createMenu1(SwipeMenu menu) {
        SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
        item1.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        item1.setWidth(dp2px(80));
        item1.setTitle("删除");
        item1.setTitleSize(15);
        item1.setTitleColor(Color.WHITE);
        menu.addMenuItem(item1);
    }

    private int dp2px(int dp) {
        // Converts dp to pixels by screen density and truncates the result. At density 2.0, 80 dp
        // gives 160 px; at 1.5, 15 dp gives 22 px, with 22.5 cut down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getActivity())) {
            // Marks this as a page-1 request, so the reply resets pages to 2.
            loadingMore = false;
            mCore.comtsnslistby(HncApplication.getInstance().getCurrentUserId(), 1);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            // With no network, only the refresh animation is ended here, with 1 rather than the 0
            // that excuteFinish passes.
            pullToRefreshLayout.refreshFinish(1);
        }
    }


    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getActivity())) {
            // Marks this as a load-more request, so a non-empty reply raises pages by one.
            loadingMore = true;
            mCore.comtsnslistby(HncApplication.getInstance().getCurrentUserId(), pages);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pullToRefreshLayout.loadmoreFinish(1);
        }
    }
}
