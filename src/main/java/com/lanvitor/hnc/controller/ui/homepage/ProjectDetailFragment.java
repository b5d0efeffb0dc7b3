/*
 * Shows one subject's items in a pull-to-refresh grid, with the subject's top image and subtitle
 * in a header above them. initData reads the Project from the arguments, loads its top image,
 * binds ProjectAdapter to the shared list and asks ProjectCore for page 1. ProjectCore answers
 * through excuteFinish with a result code in obj[0]: code 1 fills the title and subtitle, code 2
 * adds a page of items, and code -1 only closes the refresh. onRefresh and onLoadMore set page and
 * isRefresh before each request, so excuteFinish knows whether to clear the list first.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.ProjectCore;
import com.lanvitor.hnc.model.enity.homepage.Project;
import com.lanvitor.hnc.model.enity.homepage.SubjectDetail;
import com.lanvitor.hnc.model.enity.homepage.SubjectTile;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.TextViewUtil;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshHeaderGridView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailFragment extends BaseFragment<ProjectCore> implements IAsycExcuter,OnRefreshListener{
	private PullToRefreshHeaderGridView gridView;
	private ImageView topImage;
	private View back;
	private TextView name;
	/**
	 * The same list object is handed to ProjectAdapter, so adding to it and then calling
	 * notifyDataSetChanged is all it takes to update the grid.
	 */
	private List<SubjectDetail> list;
	private Project project;
	private ProjectAdapter adaper;
	/**
	 * Holds the last page requested: it starts at 1, onRefresh resets it to 1 and onLoadMore adds
	 * one before asking.
	 */
	private int page=1;
	/**
	 * True while the pending request came from a pull-down, so the reply replaces the list instead
	 * of being added to its end.
	 */
	private boolean isRefresh=false;
	private PullToRefreshLayout1 layout;
	private TextView detail;
	private View headerView;
	@Override
	public ProjectCore initCore() {
		return new ProjectCore(getActivity(), this);
	}

	@Override
	public void initView() {
		// The header is inflated on its own and added to the grid, so topImage and detail are
		// looked up in headerView rather than through findView.
		headerView = getLayoutInflater().inflate(R.layout.project_detail_top,null);
		((MainActivity)getActivity()).displayButtom();
		gridView = (PullToRefreshHeaderGridView) findView(R.id.homepage_project_grid);
		topImage = (ImageView) headerView.findViewById(R.id.homepage_project_topimg);
		back = (View) findView(R.id.homepage_project_back);
		name = (TextView) findView(R.id.homepage_project_name);
		detail = (TextView) headerView.findViewById(R.id.homepage_project_detail);
		layout = (PullToRefreshLayout1) findView(R.id.homepage_project_refresh_view);
		gridView.addHeaderView(headerView);
	}

	@Override
	public void initData() {
		gridView.setPullDownEnable(true);
		gridView.setPullUpEnable(true);
		list = new ArrayList<SubjectDetail>();
		// The Project arrives as a Serializable under "project", the key ProjectModle uses when it
		// opens this fragment; without it no adapter is set and nothing is requested.
		project = (Project) getArguments().get("project");
		if(project!=null)
		{
			((MainActivity)getActivity()).setViewHeight(3, 1, topImage);
			ImageLoader.getInstance().displayImage(project.topImage, topImage,((MainActivity)getActivity()).getIDOptions(R.drawable.min_defualt),new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					((MainActivity)getActivity()).setViewHeight(20, 9, topImage);
				}
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
			adaper = new ProjectAdapter(getActivity(), list);
			gridView.setAdapter(adaper);
			// The first request always asks for page 1, because page still holds its starting
			// value here.
			mCore.postSubject(page,project.id);
		}
	}

	@Override
	public void initListener() {
		layout.setOnRefreshListener(this);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getManager().back();
			}
		});
	}

	@Override
	public int getContentViewId() {
		return R.layout.homepage_project_detail;
	}

	@Override
	public void excuteFinish(Object... obj) {
		int code  =  (Integer) obj[0];
		// The load-more footer is closed before the code is checked, so it stops for every result,
		// including -1.
		layout.loadmoreFinish(0);
		switch (code) {
		case 1:
			SubjectTile title  = (SubjectTile) obj[1];
			name.setText(title.title);
			// Sends a Baidu Mobile Stats event whose label joins the subject title and the current
			// user name, with a count of 1.
			StatService.onEvent(getActivity(), "主题详情", title.title+":"+HncApplication.getInstance().getUserName(), 1);
			detail.setText(title.subtitle);
			// A null or empty subtitle hides the detail line, so the header keeps no blank gap
			// under the image.
			if(TextUtils.isEmpty(title.subtitle)){
				detail.setVisibility(View.GONE);
			}else{
				detail.setVisibility(View.VISIBLE);
			}
			break;
		case -1:
			// Code -1 carries no data; all it does is end a pull-down that is still showing.
			if(layout.getState()!=0)layout.refreshFinish(0);
			break;
		case 2:
			if(layout!=null){
				((MainActivity)getActivity()).dissMissNodata();
				if(layout.getState()!=0)layout.refreshFinish(0);
			}
			List<SubjectDetail> tem  = (List<SubjectDetail>) obj[1];
			// A null or empty page leaves the list as it is, even after a pull-down, so an empty
			// refresh keeps the old items on screen.
			if(tem!=null&&tem.size()>0){
				// Example: after pages 1 and 2 have added 20 items each, a pull-down's page 1
				// reply clears all 40 and the grid shows only the new 20.
				if(isRefresh)list.clear();
				list.addAll(tem);
				adaper.notifyDataSetChanged();
			}
			break;
		}
	}
	
	public class ProjectAdapter extends BaseAdapter{
		private  List<SubjectDetail> list;
		private  LayoutInflater layoutInflater;
		
		public ProjectAdapter(Context context,List<SubjectDetail> list) {
			super();
			this.list = list;
			layoutInflater  = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// getItem returns null and getItemId returns 0, so nothing reads items through the
			// adapter; clicks are handled on each row view.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if(convertView==null){
				holder  = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.homepage_project_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.homepage_project_item_img);
				holder.title = (TextView) convertView.findViewById(R.id.homepage_project_item_title);
				holder.text = (TextView) convertView.findViewById(R.id.homepage_project_item_text);
				holder.cText = (TextView) convertView.findViewById(R.id.homepage_project_item_ctext);
				holder.tag = (ImageView) convertView.findViewById(R.id.homepage_project_item_tag);
				holder.nill = (ImageView) convertView.findViewById(R.id.project_null);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			SubjectDetail item= list.get(position);
			String imgUrl  = item.dealDefaultImage;
			String titleT  = item.title;
			// The prices are cast to int before they become text, so any fractional part is cut
			// off, not rounded.
			String textT  = ""+(int)item.price;
			String textC = ""+(int)item.currentPrice;
			String url = item.gotoUrl;
			// The target url is stored as the image's tag, and the click listener reads it when
			// the tap happens, so a recycled row opens the item it currently shows.
			holder.img.setTag(url);
			int type = item.itemType;
				// A current price of zero or none shows no struck-through line.
				if(item.currentPrice>0){
					holder.cText.setVisibility(View.VISIBLE);
					holder.cText.setText("￥"+textC);
					TextViewUtil.addLine(holder.cText);
				}else{
					holder.cText.setVisibility(View.GONE);
				}
				// Item types 2, 3 and 4 each get an icon; any other type clears the icon, so a
				// recycled row does not keep the previous item's icon.
				if(type==2){
					holder.tag.setImageResource(R.drawable.search_icon_2);
				}else if(type==3){
					holder.tag.setImageResource(R.drawable.search_icon_3);
				}else if(type==4){
					holder.tag.setImageResource(R.drawable.search_icon_4);
				}else{
					holder.tag.setImageDrawable(null);
				}
			int store = item.store;
			// A store of 0 shows the project_null overlay; any other value hides it.
			if(store==0){
				holder.nill.setVisibility(View.VISIBLE);
			}else{
				holder.nill.setVisibility(View.GONE);
			}
			((MainActivity)getActivity()).setViewHeight(2, 1, holder.img);
			holder.title.setText(titleT);
			holder.text.setText(textT);
			// A new listener is set on every bind and replaces the old one on the recycled view.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageView img = (ImageView) v.findViewById(R.id.homepage_project_item_img);
					WebFragment web = new WebFragment();
					Bundle b = new Bundle();
					b.putString("url", (String)img.getTag());
					web.setArguments(b);
					getManager().replace(web, "webxCommond");
				}
			});
			ImageLoader.getInstance().displayImage(imgUrl, holder.img,((MainActivity)getActivity()).getIDOptions(R.drawable.min_defualt));
			return convertView;
		}
		
		
		
		class ViewHolder{
			ImageView img;
			TextView title;
			TextView text;
			TextView cText;
			ImageView nill;
			ImageView tag;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
		isRefresh=true;
		page=1;
		// A pull-down always asks for page 1 again; isRefresh makes excuteFinish clear the list
		// before adding the reply.
		mCore.postSubject(1,project.id);
		
	}

	@Override
	public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
		isRefresh=false;
		// page is raised before the request, so a load-more after pages 1 and 2 asks for page 3.
		page++;
		mCore.postSubject(page,project.id);
	}


}
