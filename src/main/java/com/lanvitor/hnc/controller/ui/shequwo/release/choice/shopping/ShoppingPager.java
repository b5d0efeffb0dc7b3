/*
 * Loads the current user's cart items through ShequChoiceCore, using LOADSNSITEMFORM_CODE and the
 * type "cart", and shows them in the same list layout the purchases page uses. A row click is
 * forwarded to the host's listener with the list and the position. A result is accepted only when
 * its element 3 equals "cart"; element 2 then holds the items.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release.choice.shopping;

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
 *  我的购物
 */
public class ShoppingPager extends PagerView implements IAsycExcuter{

	private ListView listView;
	private ShequChoiceCore core;
	private ShequChoiceAdapter adapter;
	private OnItemClickListener mOnItemClickListener;
	public List<GetSNSItemForm> list;
	
	public ShoppingPager(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		// Same view id as PurchasePager because both pages inflate community_purchase_list.
		listView = (ListView)findViewById(R.id.purcchas_list);
	}

	@Override
	public void initData() {
		// Created before the request so excuteFinish's empty check has a list to inspect.
		list = new ArrayList<GetSNSItemForm>();
		core = new ShequChoiceCore(getContext(),this);
		adapter = new ShequChoiceAdapter(getContext());
		listView.setAdapter(adapter);
		// 请求我的购物接口
		core.getsnsitemform(ShequChoiceCore.LOADSNSITEMFORM_CODE ,HncApplication.getInstance().getCurrentUserId(), "cart");
	}
	
	public void list() {
		adapter.updateAll(list);
	}

	@Override
	public void initListener() {
		adapter.setOnItemClickListener(new ShequChoiceAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(LinearLayout view, int position) {
				// Throws if the host never called setOnItemClickListener before a row is clicked.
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
			ShoppingPager.this.mOnItemClickListener = l;
		}

	@Override
	public void excuteFinish(Object... obj) {
		Integer code = (Integer)obj[0];
		if(code == ShequChoiceCore.LOADSNSITEMFORM_CODE){
			// Element 3 carries the type that was sent with the request, so results under this
			// code for other types are ignored.
			String orde = (String)obj[3];
			// 我的购物
			if("cart".equals(orde)){
				list = (List<GetSNSItemForm>)obj[2];
				list();
			}
		}
		// As in the purchases page, this shows the empty-cart toast only when no cart item has
		// been loaded.
		if(code == 234){
			if(list.size() < 1){
				ToastUtils.show(getContext(),"你没添加商品到购物车");
			}
		}
	}
}
