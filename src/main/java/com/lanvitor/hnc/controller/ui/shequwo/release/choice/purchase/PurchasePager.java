/*
 * Loads the current user's purchased items through ShequChoiceCore, using PURCHASE_CODE and the
 * type "order", and shows them in a list. A row click is forwarded to the host's listener together
 * with the whole list and the position. Results come back in excuteFinish: element 0 holds the
 * code and element 2 holds the item list.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release.choice.purchase;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.ShequChoiceAdapter;
import com.lanvitor.hnc.model.core.shequwo.release.choice.ShequChoiceCore;
import com.lanvitor.hnc.model.enity.shequwo.GetSNSItemForm;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**  
 *  我的购买
 */
public class PurchasePager extends PagerView implements IAsycExcuter{

	private ListView listView;
	private ShequChoiceCore core;
	private ShequChoiceAdapter adapter;
	/**
	 * Must be set through setOnItemClickListener before any row is clicked, because initListener
	 * calls it without a check.
	 */
	private OnItemClickListener mOnItemClickListener;
	public List<GetSNSItemForm> list;
	
	public PurchasePager(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		listView = (ListView)findViewById(R.id.purcchas_list);
	}

	@Override
	public void initData() {
		// Passing this as the callback makes the core's results arrive in excuteFinish.
		core = new ShequChoiceCore(getContext(),this);
		// The list starts empty so the size check for code 234 in excuteFinish works even if no
		// items have arrived yet.
		list = new ArrayList<GetSNSItemForm>();
		adapter = new ShequChoiceAdapter(getContext());
		listView.setAdapter(adapter);
		// 请求我的购买接口
		core.getsnsitemform(ShequChoiceCore.PURCHASE_CODE, HncApplication.getInstance().getCurrentUserId(), "order");
	}
	
	public void list() {
		adapter.updateAll(list);
	}

	@Override
	public void initListener() {
		adapter.setOnItemClickListener(new ShequChoiceAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(LinearLayout view, int position) {
				// Hands over the same list the adapter was last given, so the adapter's position
				// indexes it directly.
				mOnItemClickListener.onItemClick(list,view, position);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.community_purchase_list;
	}
	
	//商品点击事件
		public interface OnItemClickListener{
			public void onItemClick(List<GetSNSItemForm> list,View view,int postion);
		}
		//设置商品点击事件
		public void setOnItemClickListener(OnItemClickListener l){
			PurchasePager.this.mOnItemClickListener = l;
		}

	@Override
	public void excuteFinish(Object... obj) {
		Integer code = (Integer)obj[0];
		// 我的购买
		if(code == ShequChoiceCore.PURCHASE_CODE){
			// The field is replaced with the list from the result, and list() pushes it to the
			// adapter, so clicks and the display stay on one list.
			list = (List<GetSNSItemForm>)obj[2];
			list();
		}
		// Checked on its own, apart from the load code. It shows a toast only while the list is
		// still empty.
		if(code == 234){
			if(list.size() < 1){
				ToastUtils.show(getContext(),"你没购买过商品");
			}
		}
	}
}
