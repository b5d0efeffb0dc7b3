/*
 * Community core that only passes a context, and optionally an IAsycExcuter, up to BaseCore and
 * adds no behavior of its own.
 */
package com.lanvitor.hnc.model.core.shequwo.community;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;

public class CommunityCore extends BaseCore{

	public CommunityCore(Context context) {
		super(context);
	}
	public CommunityCore(Context context, IAsycExcuter asycExcuter) {
		super(context, asycExcuter);
	}
	
}
