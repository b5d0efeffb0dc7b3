/*
 * Shows one community note inside a single ListView: the author's header, the note's images as
 * rows, and a footer with the text, like count, comment count and a linked deal. initView reads
 * snsid and name from the arguments, inflates the header and footer, and, when online, asks the
 * core for the note's details. Every core reply comes back through excuteFinish, keyed by the code
 * in obj[0] with the payload in obj[2]. Like, follow and comment taps change the screen first and
 * then call the core, so the reply handlers read state that onClick has already changed. snsitem
 * is set only when the details reply arrives.
 */
package com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.imag.ImagePagerActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.ImageViewAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.evaluate.ShequEvaluateFragment;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.WoOthersnNoteFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSItemDetailBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CommonUtils;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShequNoteDetailsFragment extends BaseFragment<ShequNoteDetailsCore> implements IAsycExcuter,
		OnClickListener{
	/**
	 * Note details from the SNSITEMDETAILBY_CODE reply; null until that reply arrives, yet read by
	 * the purchase, comment-list, author, like and comment-count paths.
	 */
	private SNSItemDetailBy snsitem;
	private CustomImageView note_headimage;
	private TextView note_name;
	private LinearLayout evaluate, my_fanh;
	private TextView my_setbiaoti;
	private Button button_qkankan;
	private LinearLayout note_purchase, note_see_evaluate;
	private TextView note_time, note_like, note_content, note_merchant_content,
			note_merchant_price, note_merchant_yuanjia;
	private int heighta = 0;
	private int widtha = 0;
	private Button note_follow;
	private ImageView note_merchant_imag;
	private ListView note_imag;
	/**
	 * Note id from the "snsid" argument, sent with the detail, like and comment requests.
	 */
	private String snsid;
	private LinearLayout note_touch;
	/**
	 * Caller's "name" argument; the value "他人笔记" hides the view-comments link in initData.
	 */
	private String name;
	private LinearLayout note_dianlike;
	private ImageView note_xhuan;
	private TextView note_bijfbusjian;
	/**
	 * Id of the current follow: set from the details' follow flag when that is not "0", replaced
	 * by each follow reply, and sent back when unfollowing.
	 */
	private String followId;
	/**
	 * Id of the current like: set from the details when not "0" and replaced by each like reply;
	 * sent when undoing a like.
	 */
	private String likeId;
	private boolean notLiked;
	/**
	 * Scratch holder for a count about to be raised or lowered by one.
	 */
	private int sliang;
	private LinearLayout note_line;
	private EditText note_mEditText;
	private TextView note_sendIv;
	/**
	 * Image-url adapter, built in initData and refilled by the details reply.
	 */
	private ImageViewAdapter image;
	private LinearLayout note_like_evaluate;
	/**
	 * Inflated in initView and added as the list's header and footer, so image rows sit between
	 * them.
	 */
	private View headView, footerView;

	@Override
	public void onClick(View v) {
		// Every view registered in initListener comes here and is routed by view id.
		switch (v.getId()) {
		case R.id.note_sendIv:
			// Offline taps do nothing. Online, the input bar is toggled, then the current text,
			// when not empty, is posted as a comment with "0" as the first argument.
			if (NetWorkUtils.isConnected(getActivity())) {
				if (note_line.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE);
				} else {
					updateEditTextBodyVisible(View.VISIBLE);
				}
				String content = note_mEditText.getText().toString();
				if (content != null && !content.equals("")) {
					mCore.Comment("0", HncApplication.getInstance().getCurrentUserId(),
							snsid, content);
				}
			}
			
			break;
		case R.id.evaluate:
			// The input bar toggles only when isLogin() returns false; otherwise the tap is
			// ignored.
			if (!((MainActivity) getActivity()).isLogin()) {
				if (note_line.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE);
				} else {
					updateEditTextBodyVisible(View.VISIBLE);
				}
			}

			break;
		case R.id.note_dianlike:
			if (!((MainActivity) getActivity()).isLogin()) {

				if (NetWorkUtils.isConnected(getActivity())) {
					// notLiked true means not yet liked. The count and icon change before the request
					// returns. "0" is passed when no like exists yet, and the stored likeId when
					// undoing one.
					if (notLiked) {
						// Example: a count of 5 becomes 6 and shows "6喜欢"; the next tap takes it
						// back to 5.
						sliang = snsitem.getSNSLoveCount();
						snsitem.setSNSLoveCount(sliang + 1);
						note_like.setText(snsitem.getSNSLoveCount() + "喜欢");
						note_xhuan.setImageResource(R.drawable.fond_selected);
						notLiked = false;
						mCore.love("0", HncApplication.getInstance().getCurrentUserId(),
								snsid);
					} else {
						sliang = snsitem.getSNSLoveCount();
						snsitem.setSNSLoveCount(sliang - 1);
						note_like.setText(snsitem.getSNSLoveCount() + "喜欢");
						note_xhuan.setImageResource(R.drawable.fond_defoult);
						notLiked = true;
						mCore.love(likeId, HncApplication.getInstance()
								.getCurrentUserId(), snsid);

					}
				}

			}

			break;
		case R.id.my_fanh:
			// The keyboard is hidden before finish(); an exception from the input service is
			// printed and the fragment still closes.
			try {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			break;
		case R.id.note_purchase:
			// Opens the note's goto url in a WebFragment; button_qkankan below does the same under
			// another tag.
			WebFragment webFragment = new WebFragment();
			Bundle bundle = new Bundle();
			bundle.putString("url", snsitem.getGotourl());
			webFragment.setArguments(bundle);
			getManager().replace(webFragment, "webFragment");
			break;
		case R.id.button_qkankan:
			WebFragment webFragment1 = new WebFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putString("url", snsitem.getGotourl());
			webFragment1.setArguments(bundle1);
			getManager().replace(webFragment1, "webFragment1");
			break;
		case R.id.note_see_evaluate:
			// The comment list opens only when the stored count is at least 1; at 0 a toast is
			// shown instead.
			if (snsitem.getSNSComtCount() >= 1) {
				ShequEvaluateFragment shequevaluate = new ShequEvaluateFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putString("userid", HncApplication.getInstance().getCurrentUserId());
				bundle2.putString("snsid", snsitem.getSNSId());
				shequevaluate.setArguments(bundle2);
				getManager().replace(shequevaluate, "shequevaluate");
			} else {
				ToastUtils.show(getActivity(), "该笔记暂无更多评论");
			}
			break;
		case R.id.note_headimage:
		case R.id.note_name:
		case R.id.note_time:
			// A tap on the author's image, name or time opens that user's notes, keyed by the
			// note's user id.
			WoOthersnNoteFragment note = new WoOthersnNoteFragment();
			Bundle bundle3 = new Bundle();
			bundle3.putString("otherUserId", snsitem.getUserId());
			note.setArguments(bundle3);
			getManager().replace(note, "note");
			break;
		case R.id.note_follow:
			if (!((MainActivity) getActivity()).isLogin()) {

				if (NetWorkUtils.isConnected(getActivity())) {
					// The button text carries the follow state: "已关注" means followed, so the tap
					// unfollows with the stored followId; otherwise it follows with "0". Text and
					// background change before the request goes out.
					if (note_follow.getText().toString().equals("已关注")) {
						note_follow.setText("+关注");
						note_follow.setBackground(getResources().getDrawable(
								R.drawable.shequ_note_purchase));
						mCore.Follow(followId, HncApplication.getInstance()
								.getCurrentUserId(), snsitem.getUserId());
					} else {
						note_follow.setText("已关注");
						note_follow.setBackground(getResources().getDrawable(
								R.drawable.shequ_nite_ash));
						mCore.Follow("0", HncApplication.getInstance().getCurrentUserId(),
								snsitem.getUserId());
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Showing the input bar hides the like/evaluate row, focuses the edit text and opens the
	 * keyboard; hiding it restores the row and closes the keyboard. Other values, such as
	 * INVISIBLE, only set the bar's visibility.
	 */
	private void updateEditTextBodyVisible(int visibility) {
		note_line.setVisibility(visibility);
		if (View.VISIBLE == visibility) {
			note_like_evaluate.setVisibility(View.GONE);
			note_mEditText.requestFocus();
			CommonUtils.openInputMethod(note_mEditText.getContext(), note_mEditText);

		} else if (View.GONE == visibility) {
			note_like_evaluate.setVisibility(View.VISIBLE);
			CommonUtils.closeInputMethod(note_mEditText.getContext());
		}
	}

	@Override
	public ShequNoteDetailsCore initCore() {
		// The core gets this fragment as its IAsycExcuter, so its replies arrive in excuteFinish.
		return new ShequNoteDetailsCore(getActivity(), this);
	}

	@Override
	public void initView() {
		((MainActivity) getActivity()).displayButtom();
		// Without arguments, snsid and name stay null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			snsid = bundle.getString("snsid");
			name = bundle.getString("name");
		}
		// Header and footer are inflated with no parent; their child views are looked up on them,
		// the rest on the fragment layout.
		headView = ((MainActivity) getActivity()).getLayoutInflater().inflate(
				R.layout.shequnotedetails_personal, null);
		footerView = ((MainActivity) getActivity()).getLayoutInflater().inflate(
				R.layout.shequnotedetails_bottom, null);
		my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
		my_fanh = (LinearLayout) findViewById(R.id.my_fanh);

		note_name = (TextView) headView.findViewById(R.id.note_name);
		evaluate = (LinearLayout) findViewById(R.id.evaluate);

		note_time = (TextView) headView.findViewById(R.id.note_time);
		note_content = (TextView) footerView.findViewById(R.id.note_content);
		note_like = (TextView) footerView.findViewById(R.id.note_like);
		note_headimage = (CustomImageView) headView.findViewById(R.id.note_headimage);

		note_follow = (Button) headView.findViewById(R.id.note_follow);
		note_touch = (LinearLayout) findViewById(R.id.note_touch);

		button_qkankan = (Button) footerView.findViewById(R.id.button_qkankan);
		note_merchant_imag = (ImageView) footerView.findViewById(R.id.note_merchant_imag);
		note_merchant_content = (TextView) footerView.findViewById(R.id.note_merchant_content);
		note_merchant_price = (TextView) footerView.findViewById(R.id.note_merchant_price);
		note_merchant_yuanjia = (TextView) footerView.findViewById(R.id.note_merchant_yuanjia);
		note_imag = (ListView) findViewById(R.id.note_imag);
		note_see_evaluate = (LinearLayout) footerView.findViewById(R.id.note_see_evaluate);
		note_purchase = (LinearLayout) footerView.findViewById(R.id.note_purchase);
		note_dianlike = (LinearLayout) findViewById(R.id.note_dianlike);
		note_like_evaluate = (LinearLayout) findViewById(R.id.note_like_evaluate);
		note_line = (LinearLayout) findViewById(R.id.note_line);
		note_mEditText = (EditText) findViewById(R.id.note_mEditText);
		note_sendIv = (TextView) findViewById(R.id.note_sendIv);
		note_xhuan = (ImageView) findViewById(R.id.note_xhuan);
		note_bijfbusjian = (TextView) footerView.findViewById(R.id.note_bijfbusjian);
		// Offline, the content area is hidden and a toast shown; no request is made, so snsitem
		// stays null.
		if (NetWorkUtils.isConnected(getActivity())) {
			mCore.SNSItemDetailBy(snsid, HncApplication.getInstance().getCurrentUserId());
		} else {
			note_touch.setVisibility(View.GONE);
			ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
		}
		note_imag.addHeaderView(headView);
		note_imag.addFooterView(footerView);
	}

	@Override
	public void excuteFinish(Object... obj) {

		// Each if below matches one request code, so one reply runs one branch; obj[2] is that
		// reply's payload.
		int code = (Integer) obj[0];
		if (code == ShequNoteDetailsCore.SNSITEMDETAILBY_CODE) {
			snsitem = (SNSItemDetailBy) obj[2];
			// An exception while loading the avatar clears the loader's memory cache, and binding
			// carries on.
			try {
				ImageLoader.getInstance().displayImage(snsitem.getUserIcon(),
						note_headimage,
						((MainActivity) getActivity()).getIDOptions(R.drawable.avatar_def));
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			note_name.setText(snsitem.getNickName());
			// A follow flag other than "0" is the id of an existing follow and is kept for
			// unfollowing; "0" leaves the default button.
			if (!"0".equals(snsitem.getFollowFlag())) {
				followId = snsitem.getFollowFlag();
				note_follow.setText("已关注");
				note_follow.setBackground(getResources().getDrawable(
						R.drawable.shequ_nite_ash));
			}
			// A null image list leaves the adapter as it was.
			if (snsitem.getSNSImages() != null) {
				image.updateAll(snsitem.getSNSImages());
			}
			note_content.setText(snsitem.getSNSContent());
			note_time.setText(snsitem.getSNSCreateTime());
			note_like.setText(snsitem.getSNSLoveCount() + "喜欢");
			note_bijfbusjian.setText("查看全部" + snsitem.getSNSComtCount() + "条评价");
			try {
				ImageLoader.getInstance().displayImage(snsitem.getDealDefaultImage(),
						note_merchant_imag,
						((MainActivity) getActivity()).getIDOptions(R.drawable.avatar_def));
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			note_merchant_content.setText(snsitem.getTitle());
			note_merchant_price.setText("￥" + snsitem.getPrice());
			// A like id other than "0" marks the note liked and keeps the id for undoing; "0"
			// leaves the icon unchanged and sets notLiked.
			if (!"0".equals(snsitem.getLikeId())) {
				likeId = snsitem.getLikeId();
				note_xhuan.setImageResource(R.drawable.fond_selected);
				notLiked = false;
			} else {
				notLiked = true;
			}
			note_merchant_yuanjia.setText("￥" + snsitem.getZheKou());
			// The follow button is hidden when the note belongs to the current user.
			if ((HncApplication.getInstance().getCurrentUserId()).equals(snsitem.getUserId())) {
				note_follow.setVisibility(View.GONE);
			}
		}
		if (code == ShequNoteDetailsCore.SHEQULOVE_CODE) {
			likeId = (String) obj[2];
			// notLiked was flipped before the request was sent, so true here means the note was just
			// un-liked. The returned id replaces likeId for the next toggle.
			if (notLiked) {
				ToastUtils.show(getActivity(), "已取消喜欢");
			} else {
				ToastUtils.show(getActivity(), "已喜欢");
			}

		}
		if (code == ShequNoteDetailsCore.SHEQUFOLLOW_CODE) {
			// The returned id replaces followId; the toast reads the button text that onClick set
			// before the request.
			followId = (String) obj[2];
			if (note_follow.getText().toString().equals("已关注")) {
				ToastUtils.show(getActivity(), "已关注");
			} else {
				ToastUtils.show(getActivity(), "已取消关注");
			}
		}
		if (code == ShequNoteDetailsCore.SHEQUCOMMENT_CODE) {
			ToastUtils.show(getActivity(), "评论成功");
			// Example: 3 comments become 4 and the footer shows the new total.
			sliang = snsitem.getSNSComtCount();
			snsitem.setSNSComtCount(sliang + 1);
			note_bijfbusjian.setText("查看全部" + snsitem.getSNSComtCount() + "条评论");
		}

	}

	@Override
	public void initData() {
		image = new ImageViewAdapter(getActivity());
		note_imag.setAdapter(image);
		my_setbiaoti.setText("笔记详情");
		// A transparent selector keeps tapped rows from being highlighted.
		note_imag.setSelector(new ColorDrawable(0));
		note_imag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the input bar is visible, a touch on the list only closes it and is
				// consumed; otherwise the touch passes on to normal scrolling and clicks.
				boolean flag = false;
				if (note_line.getVisibility() == View.VISIBLE) {
					updateEditTextBodyVisible(View.GONE);
					flag = true;
				}
				return flag;
			}
		});
		// The original price is drawn struck through.
		note_merchant_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if ("他人笔记".equals(name)) {
			note_see_evaluate.setVisibility(View.GONE);

		}
		note_imag.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
						// The image list has a header view at position 0, so the first image is at
						// list position 1; subtracting 1 gives the index into getSNSImages(). A tap
						// on the header or the footer opens nothing.
						if (position < 1 || position >= parent.getCount() - 1) {
							return;
						}
						// Example: with three image rows the list count is 5 (header, three rows,
						// footer), so positions 1 to 3 pass and open indexes 0 to 2.
						Intent intent = new Intent(getActivity(),
								ImagePagerActivity.class);
						intent.putExtra("image_index", position - 1);
						intent.putStringArrayListExtra("image_urls",
								(ArrayList<String>) snsitem.getSNSImages());
						getActivity().startActivity(intent);
			}
		});

	}

	@Override
	public void initListener() {

		// Each view here sends its clicks to onClick; note_headimage, note_name and note_time
		// share one branch there.
		note_purchase.setOnClickListener(this);
		note_sendIv.setOnClickListener(this);
		my_fanh.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		note_follow.setOnClickListener(this);
		note_see_evaluate.setOnClickListener(this);
		note_dianlike.setOnClickListener(this);
		button_qkankan.setOnClickListener(this);
		note_headimage.setOnClickListener(this);
		note_time.setOnClickListener(this);
		note_name.setOnClickListener(this);

	}

	@Override
	public int getContentViewId() {
		// Fragment layout holding the ListView, input bar, title and like/evaluate row that
		// initView looks up.
		return R.layout.community_notedetails;
	}

	/**
	 * Opens the image pager at the given position when the view is clicked.
	 */
	private void setClick(View v, final int position, final List<String> moduleList) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toWebFragment(position, moduleList);
			}
		});
	}

	/**
	 * Starts the image pager at the given index over the given urls; the index is used as is, with
	 * no header offset.
	 */
	private void toWebFragment(int position, List<String> moduleList) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		intent.putExtra("image_index", position);
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) moduleList);
		getActivity().startActivity(intent);
	}

}
