/*
 * Contract for list adapters whose data can be appended, inserted at a position, replaced in whole
 * or per item, and cleared.
 */
package com.lanvitor.hnc.controller.interf;

import java.util.List;

public interface IAdapter<T> {
	
	
	/*
	 * 增加一个元素
	 */
	public void addOne(T data);
	
	/*
	 * 增加一个元素
	 */
	public void addOne(int index,T data);
	
	/*
	 * 增加多个元素
	 */
	public void addList(List<T> datas);
	
	/*
	 * 增加多个元素
	 */
	public void addList(int index,List<T> datas);
	
	/*
	 * 更新所有数据
	 */
	public void updateAll(List<T> datas);
	
	/*
	 * 更新某个数据
	 */
	public void updateOne(int index,T data);
	
	/*
	 * 清除数据
	 */
	public void clear();
	
	

}
