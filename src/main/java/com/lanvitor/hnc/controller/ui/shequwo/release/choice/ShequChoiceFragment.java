/*
 * Shows two pages, the user's purchases and cart, in a ViewPager under two tab headers, and hands
 * one chosen item back to the caller. initView finds the views and highlights the first header.
 * initData builds both pagers, registers them with the base class and sets up the adapter. It also
 * wires item clicks so that the picked item goes into a Bundle, back code 331 is set and the
 * fragment finishes. Header clicks and page swipes both go through chageView, which moves the
 * highlight and the underline and keeps the ViewPager and the base class's current pager in step.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release.choice;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageViewPagerAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.release.choice.purchase.PurchasePager;
import com.lanvitor.hnc.controller.ui.shequwo.release.choice.shopping.ShoppingPager;
import com.lanvitor.hnc.model.enity.shequwo.GetSNSItemForm;
import com.lanvitor.hnc.model.interf.ICore;

import java.util.List;

/**
 * 添加商品
 */
public class ShequChoiceFragment extends BaseFragment<ICore> implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	//头部返回
	private LinearLayout my_fanh;
	//头部标题
	private TextView my_setbiaoti;
	//viewpager
	private ViewPager viewpager;
	//我的购物车
	private LinearLayout lishopping;
	//我的购买
	private LinearLayout lipurchase;
	
	private TextView she_head,wo_head;
	
	private View she_view,wo_view;
	/**
	 * Tab chosen by the last header click. A click on the back button leaves it unchanged, so the
	 * chageView call at the end of onClick re-applies the tab already shown.
	 */
	private int index;
	private PurchasePager purchase;
	private ShoppingPager shopping;
	private HomePageViewPagerAdapter adapter;
	
	@Override
	public ICore initCore() {
		// No core is built here; each pager creates its own ShequChoiceCore for its request.
		return null;
	}

	@Override
	public void initView() {
		my_setbiaoti = (TextView)findViewById(R.id.my_setbiaoti);
		my_fanh = (LinearLayout)findViewById(R.id.my_fanh);
		viewpager = (ViewPager)findViewById(R.id.viewpager);
		lipurchase = (LinearLayout)findViewById(R.id.choice_purchase);
		lishopping = (LinearLayout)findViewById(R.id.choice_shopping);
		she_head = (TextView)findViewById(R.id.she_head);
		wo_head = (TextView)findViewById(R.id.wo_head);
		wo_view = findViewById(R.id.wo_view);
		she_view = findViewById(R.id.she_view);
		
		// Only the first header is coloured because initData opens the pager on page 0.
		she_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
	}

	@Override
	public void initData() {
		
		my_setbiaoti.setText("选择商品");
		
		//我的购买
		purchase = new PurchasePager(getActivity());
		// The order of the addPager calls fixes the page positions: purchases are 0 and cart is 1.
		// getPagerById and chageView rely on these indexes.
		addPager(purchase);
		//我的购物
		shopping = new ShoppingPager(getActivity());
		addPager(shopping);
		
		adapter = new HomePageViewPagerAdapter(getPagers());
		viewpager.setAdapter(adapter);
		setCurrentPager(getPagerById(0));
		// Swipes are routed to chageView so the headers and underline follow the visible page.
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				chageView(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		purchase.setOnItemClickListener(new PurchasePager.OnItemClickListener() {
			
			@Override
			public void onItemClick( List<GetSNSItemForm> list,View view, int position) {
				Bundle bundle = new Bundle();
				// Only the selected row goes into the Bundle, under the key "list", together with
				// back code 331.
				bundle.putSerializable("list",list.get(position));
				setBackCode(331);
				setBackBundle(bundle);
				finish();
			}
		});
		shopping.setOnItemClickListener(new ShoppingPager.OnItemClickListener() {
			
			@Override
			public void onItemClick(List<GetSNSItemForm> list,View view, int position) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("list",list.get(position));
				setBackCode(331);
				setBackBundle(bundle);
				finish();
			}
		});
	}
	/**
	 * Position 0 selects the purchases tab and any other value selects the cart tab. It restyles
	 * both headers, swaps the underline views, and sets both the base class's current pager and
	 * the ViewPager item.
	 */
	protected void chageView(int position) {
		if(position == 0){
			she_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
			wo_head.setTextColor(Color.BLACK);
			wo_view.setVisibility(View.GONE);
			she_view.setVisibility(View.VISIBLE);
			setCurrentPager(getPagerById(0));
			viewpager.setCurrentItem(0);
		}else{
			she_view.setVisibility(View.GONE);
			wo_view.setVisibility(View.VISIBLE);
			she_head.setTextColor(Color.BLACK);
			wo_head.setTextColor(getResources().getColor(R.color.shequwo_biaot));
			setCurrentPager(getPagerById(1));
			viewpager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
       // 点击标签选择商品
		case R.id.choice_purchase:
			index = 0;
			break;
		case R.id.choice_shopping:
			index = 1;
			break;
		// 返回按键
		case R.id.my_fanh:
			finish();
			break;
		}
		// Runs after every handled click, including back, after finish has been called.
		chageView(index);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void initListener() {
		lishopping.setOnClickListener(this);
		lipurchase.setOnClickListener(this);
		my_fanh.setOnClickListener(this);
	}
	@Override
	public int getContentViewId() {
		return R.layout.community_choice;
	}
	@Override
	public void onPageSelected(int position) {
		// Updates only the base class's current pager; the headers are restyled by the anonymous
		// listener registered in initData.
		setCurrentPager(getPagerById(position));
	}
}
