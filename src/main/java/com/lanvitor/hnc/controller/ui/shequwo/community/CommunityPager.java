/*
 * Shows the community page: a row of category tiles built from QualityLife entries above a grid of
 * SNSCate notes, both filled from ShequWoCore results that arrive in excuteFinish. Pulling down
 * asks for page 1, which replaces the grid and rebuilds the tile row; pulling up asks for the page
 * held in pages and appends it. Tapping a tile opens ShequBrandNoteFragment with that category's
 * id and name, and tapping a grid item opens ShequNoteDetailsFragment with the note id. snsList
 * mirrors the adapter's items, so a grid position maps to the right note.
 */
package com.lanvitor.hnc.controller.ui.shequwo.community;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.CommunityAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.ShequBrandNoteFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.ShequWoCore;
import com.lanvitor.hnc.model.enity.shequwo.QualityLife;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.RecycleBitmap;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.MyGridView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区窝
 * 
 */
public class CommunityPager extends PagerView implements PullToRefreshLayout1.OnRefreshListener, IAsycExcuter {

	private MyGridView coomunity_grid;

	private LinearLayout parentLine;

	private ShequWoCore core;

	/**
	 * Holds the last non-null QualityLife list from a page-1 result; list() rebuilds the tile row
	 * from it.
	 */
	private List<QualityLife> moduleList = new ArrayList<>();

	private PullToRefreshLayout1 pulltorefreshlayout;
	
	private PullableScrollView listview;

	private CommunityAdapter adapter;

	/**
	 * Next page to request on pull-up. Page 1 comes from refresh, so this starts at 2, is reset to
	 * 2 on each page-1 result and grows by one per appended page; e.g. after a refresh a pull-up
	 * asks for page 2, and on success pages becomes 3.
	 */
	private int pages=2;
	
	private LinearLayout linear_zhanw;
	
	/**
	 * Kept in the same order as the adapter's items: replaced on page-1 results and appended on
	 * paged results, so onItemClick can index it by grid position.
	 */
	public List<SNSCate> snsList;

	public CommunityPager(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// The core is given this pager as its callback, so every response comes back through
		// excuteFinish.
		core = new ShequWoCore(getContext(), this);
		listview=(PullableScrollView)findViewById(R.id.search_result_grid);
		pulltorefreshlayout=(PullToRefreshLayout1)findViewById(R.id.refresh_view);
		parentLine = (LinearLayout) findViewById(R.id.community_pzshh);
		coomunity_grid=(MyGridView)findViewById(R.id.coomunity_grid);
		linear_zhanw=(LinearLayout)findViewById(R.id.linear_zhanw);
		coomunity_grid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		//数据足够前先关闭上拉加载
		listview.setPullUpEnable(false);
	}

	@Override
	public void initData() {
		// Uses coomunity_grid, so initView must have run first.
		snsList=new ArrayList<SNSCate>();
		// A transparent selector removes the default highlight on pressed grid items.
		coomunity_grid.setSelector(new ColorDrawable(0));
		adapter=new CommunityAdapter(getContext());
		coomunity_grid.setAdapter(adapter);
		if (moduleList == null) {
			core.SNSCate(1);
		}
		coomunity_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// The image memory cache is cleared before the details fragment replaces this
				// page; toWebFragment does the same.
				ImageLoader.getInstance().clearMemoryCache();
				ShequNoteDetailsFragment fragment = new ShequNoteDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("snsid", snsList.get(position).getSNSId());
				fragment.setArguments(bundle);
				((MainActivity)getContext()).getManager().replace(fragment, "shequNoteDetails");
			}
		});
	}
	public void list(){
		initModles(moduleList);
	}
	@Override
	public void initListener() {
		pulltorefreshlayout.setOnRefreshListener(this);
	}

	/***
	 * 初始化列表
	 * 
	 * @param moduleList
	 *            列表
	 */
	public List<RelativeLayout> initModles(List<QualityLife> moduleList) {
		// Clears parentLine, then adds one inflated tile per QualityLife, each with an 80dp square
		// icon and a 7dp right margin; a null list leaves the existing row in place.
		List<RelativeLayout> list = null;
		if (moduleList != null) {
			parentLine.removeAllViews();
			list = new ArrayList<>();
			for (QualityLife modle : moduleList) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				RelativeLayout layout = (RelativeLayout) ((MainActivity) getContext())
						.getLayoutInflater().inflate(R.layout.community_quality,
								null);
				p.rightMargin=ScreenUtils.dpToPxInt(getContext(), 7f);;
				ImageView quality_image = (ImageView) layout
						.findViewById(R.id.quality_image);
				// A failure while displaying one icon clears the image memory cache and moves on
				// to the next tile instead of aborting the row.
				try{
				ImageLoader.getInstance().displayImage(
						modle.getCateIcon(),
						quality_image,
						((MainActivity) getContext())
								.getIDOptions(R.drawable.avatar_def));
				}catch(Exception e){
					ImageLoader.getInstance().clearMemoryCache();
				}
				RelativeLayout.LayoutParams imagebtn_params = new RelativeLayout.LayoutParams(
						ScreenUtils.dpToPxInt(getContext(), 80f),
						ScreenUtils.dpToPxInt(getContext(), 80f));
				quality_image.setLayoutParams(imagebtn_params);
				parentLine.addView(layout, p);
				setClick(layout, modle.getCateId(), modle.getCateName());
			}
		}
		return list;
	}

	/**
	 * The id and name are captured per tile, so each click opens the brand note list for its own
	 * category.
	 */
	private void setClick(View view, final String id, final String name) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toWebFragment(id, name);
			}
		});
	}

	
	private void toWebFragment(String id,String name) {
		ImageLoader.getInstance().clearMemoryCache();
		ShequBrandNoteFragment brandnote = new ShequBrandNoteFragment();
		Bundle bundle = new Bundle();
		// These keys are the ones ShequBrandNoteFragment.initView reads back.
		bundle.putString("cateId", id);
		bundle.putString("name", name);
		brandnote.setArguments(bundle);
		 ((MainActivity)getContext()).getManager().replace(brandnote, "brandnote"); 
	}

	@Override
	public int getLayoutId() {
		return R.layout.community_fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
		// When offline no request is sent, so both indicators are finished here to keep the
		// spinner from hanging.
		if(NetWorkUtils.isConnected(getContext())){
			core.SNSCate(1);
		}else{
			ToastUtils.show(getContext(), "网络错误,请稍后重试!");
			pulltorefreshlayout.refreshFinish(0);
			pulltorefreshlayout.loadmoreFinish(0);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
		if(NetWorkUtils.isConnected(getContext())){
			core.SNSCate(pages);
		}else{
			ToastUtils.show(getContext(), "网络错误,请稍后重试!");
			pulltorefreshlayout.refreshFinish(0);
			pulltorefreshlayout.loadmoreFinish(0);
		}
	}

	@Override
	public void excuteFinish(Object... obj) {
		// obj[0] is the result code, and list positions depend on it: page-1 results carry the
		// notes in obj[3] and the tiles in obj[2], while the 148 branch reads the appended notes
		// from obj[2].
		int code=(Integer)obj[0];
		if(code==ShequWoCore.SHEQUSNSCATE_CODE){
			@SuppressWarnings("unchecked")
			List<SNSCate> snsCates=(ArrayList<SNSCate>)obj[3];
			if(snsCates!=null){
				// Pull-up stays disabled until a page-1 result has more than five notes, and no
				// shown code turns it off again. A null note list shows the placeholder
				// linear_zhanw in place of the grid.
				if(snsCates.size()>5){
					listview.setPullUpEnable(true);
				}
				snsList=snsCates;
				adapter.updateAll(snsCates);
				linear_zhanw.setVisibility(View.GONE);
				coomunity_grid.setVisibility(View.VISIBLE);
			}else {
				linear_zhanw.setVisibility(View.VISIBLE);
				coomunity_grid.setVisibility(View.GONE);
			}
			@SuppressWarnings("unchecked")
			List<QualityLife> qualityLifes=(List<QualityLife>)obj[2];
			if(qualityLifes!=null){
				moduleList=qualityLifes;
			}
			// A page-1 result restarts paging, so the next pull-up asks for page 2.
			pages=2;
			list();
		}
		if(code==148){
			@SuppressWarnings("unchecked")
			List<SNSCate> snsCates=(ArrayList<SNSCate>)obj[2];
			if(snsCates!=null){
				// snsList and the adapter are extended together, and pages advances only when a
				// list came back.
				snsList.addAll(snsCates);
				adapter.addList(snsCates);
				pages++;
			}
		}
		if(code==170){
			ToastUtils.show(getContext(), "没有更多数据了");
		}
		// Both indicators are finished for every result code, whichever gesture started the
		// request.
		pulltorefreshlayout.refreshFinish(0);
		pulltorefreshlayout.loadmoreFinish(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		Map<View,int[]> views=new HashMap<>();
		// Hands the grid and its id to RecycleBitmap.recycle each time the pager pauses.
		views.put(coomunity_grid, new int[] { R.id.coomunity_grid });
		RecycleBitmap.recycle(views);
	}
}
