/*
 * Adds nothing to BaseCore beyond a constructor that passes the context up.
 */
package com.lanvitor.hnc.model.core;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;

public class OfflineInfoCore extends BaseCore {
    public OfflineInfoCore(Context context) {
        super(context);
    }

}
