/*
 * Builds one home-page subject block: a top image, an optional detail text, and a nested
 * HomepageCommondList of the project's child items. All of it is inflated once, in the
 * constructor. Tapping the top image opens ProjectDetailFragment when the project's type is 0, and
 * a WebFragment on its h5url for any other type. The caller places the view that getView returns.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.homepage.Project;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProjectModle{
	private Context context;
	private ImageView titleView;
	private Project project;
	private LayoutInflater layoutInflater;
	private View view;
	private ViewGroup parent;
	private TextView detail;
	private boolean showDetail;
	
	/**
	 * context is cast to MainActivity for sizing, image options and fragment changes, so it must
	 * be that activity.
	 */
	public ProjectModle(Context context,Project project) {
		super();
		this.context = context;
		this.project = project;
		layoutInflater = LayoutInflater.from(context);
		initView();
	}

	private void initView() {
		view = layoutInflater.inflate(R.layout.homepage_project_modle, null);
		parent = (ViewGroup) view.findViewById(R.id.parent);
		detail = (TextView) view.findViewById(R.id.project_detail);
		titleView = (ImageView) view.findViewById(R.id.project_topimg);
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		((MainActivity)context).setViewHeight(20, 9, titleView);
		// This listener replaces the empty one set just above, so it is the one that handles taps.
		titleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(project.type==0){//专题
					Bundle b = new Bundle();
					// The key "project" and Serializable form match what
					// ProjectDetailFragment.initData reads back.
					b.putSerializable("project", project);
					ProjectDetailFragment projectDetailFragment  = new ProjectDetailFragment();					
					projectDetailFragment.setArguments(b);
					((MainActivity)context).getManager().replace(projectDetailFragment, "ProjectDetailFragment");
				}else{
					WebFragment webFragment = new WebFragment();
					Bundle bundle = new Bundle();
					bundle.putString("url",project.h5url);
					webFragment.setArguments(bundle );
					((MainActivity)context).getManager().replace(webFragment, "webFragment");
				}
			}
		});
		ImageLoader.getInstance().displayImage(project.topImage, titleView,((MainActivity)context).getIDOptions(R.drawable.min_defualt));
		HomepageCommondList commondList  = new HomepageCommondList(context, project.childs);
		commondList.setFromSubject(true);
		commondList.setProject(project);
		// The child list view goes into the layout's R.id.parent container, below the top image.
		parent.addView(commondList.getView());
	}
	
	public void setDetail(String detail ){
		// The detail view becomes visible only through this method; HomePageCommondAdapter calls
		// it only when its showDetail flag is set.
		this.detail.setVisibility(View.VISIBLE);
		this.detail.setText(detail);
	}

	public View getView() {
		return view;
	}
	
}
