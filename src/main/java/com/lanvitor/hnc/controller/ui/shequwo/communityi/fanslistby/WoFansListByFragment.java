/*
 * Shows the current user's fans in a pull-to-refresh list, loading page 1 on start and on refresh
 * and later pages on load-more. Each request goes through mCore (a FansListByCore), and the result
 * comes back asynchronously to excuteFinish. excuteFinish either replaces or extends the shared
 * list, depending on loadingMore, and moves the page counter on only when rows arrive. Tapping a
 * row opens WoOthersnNoteFragment for that row's user. initData and initListener use the views
 * that initView looks up, so initView has to run first.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi.fanslistby;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.WoFansListByAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.WoOthersnNoteFragment;
import com.lanvitor.hnc.model.core.shequwo.wo.fanslistby.FansListByCore;
import com.lanvitor.hnc.model.enity.shequwo.FansListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.list.SwipeMenuListView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝界面
 * 
 * 
 */
public class WoFansListByFragment extends BaseFragment<FansListByCore> implements
		IAsycExcuter, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private WoFansListByAdapter adapter;
	private TextView my_setbiaoti;
	private LinearLayout my_fanh;
	private SwipeMenuListView wo_fanslist;
	/**
	 * Holds every fan row shown so far: excuteFinish clears it for a first page and appends to it
	 * for load-more. Item clicks read it by position, so it must match what the adapter was last
	 * given.
	 */
	private List<FansListBy> list = new ArrayList<FansListBy>();
	private PullToRefreshLayout refresh_view;
	private LinearLayout linear_zhanw;
	/**
	 * Next page to ask for on load-more. Page 1 comes from initData and onRefresh, so this starts
	 * at 2 and goes back to 2 after each first page; if pages 2 and 3 both return rows it ends at
	 * 4.
	 */
	private int pages = 2;// 页数每次加一
	/**
	 * Set just before each request so excuteFinish knows whether to append the result or replace
	 * the list.
	 */
	private boolean loadingMore = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.my_fanh:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void excuteFinish(Object... obj) {
		// Both indicators are stopped on every result, whichever gesture started the request,
		// using code 0 rather than the 1 passed when offline.
		refresh_view.refreshFinish(0);
		refresh_view.loadmoreFinish(0);
		// obj[0] is the request code and obj[2] the returned list; obj[1] is not read here, and
		// other codes are ignored.
		switch ((Integer) obj[0]) {
		case FansListByCore.SHEQUFANSLISTBY_CODE:
			// 粉丝列表返回
			List<FansListBy> listby = (List<FansListBy>) obj[2];
			if (null != listby) {
				if (!loadingMore) {// 第一页替换已有列表
					list.clear();
				}
				list.addAll(listby);
				// An empty list after merging means there is nothing to show, so the linear_zhanw
				// placeholder replaces the whole refresh layout.
				if (list.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					// An empty load-more page only raises a toast and leaves pages unchanged, so
					// the next load-more asks for the same page again.
					if (listby.size() > 0) {
						adapter.updateAll(list);
						if (loadingMore) {
							pages = pages + 1;
						} else {
							pages = 2;
						}
					} else {
						ToastUtils.show(getActivity(), "没有更多数据了");
					}
				}
			} else {
				// A null result keeps any rows already shown and only shows the placeholder when
				// the list is empty.
				if (list.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					ToastUtils.show(getActivity(), "没有更多数据了");
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public FansListByCore initCore() {
		return new FansListByCore(getActivity(), this);
	}

	@Override
	public void initView() {
		// 界面隐藏主界面的切换模块
		((MainActivity) getActivity()).displayButtom();
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		wo_fanslist = (SwipeMenuListView) findViewById(R.id.wo_fanslist);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		linear_zhanw = (LinearLayout) findViewById(R.id.linear_zhanw);
		wo_fanslist.setPullDownEnable(false);

	}

	@Override
	public void initData() {
		my_setbiaoti.setText("粉丝");
		adapter = new WoFansListByAdapter(getActivity(), "粉丝");
		wo_fanslist.setAdapter(adapter);
		// Always asks for page 1 of the current user's fans; loadingMore is still false here, so
		// the result replaces the list.
		mCore.fanslistby(HncApplication.getInstance().getCurrentUserId(), 1);
		// 点击查看该用户的帖子
		wo_fanslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Frees cached images in memory before switching to the other user's screen.
				ImageLoader.getInstance().clearMemoryCache();
				WoOthersnNoteFragment note = new WoOthersnNoteFragment();
				Bundle bundle = new Bundle();
				// position indexes list, the same list passed to the adapter in updateAll, so the
				// id belongs to the tapped row.
				bundle.putString("otherUserId", list.get(position)
						.getUserId());
				note.setArguments(bundle);
				getManager().replace(note, "note");

			}
		});

	}

	@Override
	public void initListener() {
		my_fanh.setOnClickListener(this);
		refresh_view.setOnRefreshListener(this);

	}

	@Override
	public int getContentViewId() {
		return R.layout.community_fanslistby;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// When offline, a toast is shown and the indicator finished. loadingMore and pages keep their values.
		if (NetWorkUtils.isConnected(getActivity())) {
			loadingMore = false;
			// A refresh starts over from page 1; its result replaces the list and resets pages to
			// 2.
			mCore.fanslistby(HncApplication.getInstance().getCurrentUserId(), 1);
		} else {
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			pullToRefreshLayout.refreshFinish(1);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtils.isConnected(getActivity())) {
			loadingMore = true;
			// Asks for the page held in pages, which only advances once that page comes back with
			// rows.
			mCore.fanslistby(HncApplication.getInstance().getCurrentUserId(), pages);
		} else {
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			pullToRefreshLayout.loadmoreFinish(1);
		}

	}

}
