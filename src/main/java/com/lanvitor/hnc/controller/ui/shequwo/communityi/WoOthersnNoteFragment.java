/*
 * Shows another user's profile header and a grid of that user's notes, for the otherUserId
 * argument. Lists come from the ShequWoCore in mCore, while follow requests go through a second
 * core, details; both report to excuteFinish, which switches on the result type. A profile result
 * replaces the grid and header and resets paging, a 148 result appends notes and advances the
 * page, and a follow result stores the returned follow flag. Pull-down refresh asks for page 1 and
 * pull-up asks for the page held in pages. Every result, of any type, ends both refresh
 * indicators.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.CommunityAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.ShequWoCore;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.enity.shequwo.UserInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.MyGridView;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WoOthersnNoteFragment extends BaseFragment<ShequWoCore> implements IAsycExcuter, View.OnClickListener, PullToRefreshLayout1.OnRefreshListener {
    private PullableScrollView listview;
    private LinearLayout othersn_linear;
    private CustomImageView othersn_image;
    private TextView othersn_name;
    private TextView othersn_guanzhu;
    private TextView othersn_fs;
    private Button othersn_masfbu;
    private MyGridView othersn_grid;
    private LinearLayout linear_zhanw;
    private PullToRefreshLayout1 pulltorefreshlayout;
    //somebody 的id
    private String otherUserId;
    private List<SNSCate> snsCates = new ArrayList<>();
    private UserInfo userInfo;
    private CommunityAdapter adapter;
    /**
     * Second core, built in initData with this fragment as its callback and used only for Follow
     * requests; its results reach excuteFinish as well.
     */
    private ShequNoteDetailsCore details;
    //上拉加载
    private int pages = 2;

    @Override
    public ShequWoCore initCore() {
        return new ShequWoCore(getActivity(), this);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            otherUserId = bundle.getString("otherUserId");
        }
        listview = (PullableScrollView) findViewById(R.id.search_result_grid);
        othersn_linear = (LinearLayout) findViewById(R.id.othersn_linear);
        othersn_image = (CustomImageView) findViewById(R.id.othersn_image);
        othersn_name = (TextView) findViewById(R.id.othersn_name);
        othersn_guanzhu = (TextView) findViewById(R.id.othersn_guanzhu);
        othersn_fs = (TextView) findViewById(R.id.othersn_fs);
        othersn_masfbu = (Button) findViewById(R.id.othersn_masfbu);
        othersn_grid = (MyGridView) findViewById(R.id.othersn_grid);
        linear_zhanw = (LinearLayout) findViewById(R.id.linear_zhanw);
        pulltorefreshlayout = (PullToRefreshLayout1) findViewById(R.id.refresh_view);
    }

    @Override
    public void initData() {
        // When the profile being viewed is the current user's own, the follow button is hidden.
        if (HncApplication.getInstance().getCurrentUserId().equals(otherUserId)) {
            othersn_masfbu.setVisibility(View.GONE);
        }
        details = new ShequNoteDetailsCore(getActivity(), this);
        adapter = new CommunityAdapter(getActivity());
        othersn_grid.setAdapter(adapter);
        // A colour of 0 is fully transparent, so pressed grid cells show no highlight.
        othersn_grid.setSelector(new ColorDrawable(0));
        if (NetWorkUtils.isConnected(getActivity())) {
            mCore.SNSListOthers(otherUserId, 1);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
        }
        // Pull-up stays off until a profile result brings more than six notes.
        listview.setPullUpEnable(false);
        othersn_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ImageLoader.getInstance().clearMemoryCache();
                ShequNoteDetailsFragment shequNoteDetailsFragment = new ShequNoteDetailsFragment();
                Bundle bundle = new Bundle();
                // snsCates is set or appended together with the adapter in excuteFinish, so it
                // holds the same notes in the same order and position picks the tapped one.
                bundle.putString("snsid", snsCates.get(position).getSNSId());
                bundle.putString("name", "他人笔记");
                shequNoteDetailsFragment.setArguments(bundle);
                // A tag of its own: this page is often opened from a note's details, which already
                // hold "shequNoteDetails" in the stack, and a queued tag is not opened again.
                ((MainActivity) getActivity()).getManager().replace(shequNoteDetailsFragment, "othersNoteDetails");
            }

        });
    }

    @Override
    public void initListener() {
        pulltorefreshlayout.setOnRefreshListener(this);
        othersn_linear.setOnClickListener(this);
        othersn_masfbu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.othersn_linear:
                finish();
                break;
            case R.id.othersn_masfbu:
                // Acts only when isLogin() returns false. The button label is the follow state: it
                // is flipped before the request is sent. It relies on userInfo from a type 70
                // result, so it does nothing until one has come.
                if (!((MainActivity) getActivity()).isLogin() && null != userInfo) {
                    if (NetWorkUtils.isConnected(getActivity())) {
                        // Flipping the label first means the toast in excuteFinish reads the new
                        // state: 已关注 after a follow, +关注 after an unfollow.
                        if (othersn_masfbu.getText().toString().equals("已关注")) {
                            othersn_masfbu.setText("+关注");
                            othersn_masfbu.setBackground(getResources().getDrawable(R.drawable.shequ_note_purchase));
                            // Unfollowing passes the follow id kept in userInfo, while following
                            // passes "0".
                            details.Follow(userInfo.getFollowFlag(), HncApplication.getInstance().getCurrentUserId(), userInfo.getUserId());
                        } else {
                            othersn_masfbu.setText("已关注");
                            othersn_masfbu.setBackground(getResources().getDrawable(R.drawable.shequ_nite_ash));
                            details.Follow("0", HncApplication.getInstance().getCurrentUserId(), userInfo.getUserId());
                        }
                    } else {
                        ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
                    }

                }
                break;
        }
    }

    @Override
    public void excuteFinish(Object... objs) {
        int type = (int) objs[0];
        if (type == ShequWoCore.SNSLISTOTHERS_CODE) {
            pages = 2;
            // For this type, objs[3] is the note list and objs[2] is the profile.
            List<SNSCate> list = (ArrayList<SNSCate>) objs[3];
            // Only a null list shows the placeholder; a later list shows the grid again. An empty
            // list leaves an empty grid. Pull-up, once enabled, is not turned off here.
            if (null != list) {
                snsCates = list;
                adapter.updateAll(list);
                linear_zhanw.setVisibility(View.GONE);
                othersn_grid.setVisibility(View.VISIBLE);
                if (list.size() > 6) {
                    listview.setPullUpEnable(true);
                }
            } else {
                linear_zhanw.setVisibility(View.VISIBLE);
                othersn_grid.setVisibility(View.GONE);
            }
            userInfo = (UserInfo) objs[2];
            if (null != userInfo) {
                // If showing the icon throws, the image memory cache is cleared and the rest of
                // the header is still filled in.
                try {
                    ImageLoader.getInstance().displayImage(userInfo.getUserIcon(), othersn_image);
                } catch (Exception e) {
                    ImageLoader.getInstance().clearMemoryCache();
                }
                othersn_name.setText(userInfo.getNickName());
                othersn_guanzhu.setText(userInfo.getFollowCount() + "关注");
                othersn_fs.setText(userInfo.getFansCount() + "粉丝");
                // A follow flag of "0" means not followed; any other value, such as a stored
                // follow id, shows 已关注.
                if (!"0".equals(userInfo.getFollowFlag())) {
                    othersn_masfbu.setText("已关注");
                    othersn_masfbu.setBackground(getResources().getDrawable(R.drawable.shequ_nite_ash));
                } else {
                    othersn_masfbu.setText("+关注");
                    othersn_masfbu.setBackground(getResources().getDrawable(R.drawable.shequ_note_purchase));
                }
            }
        }
        if (type == ShequNoteDetailsCore.SHEQUFOLLOW_CODE) {
            // The reply carries the new follow id, sent back by the next unfollow.
            userInfo.setFollowFlag((String) objs[2]);
            Toast.makeText(getApplicationContext(), othersn_masfbu.getText().toString().equals("已关注") ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
        }
        if (type == 148) {
            // Here the list is in objs[2]. A null list adds nothing, but pages still advances.
            List<SNSCate> list = (ArrayList<SNSCate>) objs[2];
            if (list != null) {
                snsCates.addAll(list);
                adapter.addList(list);
            }

            pages++;

        }
        if (type == 170) {
            ToastUtils.show(getActivity(), "没有更多数据了");
        }
        // These run for every result type, follow results included, so a pending refresh or
        // load-more indicator always stops once any answer arrives.
        pulltorefreshlayout.refreshFinish(0);
        pulltorefreshlayout.loadmoreFinish(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.community_othersn;
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getActivity())) {
            // Refresh asks for page 1, the same request initData makes.
            mCore.SNSListOthers(otherUserId, 1);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            // Offline, no request is sent and so no result will reach excuteFinish; the indicators
            // are stopped here instead.
            pulltorefreshlayout.refreshFinish(0);
            pulltorefreshlayout.loadmoreFinish(0);
        }

    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getActivity())) {
            // Asks for the page held in pages. pages moves on only when a 148 result arrives, so
            // an offline attempt asks for the same page the next time.
            mCore.SNSListOthers(otherUserId, pages);
        } else {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pulltorefreshlayout.refreshFinish(0);
            pulltorefreshlayout.loadmoreFinish(0);
        }
    }

}
