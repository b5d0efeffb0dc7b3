/*
 * Lists the notes of one community category, whose id and title arrive as the fragment arguments
 * "cateId" and "name". Page 1 is requested when the view is built, if a network is available, and
 * again on each pull-down; pull-up requests the page held in pages. Every response returns to
 * excuteFinish under the same result code. The loadingMore flag, set by the gesture that made the
 * request, decides whether the page replaces or extends snsList. Tapping a note opens
 * ShequNoteDetailsFragment with its id.
 */
package com.lanvitor.hnc.controller.ui.shequwo.community.brandnote;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.CommunityAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区窝品牌手帐列表
 * 
 */
public class ShequBrandNoteFragment extends
		BaseFragment<ShequNoteDetailsCore> implements IAsycExcuter,
		View.OnClickListener,PullToRefreshLayout1.OnRefreshListener {

	private TextView my_setbiaoti;

	private LinearLayout my_fanh;

	private PullableGridView brandnote_grid;

	private CommunityAdapter adapter;

	public List<SNSCate> snsList = new ArrayList<SNSCate>();

	private String cateId;

	private String name;

	private PullToRefreshLayout1 refresh_view;

	private LinearLayout linear_zhanw;

	/**
	 * Next page for pull-up: reset to 2 when page 1 replaces the list and raised by one per
	 * non-null appended page; e.g. after a refresh a pull-up asks for page 2, then 3.
	 */
	private int pages = 2;
	
	/**
	 * Set true by pull-up and false by pull-down, and never cleared on response, so it always
	 * describes the latest request; the first load runs with its default of false.
	 */
	private boolean loadingMore=false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fanh:
			finish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void excuteFinish(Object... obj) {
		// Indicators are stopped before the result is examined, so they end for any code.
		refresh_view.refreshFinish(0);
		refresh_view.loadmoreFinish(0);
		int code = (Integer) obj[0];
		if (code == ShequNoteDetailsCore.SNSLISTBYCATEID_CODE) {
			List<SNSCate> SNSCate = (ArrayList<SNSCate>) obj[2];
			if (SNSCate != null) {
				if(loadingMore){
					pages++;
					snsList.addAll(SNSCate);
				}else{
					pages=2;
					snsList = SNSCate;
				}
				// An empty combined list shows the placeholder and hides the refreshable grid.
				if (snsList.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					// The whole snsList is given to the adapter, not just the new page, so adapter
					// positions match snsList indexes; an empty page on top of existing notes only
					// shows the no-more-data toast.
					if (SNSCate.size() > 0) {
						adapter.updateAll(snsList);
					} else {
						ToastUtils.show(getActivity(), "没有更多数据了");
					}
				}
			} else {
				// A null result while notes are already shown is treated as the end of the list.
				if (snsList.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					ToastUtils.show(getActivity(), "没有更多数据了");
				}
			}
		}
	}

	@Override
	public ShequNoteDetailsCore initCore() {
		return new ShequNoteDetailsCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity)getActivity()).displayButtom();
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments both stay null, and the first request is sent with a null cateId.
			cateId = bundle.getString("cateId");
			name = bundle.getString("name");
		}
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		brandnote_grid = (PullableGridView) findViewById(R.id.brandnote_grid);
		linear_zhanw = (LinearLayout) findViewById(R.id.linear_zhanw);
		refresh_view = (PullToRefreshLayout1) findViewById(R.id.refresh_view);
		// When offline nothing is loaded until the user pulls to refresh.
		if (NetWorkUtils.isConnected(getActivity())) {
			mCore.SNSListByCateId(1, cateId);
		}
	}

	@Override
	public void initData() {
		my_setbiaoti.setText(name);
		adapter = new CommunityAdapter(getActivity());
		brandnote_grid.setAdapter(adapter);
		brandnote_grid.setSelector(new ColorDrawable(0));
		brandnote_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				ImageLoader.getInstance().clearMemoryCache();
				ShequNoteDetailsFragment fragment = new ShequNoteDetailsFragment();
				Bundle bundle = new Bundle();
				// Indexing snsList by grid position holds because excuteFinish feeds the adapter
				// the full snsList.
				bundle.putString("snsid", snsList.get(position).getSNSId());
				fragment.setArguments(bundle);
				((MainActivity)getActivity()).getManager().replace(fragment, "shequNoteDetails");
			}
		});
	}

	@Override
	public void initListener() {
		refresh_view.setOnRefreshListener(this);
		my_fanh.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.community_brandnote;
	}

	@Override
	public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
		if (NetWorkUtils.isConnected(getActivity())) {
			// Marks the request as a refresh, so excuteFinish replaces the list and resets pages.
			loadingMore=false;
			mCore.SNSListByCateId(1, cateId);
		} else {
			// When offline no request is made, so both indicators are finished here.
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			refresh_view.refreshFinish(0);
			refresh_view.loadmoreFinish(0);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
		if (NetWorkUtils.isConnected(getActivity())) {
			loadingMore=true;
			mCore.SNSListByCateId(pages, cateId);
		} else {
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			refresh_view.refreshFinish(0);
			refresh_view.loadmoreFinish(0);
		}
	}
}
