/*
 * Hosts a two-page ViewPager, the community page and WoPager, with header tabs above it. Tab taps
 * and page swipes both go through chageView. chageView recolours the tabs, toggles the indicators
 * and moves the pager, and on the first entry to page 1 it requests the user's own list from
 * ShequWoCore. excuteFinish stores that list on wopager and has it render, and onBackResume
 * requests it again when the returned code is 0X3A.
 */
package com.lanvitor.hnc.controller.ui.shequwo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageViewPagerAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.CommunityPager;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.WoPager;
import com.lanvitor.hnc.controller.ui.shequwo.release.ShequReleaseNoteFragment;
import com.lanvitor.hnc.model.core.shequwo.ShequWoCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSListSelf;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShequWoFragment extends BaseFragment<ShequWoCore> implements ViewPager.OnPageChangeListener, IAsycExcuter,
		View.OnClickListener {
	private ViewPager pager;
	private HomePageViewPagerAdapter adapter;
	private CommunityPager community;
	private WoPager wopager;
	private TextView she_head;
	private TextView wo_head;
	private View she_view;
	private View wo_view;
	private LinearLayout shequ_right;
	private ImageView wo_fabu;
	/**
	 * The last tab chosen by a header tap. The release button leaves it unchanged, so the
	 * chageView call at the end of onClick redraws the current tab.
	 */
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public ShequWoCore initCore() {
		return new ShequWoCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity)getActivity()).showButtom();
		findViewById(R.id.head_community).setOnClickListener(this);
		findViewById(R.id.head_my).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		shequ_right = (LinearLayout) findViewById(R.id.shequ_right);
		she_head = (TextView) findViewById(R.id.she_head);
		wo_head = (TextView) findViewById(R.id.wo_head);
		she_view = findViewById(R.id.she_view);
		wo_view = findViewById(R.id.wo_view);
		wo_fabu = (ImageView) findViewById(R.id.wo_fabu);
		she_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
		// Starts in the community tab's look, with its title coloured and the other tab's
		// indicator hidden.
		wo_view.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		community = new CommunityPager(getActivity());
		// The add order sets the page positions: community is 0 and wopager is 1, which chageView
		// relies on.
		addPager(community);
		wopager = new WoPager(getActivity());
		addPager(wopager);
		adapter = new HomePageViewPagerAdapter(getPagers());
		pager.setAdapter(adapter);
		setCurrentPager(getPagerById(0));
		// This anonymous listener is the one registered, so swipes run chageView, including its
		// isLogin() check for page 1.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				chageView(position);
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void initListener() {
		shequ_right.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity)getActivity()).showButtom();
		((MainActivity)getActivity()).selectShequ();
	}

	@Override
	public int getContentViewId() {
		return R.layout.shequwo_head;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.head_community:
			index=0;
			break;
		case R.id.head_my:
			index=1;
			break;
		case R.id.shequ_right:
			// The release screen opens only when isLogin() returns false, and the image memory
			// cache is cleared first.
			if (!((MainActivity)getActivity()).isLogin()) {
				ImageLoader.getInstance().clearMemoryCache();
				getManager().replace(new ShequReleaseNoteFragment(), "shequreleasenote");
			}
			break;
		default:
			break;
		}
		// Runs for every click, so a release tap also reapplies the current tab.
		chageView(index);
	}

	/**
	 * 根据选项卡切换viewpager item
	 * @param index
	 */
	public  void chageView(int index){
		// Index 0 always switches. Any other index switches only when isLogin() returns false;
		// otherwise the pager goes back to page 0, since a swipe may already have moved it.
		if(index==0){
			she_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
			wo_head.setTextColor(Color.BLACK);
			wo_view.setVisibility(View.GONE);
			she_view.setVisibility(View.VISIBLE);
			setCurrentPager(getPagerById(0));
			pager.setCurrentItem(0);
			shequ_right.setClickable(true);
			wo_fabu.setVisibility(View.VISIBLE);
		}else{
			if (!((MainActivity)getActivity()).isLogin()) {
				she_view.setVisibility(View.GONE);
				wo_view.setVisibility(View.VISIBLE);
				she_head.setTextColor(Color.BLACK);
				wo_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
				setCurrentPager(getPagerById(1));
				pager.setCurrentItem(1);
				shequ_right.setClickable(false);
				wo_fabu.setVisibility(View.GONE);
				// Null means no result has been stored yet, so the list is fetched only on the
				// first switch to page 1; later refreshes come from onBackResume.
				if (wopager.snsListselfs==null) {
					mCore.SNSListSelf(1);
				}
			} else {
				pager.setCurrentItem(0);
			}
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Only switches the tracked pager and leaves the header tabs unchanged.
		setCurrentPager(getPagerById(index));
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackResume(int code, Bundle data) {
		super.onBackResume(code, data);
		// Only this code forces the first request again, even when a list is already stored.
		if (code == 0X3A) {
			mCore.SNSListSelf(1);
		}
	}

	@Override
	public void excuteFinish(Object... obj) {

		if ((Integer) obj[0] == ShequWoCore.SNSLISTSELF_CODE) {
			SNSListSelf snsListSelf = (SNSListSelf) obj[2];
			if (snsListSelf != null) {
				wopager.snsListselfs = snsListSelf;
				// After the result for request 1 is stored, pages is set to 2 before list()
				// renders it.
				wopager.pages = 2;
				wopager.list();

			}
		}
	}

}
