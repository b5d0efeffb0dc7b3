/*
 * Shows one image folder as a grid of checkable thumbnails and records the picks in the shared
 * static list AlbumHelper.tempSelectBitmap, up to nine of them. The folder arrives as a
 * FileTraversal under the "data" argument read in initView. initData needs that folder to build
 * AlbumGridViewAdapter, and initListener needs that adapter, so the three must run in that order.
 * Back clears the shared selection and closes. Confirm keeps the selection and closes with back
 * code 351, which AlbumChoiceFragment checks for.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.AlbumGridViewAdapter;
import com.lanvitor.hnc.model.interf.ICore;
import com.lanvitor.hnc.util.album.AlbumHelper;
import com.lanvitor.hnc.util.album.FileTraversal;

public class AlbumFragment extends BaseFragment<ICore> implements
		View.OnClickListener {

	private LinearLayout my_fanh;
	private TextView my_setbiaoti;
	private GridView xiang_grid;

	private AlbumGridViewAdapter gridImageAdapter;

	private Button ok_button;
	FileTraversal fileTraversal;

	@Override
	public int getContentViewId() {
		return R.layout.plugin_camera_album;
	}

	/**
	 * The label shows the selection count out of nine, so three picks read "(3/9)". The button
	 * looks pressed and accepts clicks only while at least one path is selected.
	 */
	public void isShowOkBt(CheckBox view) {
		if (AlbumHelper.tempSelectBitmap.size() > 0) {
			ok_button.setText("完成" + "(" + AlbumHelper.tempSelectBitmap.size()
					+ "/9)");
			ok_button.setPressed(true);
			ok_button.setClickable(true);
		} else {
			ok_button.setText("完成" + "(" + AlbumHelper.tempSelectBitmap.size()
					+ "/9)");
			ok_button.setPressed(false);
			ok_button.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fanh:
			// The list is static, so clearing it here also drops any picks still held from earlier
			// album visits.
			AlbumHelper.tempSelectBitmap.clear();
			gridImageAdapter = null;
			finish();
			break;
		case R.id.ok_button:
			Bundle bundle = new Bundle();
			// The bundle is empty because the picks travel through AlbumHelper.tempSelectBitmap,
			// not through the result.
			setBackCode(351);
			setBackBundle(bundle);
			gridImageAdapter = null;
			finish();
			break;
		}
	}

	@Override
	public ICore initCore() {
		return null;
	}

	@Override
	public void initView() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			fileTraversal = bundle.getParcelable("data");
		}
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		xiang_grid = (GridView) findViewById(R.id.xiang_grid);
		ok_button = (Button) findViewById(R.id.ok_button);
		my_setbiaoti.setText("相册");
	}

	@Override
	public void initData() {
		gridImageAdapter = new AlbumGridViewAdapter(getActivity(),
				fileTraversal.filecontent);
		xiang_grid.setAdapter(gridImageAdapter);
		ok_button.setText("完成" + "(" + AlbumHelper.tempSelectBitmap.size()
				+ "/9)");
	}

	@Override
	public void initListener() {
		ok_button.setOnClickListener(this);
		my_fanh.setOnClickListener(this);
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(ToggleButton view, int position,
							boolean isChecked, CheckBox check) {
						// At nine or more picks, a new check is undone and a toast is shown. An
						// uncheck still removes that path and refreshes the label. Both cases then
						// return before isShowOkBt.
						if (AlbumHelper.tempSelectBitmap.size() >= 9) {
							view.setChecked(false);
							check.setChecked(false);
							if (isChecked) {
								Toast.makeText(getActivity(),
										R.string.only_choose_num,
										Toast.LENGTH_LONG).show();
							} else {
								check.setChecked(false);
								AlbumHelper.tempSelectBitmap
										.remove(fileTraversal.filecontent
												.get(position));
								ok_button.setText("完成" + "("
										+ AlbumHelper.tempSelectBitmap.size()
										+ "/9)");
							}
							return;
						}

						// Below the limit, the check box follows the toggle. For example, with 8
						// picked, checking one more adds it and the label reads (9/9), and the
						// next check lands in the branch above.
						if (isChecked) {
							check.setChecked(true);
							AlbumHelper.tempSelectBitmap
									.add(fileTraversal.filecontent.get(position));
							ok_button.setText("完成" + "("
									+ AlbumHelper.tempSelectBitmap.size()
									+ "/9)");
						} else {
							check.setChecked(false);
							AlbumHelper.tempSelectBitmap
									.remove(fileTraversal.filecontent
											.get(position));
							ok_button.setText("完成" + "("
									+ AlbumHelper.tempSelectBitmap.size()
									+ "/9)");
						}
						// Refreshes the button state after the count changes, so removing the last
						// pick disables confirm.
						isShowOkBt(check);
					}
				});
	}
}
