/*
 * Shows the posts the current user has liked in a pull-to-refresh grid, loading page 1 through
 * WoLikeTheCore on start and on refresh and later pages on load-more. Each result arrives
 * asynchronously in excuteFinish, which replaces or extends the shared list depending on
 * loadingMore and advances pages only for a page with rows. Tapping a cell opens
 * ShequNoteDetailsFragment for that post's id, looked up in the same list. initView finds the
 * views that initData and initListener then use, so it runs first.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi.like;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.WoLikeTheAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.wo.like.WoLikeTheCore;
import com.lanvitor.hnc.model.enity.shequwo.LikeSNSListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我喜欢的
 * 
 * 
 */
public class WoLikeTheFragment extends BaseFragment<WoLikeTheCore> implements
		IAsycExcuter, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private WoLikeTheAdapter adapter;
	private TextView my_setbiaoti;
	private LinearLayout my_fanh;
	private PullableGridView likethe_list;
	/**
	 * All liked posts shown in the grid so far; cleared for a first page, extended on load-more,
	 * and read by position on tap.
	 */
	private List<LikeSNSListBy> list = new ArrayList<LikeSNSListBy>();
	private PullToRefreshLayout refresh_view;
	private LinearLayout linear_zhanw;
	/**
	 * Next page for load-more, starting at 2 since page 1 comes from initData and onRefresh. For
	 * example, after pages 2 and 3 return posts it holds 4, and a refresh result sets it back to
	 * 2.
	 */
	private int pages = 2;// 页数每次加一
	/**
	 * Set before each request and read in excuteFinish to choose between appending and replacing.
	 */
	private boolean loadingMore = false;

	@Override
	public WoLikeTheCore initCore() {
		return new WoLikeTheCore(getActivity(), this);
	}

	@Override
	public void initView() {
		// 界面隐藏主界面的切换模块
		((MainActivity) getActivity()).displayButtom();
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		likethe_list = (PullableGridView) findViewById(R.id.brandnote_grid);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		linear_zhanw = (LinearLayout) findViewById(R.id.linear_zhanw);
		likethe_list.setPullDownEnable(false);

	}

	@Override
	public void initData() {
		my_setbiaoti.setText("我喜欢的");
		adapter = new WoLikeTheAdapter(getActivity());
		likethe_list.setAdapter(adapter);
		// Requests page 1 of the current user's liked posts; loadingMore is false, so the result
		// replaces the list.
		mCore.LikeSNSListBy(HncApplication.getInstance().getCurrentUserId(), 1);// 请求数据
		// Colour 0 is fully transparent, so no pressed highlight is drawn over grid cells.
		likethe_list.setSelector(new ColorDrawable(0));
		likethe_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Frees images cached in memory before moving to the post details screen.
				ImageLoader.getInstance().clearMemoryCache();
				ShequNoteDetailsFragment fragment = new ShequNoteDetailsFragment();
				Bundle bundle = new Bundle();
				// The post id comes from list at the tapped position, matching the grid because
				// the adapter was given that same list.
				bundle.putString("snsid", list.get(position).getSNSId());
				fragment.setArguments(bundle);
				((MainActivity) getActivity()).getManager().replace(fragment,
						"shequNoteDetails");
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
		// Both indicators are closed with code 0 on every result, since either gesture may have
		// started the request.
		refresh_view.refreshFinish(0);
		refresh_view.loadmoreFinish(0);
		// There is no default case, so results with any other code are ignored after the
		// indicators stop.
		switch ((Integer) obj[0]) {
		case WoLikeTheCore.SHEQULIKESNSLISTBY_CODE:
			List<LikeSNSListBy> listBies = (List<LikeSNSListBy>) obj[2];
			if (listBies != null) {// 数据不为null
				if (!loadingMore) {// 第一页替换已有列表
					list.clear();
				}
				list.addAll(listBies);
				// Nothing to show at all: the linear_zhanw placeholder takes the place of the
				// refresh layout.
				if (list.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					// A page without posts toasts and leaves pages unchanged, so the next
					// load-more asks for that page again.
					if (listBies.size() > 0) {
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
			} else {// 数据为null
				// With a null result, posts already on screen stay and a toast follows; only an
				// empty list shows the placeholder.
				if (list.size() < 1) {
					linear_zhanw.setVisibility(View.VISIBLE);
					refresh_view.setVisibility(View.GONE);
				} else {
					ToastUtils.show(getActivity(), "没有更多数据了");
				}
			}

			break;
		}

	}

	@Override
	public int getContentViewId() {
		return R.layout.community_likethe;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// When offline, a toast is shown and the indicator finished. loadingMore and pages keep their values.
		if (NetWorkUtils.isConnected(getActivity())) {
			loadingMore = false;
			// Refresh goes back to page 1, so its result replaces the grid contents and resets
			// pages to 2.
			mCore.LikeSNSListBy(HncApplication.getInstance().getCurrentUserId(), 1);
		} else {
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			pullToRefreshLayout.refreshFinish(1);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (NetWorkUtils.isConnected(getActivity())) {
			loadingMore = true;
			// Requests the stored page, which only moves forward once that page returns posts.
			mCore.LikeSNSListBy(HncApplication.getInstance().getCurrentUserId(),
					pages);
		} else {
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
			pullToRefreshLayout.loadmoreFinish(1);
		}

	}
}
