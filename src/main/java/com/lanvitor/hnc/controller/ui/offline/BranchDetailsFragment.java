/*
 * Shows one shop's details for the shopId passed in the arguments. initView reads the id and binds
 * the views, initData asks OffLineCore for the shop, and excuteFinish fills in the name, distance,
 * address, phone and image when the result arrives. excuteFinish also reads the device position
 * from HncApplication and stores it in latitude and longitude. onClick checks that position before
 * opening BaiduMapFragment with the shop's coordinates.
 */
package com.lanvitor.hnc.controller.ui.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.OffLineCore;
import com.lanvitor.hnc.model.enity.homepage.ShopDetailBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.ToastUtils;
import com.microshop.chat.activity.BaiduMapFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BranchDetailsFragment extends BaseFragment<OffLineCore> implements IAsycExcuter, View.OnClickListener {
	private LinearLayout my_fanh;
	private TextView my_setbiaoti;
	private TextView branchdetails_dianmt;
	private TextView branchdetails_jli;
	private TextView branchdetails_dizi;
	private TextView branchdetails_dianhua;
	private ImageView branchdetails_image;
	private String shopId;
	/**
	 * Starts as an empty object so onClick can read it before the request returns; excuteFinish
	 * replaces it only with a non-null result.
	 */
	private ShopDetailBy detailBy=new ShopDetailBy();;
	/**
	 * Device position. It stays 0 until excuteFinish copies it from HncApplication, and any value
	 * not above 0 counts as no position.
	 */
	double latitude;
	double longitude;
	private LinearLayout branch_linear;
	@Override
	public OffLineCore initCore() {
		return new OffLineCore(getActivity(), this);
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// With no arguments, shopId stays null and is still passed to the request in initData.
			shopId = bundle.getString("shopId");
		}
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		branchdetails_dianmt = (TextView) findViewById(R.id.branchdetails_dianmt);
		branchdetails_jli = (TextView) findViewById(R.id.branchdetails_jli);
		branchdetails_dizi = (TextView) findViewById(R.id.branchdetails_dizi);
		branchdetails_dianhua = (TextView) findViewById(R.id.branchdetails_dianhua);
		branchdetails_image = (ImageView) findViewById(R.id.branchdetails_image);
		branch_linear=(LinearLayout) findViewById(R.id.branch_linear);
	}

	@Override
	public void initData() {
		mCore.ShopDetailBy(shopId);
		my_setbiaoti.setText("分店详情");
	}

	@Override
	public void initListener() {
		my_fanh.setOnClickListener(this);
		branch_linear.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.offline_branchdetails;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fanh:
			this.finish();
			break;
		case R.id.branch_linear:
			// This checks the stored device position, not the shop's; before the result arrives
			// both are 0, so the toast is shown instead of the map.
			if(latitude>0&&longitude>0){
			BaiduMapFragment infoFragment = new BaiduMapFragment();
			Bundle bundle = new Bundle();
			// Ypoint is used as latitude and Xpoint as longitude, the same order passed to
			// getDistance.
			bundle.putDouble("latitude", detailBy.getYpoint());
			bundle.putDouble("longitude", detailBy.getXpoint());
			infoFragment.setArguments(bundle);
			getManager().replace(infoFragment, "infoFragment");
			}else{
				ToastUtils.show(getActivity(), "请打开GPS");
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void excuteFinish(Object... obj) {
		// obj[0] carries the request code and obj[2] the payload.
		if ((Integer) obj[0] == OffLineCore.SHOPDETAILBY_CODE) {
			ShopDetailBy by= (ShopDetailBy) obj[2];
			if (by!= null) {
				detailBy=by;
				branchdetails_dianmt.setText(detailBy.getName());
				latitude= HncApplication.getInstance().getLatitude();
				longitude= HncApplication.getInstance().getLongitude();
				if(latitude>0&&longitude>0){
				// The result is divided by 1000 and printed with km, so 2500 shows as 2.5km; the
				// double is printed in full, so 1234.5 shows as 1.2345km.
				double dou= CharUtil.getDistance(longitude, latitude, detailBy.getXpoint(), detailBy.getYpoint());
				branchdetails_jli.setText(dou/1000 + "km");
				}else{
					// Hiding the row also removes the map click target when no position is known.
					branch_linear.setVisibility(View.GONE);
				}
				branchdetails_dizi.setText("地址:" + detailBy.getAddress());
				branchdetails_dianhua.setText(detailBy.getTel());
				try {
					ImageLoader.getInstance()
					.displayImage(detailBy.getShopImage(), branchdetails_image,
							((MainActivity)getActivity()).getIDOptions(R.drawable.min_defualt));
				} catch (Exception e) {
					// Any failure, including a host that is not a MainActivity, clears the image
					// memory cache and leaves the image view as it was.
					ImageLoader.getInstance().clearMemoryCache();
				}
			}
		}
	}
}
