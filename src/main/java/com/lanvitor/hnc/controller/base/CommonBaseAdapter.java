/*
 * Generic list adapter base that keeps its own ArrayList of items and calls notifyDataSetChanged
 * after each change made through the IAdapter methods. The add methods ignore null items and null
 * or empty lists, so those do not trigger a refresh.
 */
package com.lanvitor.hnc.controller.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lanvitor.hnc.controller.interf.IAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter implements IAdapter<T>{

	public CommonBaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mDatas = new ArrayList<T>();
	}

	/**
	 * Items are copied into a new list, so later changes to the caller's list do not reach the
	 * adapter.
	 */
	public CommonBaseAdapter(Context context, List<T> datas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mDatas = new ArrayList<T>();
		if (datas != null) {
			this.mDatas.addAll(datas);
		}
	}

	public Context mContext;
	public List<T> mDatas;
	public LayoutInflater mInflater;

	/*
	 * 增加一个元素
	 */
	@Override
	public void addOne(T data) {
		if (data != null) {
			mDatas.add(data);
			notifyDataSetChanged();

		}
	}

	/*
	 * 增加一个元素
	 */
	@Override
	public void addOne(int index, T data) {
		if (data != null) {
			mDatas.add(index, data);
			notifyDataSetChanged();
		}
	}

	/*
	 * 增加多个元素
	 */
	@Override
	public void addList(List<T> datas) {
		if (datas != null && datas.size() > 0) {
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/*
	 * 增加多个元素
	 */
	@Override
	public void addList(int index, List<T> datas) {
		if (datas != null && datas.size() > 0) {
			mDatas.addAll(index, datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Null leaves the data as it is; an empty list clears it.
	 */
	@Override
	public void updateAll(List<T> datas) {
		if (datas != null) {
			mDatas.clear();
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	@Override
	public void updateOne(int index, T data) {
		// Replaces in place by removing and then inserting at the same index; an out-of-range
		// index throws.
		if (data != null) {
			mDatas.remove(index);
			mDatas.add(index, data);
			notifyDataSetChanged();

		}
	}

	@Override
	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int index) {

		return (mDatas != null && mDatas.size() > 0) ? mDatas.get(index)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}


	/*
	 * 把double类型转成整型
	 */	 
	public  String doubleToInt(String oDouble){
        // Whole values lose the fraction: "3.0" becomes "3". Some inputs come back unchanged:
        // "3.5"; values outside int range such as "1e10", because the cast changes them so i != s;
        // and unparsable text.
        try {
        	double s=Double.parseDouble(oDouble);
        	int i=(int)s;
        	if(i==s){
        		oDouble=i+"";
        	}
        } catch (Exception e) {
          e.printStackTrace();
        }
		return oDouble;		
		
	}
	
	
	
	

}
