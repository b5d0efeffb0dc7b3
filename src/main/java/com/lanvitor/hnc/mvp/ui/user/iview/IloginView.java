/*
 * Marker view contract for the login screen, adding nothing to IBaseView.
 */
package com.lanvitor.hnc.mvp.ui.user.iview;

import com.lanvitor.hnc.mvp.base.IBaseView;

public interface IloginView extends IBaseView {

}
