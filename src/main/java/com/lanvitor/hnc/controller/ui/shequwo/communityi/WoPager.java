/*
 * Shows the signed-in user's community profile page: nickname, avatar, counts of fans, follows,
 * likes and comments, and a grid of the user's own notes. Requests go through a ShequWoCore built
 * with this pager as its callback. Every reply lands in excuteFinish, which either stores the
 * profile or appends a further page, and then ends both the refresh and the load-more animations.
 * Pull-down asks for page 1, and pull-up asks for the page held in pages. onResume reloads page 1
 * only when the current user id differs from the one last recorded.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.my.personal.MyPersonalDataFragment;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.CommunityAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.evaluate.WoShequEvaluateFragment;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.fanslistby.WoFansListByFragment;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.follow.WoFollowFragment;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.like.WoLikeTheFragment;
import com.lanvitor.hnc.controller.ui.shequwo.release.ShequReleaseNoteFragment;
import com.lanvitor.hnc.model.core.shequwo.ShequWoCore;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.model.enity.shequwo.SNSListSelf;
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

public class WoPager extends PagerView implements View.OnClickListener, PullToRefreshLayout1.OnRefreshListener, IAsycExcuter {


    private TextView wo_fs, wo_guanzhu, wo_xihuan, wo_pjia;
    private MyGridView wo_gridview;
    private LinearLayout wo_dinajfs, wo_dinajgzhu, wo_dinajxh, wo_dinajpj, wo_linear;
    private Button wo_masfbu;
    private ShequWoCore core;
    public CustomImageView my_image;
    private PullableScrollView listview;
    private CommunityAdapter adapter;
    public TextView my_hy;
    /**
     * Last profile reply, null until a page-1 reply arrives. Grid positions index into its
     * getSns() list, so every appended page must go both here and to the adapter.
     */
    public SNSListSelf snsListselfs;
    private PullToRefreshLayout1 pulltorefreshlayout;
    /**
     * User id recorded at initView or at the last reload; onResume compares it with the current id
     * to notice a change of account.
     */
    private String uname;
    /**
     * Next page number for load-more. Page 1 always comes from refresh, so this starts at 2; a
     * page-1 reply resets it to 2 and each appended page raises it by one.
     */
    public int pages = 2;

    public WoPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // Recording the id here means onResume triggers a reload only if the current user id later
        // differs from this value.
        uname = HncApplication.getInstance().getCurrentUserId();
        core = new ShequWoCore(getContext(), this);
        listview = (PullableScrollView) findViewById(R.id.search_result_grid);
        pulltorefreshlayout = (PullToRefreshLayout1) findViewById(R.id.refresh_view);
        wo_gridview = (MyGridView) findViewById(R.id.wo_gridview);
        wo_linear = (LinearLayout) findViewById(R.id.wo_linear);
        wo_dinajfs = (LinearLayout) findViewById(R.id.wo_dinajfs);
        wo_dinajgzhu = (LinearLayout) findViewById(R.id.wo_dinajgzhu);
        wo_dinajxh = (LinearLayout) findViewById(R.id.wo_dinajxh);
        wo_dinajpj = (LinearLayout) findViewById(R.id.wo_dinajpj);
        my_image = (CustomImageView) findViewById(R.id.my_image);
        my_hy = (TextView) findViewById(R.id.my_hy);
        wo_fs = (TextView) findViewById(R.id.wo_fs);
        wo_guanzhu = (TextView) findViewById(R.id.wo_guanzhu);
        wo_xihuan = (TextView) findViewById(R.id.wo_xihuan);
        wo_pjia = (TextView) findViewById(R.id.wo_pjia);
        wo_masfbu = (Button) findViewById(R.id.wo_masfbu);
        // Load-more stays off until list() finds at least one note.
        listview.setPullUpEnable(false);
    }

    @Override
    public void initData() {
        adapter = new CommunityAdapter(getContext(), "社区我的");
        wo_gridview.setAdapter(adapter);
        // Colour 0 is fully transparent, so tapping a cell shows no highlight.
        wo_gridview.setSelector(new ColorDrawable(0));
        wo_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                ImageLoader.getInstance().clearMemoryCache();
                ShequNoteDetailsFragment fragment = new ShequNoteDetailsFragment();
                Bundle bundle = new Bundle();
                // The position maps straight into snsListselfs' list, which excuteFinish keeps in
                // the same order as the adapter. For example, after a 6-note first page and a
                // 6-note second page, position 7 is the second note of page 2.
                bundle.putString("snsid", snsListselfs.getSns().get(position).getSNSId());
                fragment.setArguments(bundle);
                ((MainActivity) getContext()).getManager().replace(fragment, "shequNoteDetails");
            }
        });

    }

    /**
     * Copies snsListselfs into the header views and the grid, so snsListselfs must be set first;
     * excuteFinish sets it just before calling this. With no notes, the grid is hidden and
     * wo_linear takes its place; otherwise load-more is switched on.
     */
    public void list() {
        my_hy.setText(snsListselfs.getNickName());
        wo_fs.setText(snsListselfs.getFans());
        wo_guanzhu.setText(snsListselfs.getFollow());
        wo_xihuan.setText(snsListselfs.getLike());
        wo_pjia.setText(snsListselfs.getComt());
        // If showing the avatar throws, the image loader's memory cache is cleared and the rest of
        // the page is still filled.
        try {
            ImageLoader.getInstance().displayImage(snsListselfs.getUserIcon(), my_image, ((MainActivity) getContext()).getIDOptions(R.drawable.big_defualt));
        } catch (Exception e) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        adapter.updateAll(snsListselfs.getSns());
        if (snsListselfs.getSns().size() < 1) {
            wo_gridview.setVisibility(View.GONE);
            wo_linear.setVisibility(View.VISIBLE);
        } else {
            listview.setPullUpEnable(true);
            wo_gridview.setVisibility(View.VISIBLE);
            wo_linear.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        pulltorefreshlayout.setOnRefreshListener(this);
        wo_dinajfs.setOnClickListener(this);
        wo_dinajgzhu.setOnClickListener(this);
        wo_dinajxh.setOnClickListener(this);
        wo_dinajpj.setOnClickListener(this);
        wo_masfbu.setOnClickListener(this);
        my_image.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A different account triggers a fresh page 1. The new id is stored so that the next
        // resume does not repeat the reload.
        if (!uname.equals(HncApplication.getInstance().getCurrentUserId())) {
            core.SNSListSelf(1);
            uname = HncApplication.getInstance().getCurrentUserId();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_image:
                // The avatar opens the personal data screen only when the device is online;
                // offline taps do nothing.
                if (NetWorkUtils.isConnected(getContext())) {
                    MyPersonalDataFragment myPersonalDataFragment = new MyPersonalDataFragment();
                    Bundle bundle = new Bundle();
                    // If snsListselfs is still null, the getter throws and an empty string is
                    // stored instead, so the screen still opens.
                    try {
                        bundle.putString("imga", snsListselfs.getUserIcon());
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putString("imga", "");
                    }
                    try {
                        bundle.putString("name", snsListselfs.getNickName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        bundle.putString("name", "");
                    }
                    bundle.putString("handmachine", HncApplication.getInstance().getUserName());
                    myPersonalDataFragment.setArguments(bundle);
                    getManager().replace(myPersonalDataFragment, "personaldatafragment");
                }
                break;
            case R.id.wo_dinajfs:
                getManager().replace(new WoFansListByFragment(), "fansListby");
                break;
            case R.id.wo_dinajgzhu:
                getManager().replace(new WoFollowFragment(), "follow");
                break;
            case R.id.wo_dinajxh:
                getManager().replace(new WoLikeTheFragment(), "likethe");
                break;
            case R.id.wo_dinajpj:
                getManager().replace(new WoShequEvaluateFragment(), "evaluate");
                break;
            case R.id.wo_masfbu:
                getManager().replace(new ShequReleaseNoteFragment(), "shequreleasenote");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wo_fragment;
    }

    @Override
    public void excuteFinish(Object... obj) {
        // Reply contract: obj[0] is the reply code and obj[2] the payload; obj[1] is not read
        // here.
        int code = (int) obj[0];
        SNSListSelf snsListSelf;
        List<SNSCate> sns;
        // first page of the user's own notes
        if (code == ShequWoCore.SNSLISTSELF_CODE) {
            snsListSelf = (SNSListSelf) obj[2];
            // A null reply leaves the earlier profile and the page counter untouched.
            if (snsListSelf != null) {
                snsListselfs = snsListSelf;
                pages = 2;
                list();
            }
        }
        // further page appended to the grid
        if (code == 169) {
            sns = (List<SNSCate>) obj[2];
            if (sns != null) {
                // The list is copied before appending, so the one held by snsListselfs is replaced
                // rather than changed in place. The same page also goes to the adapter, keeping
                // grid positions and snsListselfs aligned.
                List<SNSCate> allSns = new ArrayList<SNSCate>(snsListselfs.getSns());
                allSns.addAll(sns);
                snsListselfs.setSns(allSns);
                adapter.addList(sns);
                // For example, once page 2 arrives, pages becomes 3, which is what the next
                // pull-up requests.
                pages++;
            }
        }
        if (code == 170) {
            ToastUtils.show(getContext(), "没有更多数据了");
        }
        // Both finish calls run for every reply, whatever started the request, so neither
        // animation is left spinning.
        pulltorefreshlayout.refreshFinish(0);
        pulltorefreshlayout.loadmoreFinish(0);
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getContext())) {
            // Refresh always asks for page 1, and that reply resets pages to 2.
            core.SNSListSelf(1);
        } else {
            ToastUtils.show(getContext(), "网络错误,请稍后重试!");
            pulltorefreshlayout.refreshFinish(0);
            pulltorefreshlayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        if (NetWorkUtils.isConnected(getContext())) {
            // The counter moves only when a code-169 reply with a non-null list arrives, so a
            // request that brings nothing is repeated with the same page number.
            core.SNSListSelf(pages);
        } else {
            ToastUtils.show(getContext(), "网络错误,请稍后重试!");
            pulltorefreshlayout.refreshFinish(0);
            pulltorefreshlayout.loadmoreFinish(0);
        }
    }
}
