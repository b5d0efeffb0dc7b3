/*
 * Lists the device's local image folders and opens AlbumFragment for the folder that is tapped.
 * initData gets folder entries from AlbumHelper.LocalImgFileList and turns each one into a map of
 * image count, first image path and folder name for AlbumChoiceAdapter. It keeps the same list in
 * locallist, so a row position leads back to its FileTraversal. When onBackResume receives code
 * 351, this fragment sets code 323 with an empty bundle and closes itself, passing the result down
 * to the screen beneath.
 */
package com.lanvitor.hnc.controller.ui.shequwo.release;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.AlbumChoiceAdapter;
import com.lanvitor.hnc.model.interf.ICore;
import com.lanvitor.hnc.util.album.AlbumHelper;
import com.lanvitor.hnc.util.album.FileTraversal;
import com.lanvitor.hnc.widget.list.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumChoiceFragment extends BaseFragment<ICore> implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout my_fanh;
	private TextView my_setbiaoti;
	private SwipeMenuListView wo_fanslist;
	private AlbumHelper util;
	private List<FileTraversal> locallist;
	private AlbumChoiceAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_fanh:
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
		((MainActivity) getActivity()).displayButtom();
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		wo_fanslist = (SwipeMenuListView) findViewById(R.id.wo_fanslist);
		wo_fanslist.setPullDownEnable(false);
		wo_fanslist.setPullUpEnable(false);
	}

	@Override
	public void initData() {
		util = new AlbumHelper(getActivity());
		locallist = util.LocalImgFileList();
		List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
		// A null result leaves listdata empty, so the adapter shows no rows.
		if (locallist != null) {
			for (int i = 0; i < locallist.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The count label is the folder's file count followed by a unit suffix, so a
				// folder of 12 files shows "12张".
				map.put("filecount", locallist.get(i).filecontent.size() + "张");
				map.put("imgpath", locallist.get(i).filecontent.get(0) == null ? null
						: locallist.get(i).filecontent.get(0));
				map.put("filename", locallist.get(i).filename);
				listdata.add(map);
			}
		}
		my_setbiaoti.setText("相册");
		adapter = new AlbumChoiceAdapter(getActivity(), listdata);
		wo_fanslist.setAdapter(adapter);
		wo_fanslist.setOnItemClickListener(this);
	}

	@Override
	public void initListener() {
		my_fanh.setOnClickListener(this);
	}

	@Override
	public int getContentViewId() {
		return R.layout.community_fanslistby;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		AlbumFragment albumFragment = new AlbumFragment();
		Bundle bundle = new Bundle();
		// position indexes locallist directly. This is valid because listdata was built from
		// locallist in the same order, with one map per entry.
		bundle.putParcelable("data", locallist.get(position));
		albumFragment.setArguments(bundle);
		getManager().replace(albumFragment, "albumFragment");
	}

	@Override
	public void onBackResume(int code, Bundle data) {
		super.onBackResume(code, data);
		// 351 is the code AlbumFragment sets from its confirm button, and ShequReleaseNoteFragment
		// checks for 323 in its own onBackResume.
		if (code == 351) {
			Bundle bundle = new Bundle();
			setBackCode(323);
			setBackBundle(bundle);
			finish();
		}
	}
}
