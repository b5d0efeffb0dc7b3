/*
 * Lists shops from OffLineCore and opens BranchDetailsFragment for a tapped row. initData creates
 * an empty adapter and starts the LineShop request. excuteFinish appends the returned shops to the
 * shopsa field and hands that list to the adapter. onItemClick reads the shop id from shopsa by
 * row position and passes it under the key "shopId", which BranchDetailsFragment reads back.
 */
package com.lanvitor.hnc.controller.ui.offline;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.offline.adapter.OfflineFragmentAdapter;
import com.lanvitor.hnc.model.core.OffLineCore;
import com.lanvitor.hnc.model.enity.homepage.LineShop;
import com.lanvitor.hnc.model.interf.IAsycExcuter;

import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends BaseFragment<OffLineCore> implements IAsycExcuter, AdapterView.OnItemClickListener,
		View.OnClickListener {
	private ListView list;
	private OfflineFragmentAdapter adapter;
	private LinearLayout my_fanh;
	private TextView my_setbiaoti;
	private List<LineShop> shopsa=new ArrayList<>();

	@Override
	public OffLineCore initCore() {
		return new OffLineCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity) getActivity()).displayButtom();
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		list = (ListView) findViewById(R.id.offline_fragment_list);
	}

	@Override
	public void initData() {
		// A transparent drawable removes the list's pressed highlight.
		list.setSelector(new ColorDrawable(0));
		adapter = new OfflineFragmentAdapter(getActivity(), null);
		// The request starts before setAdapter, but its result comes back through excuteFinish,
		// which uses the adapter created just above.
		mCore.LineShop();
		my_setbiaoti.setText("线下实体店");
		list.setAdapter(adapter);
	}

	@Override
	public void initListener() {

		my_fanh.setOnClickListener(this);
		list.setOnItemClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.offline_fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		BranchDetailsFragment branchDetailsFragment = new BranchDetailsFragment();
		Bundle bundle = new Bundle();
		// position indexes the field shopsa, so it must stay in the same order as the rows shown.
		bundle.putString("shopId", shopsa.get(position).getShopId());
		branchDetailsFragment.setArguments(bundle);
		getManager().replace(branchDetailsFragment, "detailsFragment");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.my_fanh:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void excuteFinish(Object... obj) {
		if ((Integer) obj[0] == OffLineCore.LINESHOP_CODE) {
			// This local shopsa shadows the field; this.shopsa is the list that onItemClick
			// indexes.
			List<LineShop> shopsa= (ArrayList<LineShop>) obj[2];
			if (shopsa != null) {
				// Appends rather than replaces, so each delivered result adds its shops after the
				// ones already held.
				this.shopsa.addAll(shopsa);
				adapter.addList(this.shopsa);
			}
		}

	}

}
