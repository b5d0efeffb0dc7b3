/*
 * Shows the "my" tab: a pull-to-refresh list whose header holds the avatar, balances and
 * order-status badges, and whose rows are modules. initView, onResume, pull-to-refresh and
 * back-resume type 58 call mCore.myselfInfo(). Its MYSELFINFO result stores info and myselfmo,
 * fills the header, then posts to handler, which calls mCore.myselfModel(). The MYSELFMODEL result
 * replaces moduleList and the adapter rows, and every result ends the refresh spinner.
 * initComplexData must run before initView, because initView reads all header views from headView.
 * Header clicks open WebFragment with URLs from info, or open other fragments through
 * getManager().replace.
 */
package com.lanvitor.hnc.controller.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.my.adapter.MyAdapter;
import com.lanvitor.hnc.controller.ui.my.address.MyAddressFragment;
import com.lanvitor.hnc.controller.ui.my.collection.MyCollectionFragment;
import com.lanvitor.hnc.controller.ui.my.personal.MyPersonalDataFragment;
import com.lanvitor.hnc.controller.ui.my.set.MySettingFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.my.MyCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.my.MySelfModule;
import com.lanvitor.hnc.model.enity.my.MyselfInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.lanvitor.hnc.widget.text.CircleView;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

public class MyFragment extends BaseFragment<MyCore> implements
        View.OnClickListener, IAsycExcuter, PullToRefreshLayout1.OnRefreshListener {

    private CustomImageView my_image;
    private TextView my_hy,my_textintegral,my_textpredeposit,my_textwallet,my_sjhaoma,dingdanText;
    private LinearLayout dianintegral,dianpredeposit,dianwallet,diandfukuan,diandfah,diandshh,aiandpjia,diansh;
    private LinearLayout setup,my_linear,my_linearbj,parentLine;
    private RelativeLayout  myOrderForm;
    private CircleView my_textdfukuan,textdfah,textdhh,textdpjia,textsh;
    private View headView;
    private PullToRefreshLayout1 pulltorefreshlayout;
    private PullableListView listview;
    private MyAdapter adapter;
    /**
     * Holds the same rows as the adapter, because both are replaced from one MYSELFMODEL result.
     * The item click listener indexes it with position - 1.
     */
    private ArrayList<MySelfModule> moduleList=new ArrayList<>();
    /**
     * Stays null until the first MYSELFINFO result. Until then, most header shortcuts open
     * WebFragment with an empty URL.
     */
    private MyselfInfo info;
    private LinearLayout my_qbddan;
    /**
     * Set from obj[3] in the same result as info. Only the all-orders shortcut reads it.
     */
    private MySelfModule myselfmo;
    private String uname;
    @Override
    public MyCore
    initCore() {
        return new MyCore(getActivity(), this);
    }

    /**
     * Inflates the list header on the calling (main) thread, so headView exists before initView
     * reads it directly.
     */
    public void initComplexData() {
        headView = LayoutInflater.from(HncApplication.getInstance())
                .inflate(R.layout.my_fragment, null);
    }

    @Override
    public void initView() {
        uname = HncApplication.getInstance().getCurrentUserId();

        listview = (PullableListView) findViewById(R.id.search_result_grid);

        pulltorefreshlayout = (PullToRefreshLayout1) findViewById(R.id.refresh_view);
        my_image = (CustomImageView) headView.findViewById(R.id.my_image);
        my_hy = (TextView) headView.findViewById(R.id.my_hy);
        my_sjhaoma = (TextView) headView.findViewById(R.id.my_sjhaoma);
        my_textintegral = (TextView) headView.findViewById(R.id.my_textintegral);
        my_textpredeposit = (TextView) headView.findViewById(R.id.my_textpredeposit);
        my_textwallet = (TextView) headView.findViewById(R.id.my_textwallet);
        my_qbddan = (LinearLayout) headView.findViewById(R.id.my_qbddan);

        setup = (LinearLayout) headView.findViewById(R.id.setup);
        dianintegral = (LinearLayout) headView.findViewById(R.id.dianintegral);
        dianpredeposit = (LinearLayout) headView.findViewById(R.id.dianpredeposit);
        dianwallet = (LinearLayout) headView.findViewById(R.id.dianwallet);
        diandfukuan = (LinearLayout) headView.findViewById(R.id.diandfukuan);
        diandfah = (LinearLayout) headView.findViewById(R.id.diandfah);
        diandshh = (LinearLayout) headView.findViewById(R.id.diandshh);
        aiandpjia = (LinearLayout) headView.findViewById(R.id.aiandpjia);
        diansh = (LinearLayout) headView.findViewById(R.id.diansh);
        my_textdfukuan = (CircleView) headView.findViewById(R.id.my_textdfukuan);
        textdfah = (CircleView) headView.findViewById(R.id.textdfah);
        textdhh = (CircleView) headView.findViewById(R.id.textdhh);
        textdpjia = (CircleView) headView.findViewById(R.id.textdpjia);
        textsh = (CircleView) headView.findViewById(R.id.textsh);

        parentLine = (LinearLayout) headView.findViewById(R.id.parent_line);
        my_linear = (LinearLayout) headView.findViewById(R.id.my_linear);
        my_linearbj = (LinearLayout) headView.findViewById(R.id.my_linearbj);


        // The two true flags pause Universal Image Loader while the list is scrolling and while it
        // is flinging.
        listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // Adds the header here, before initData calls setAdapter. Older Android ListView versions
        // reject addHeaderView after an adapter is set.
        listview.addHeaderView(headView);
        // Loads an empty URI into the avatar with the options built from info_personal_images.
        // excuteFinish later loads the real icon.
        ImageLoader.getInstance().displayImage("", my_image,((MainActivity)getActivity()).getIDOptions(R.drawable.info_personal_images));
        // Turns off pull-up paging, because the module list comes back whole from a single
        // request.
        listview.setPullUpEnable(false);
        //判断网络访问是否联网
        boolean isNet = NetWorkUtils.isConnected(getActivity());
        if (isNet) {
            // Fetches only when online. Offline, the header keeps its layout defaults until
            // onResume or a refresh succeeds.
            mCore.myselfInfo();
        }

    }

    @Override
    public void initData() {
        adapter = new MyAdapter(getActivity());
        listview.setAdapter(adapter);
        // setAlpha takes 0–255, so 25 makes the background about 10% opaque (25 / 255 ≈ 0.098).
        my_linearbj.getBackground().setAlpha(25);//0~255透明度值
        LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPxInt(getActivity(), 234));
        my_linear.setLayoutParams(imagebtn_params);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the header view, so clicks on it are ignored. Row n maps to
                // moduleList index n - 1, so position 3 reads moduleList.get(2).
                if (position > 0) {
                    // Rows whose name contains "收藏" open the collection screen, rows with "地址"
                    // the address list. All other rows open their gotoURL in WebFragment, with the
                    // row name as title.
                    if(moduleList.get(position-1).getName().indexOf("收藏")!=-1){
                        //收藏
                        mycchang();
                    }
                    else if(moduleList.get(position-1).getName().indexOf("地址")!=-1){
                        //收货地址
                        myshhdiz();
                    }
                    else {
                        //普通链接
                        toWebFragment(moduleList.get(position - 1).getGotoURL(), moduleList.get(position-1).getName());
                    }

                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showButtom();
        String userid = HncApplication.getInstance().getCurrentUserId();
        // Skips the refresh when the user id is null or "0". initView makes no such check before
        // its own fetch.
        if (userid != null && !userid.equals("0")) {
            if (NetWorkUtils.isConnected(getActivity())) {
                mCore.myselfInfo();
            }


        }

    }

    @Override
    public void initListener() {
        setup.setOnClickListener(this);
        dianintegral.setOnClickListener(this);
        dianpredeposit.setOnClickListener(this);
        dianwallet.setOnClickListener(this);
        diandfukuan.setOnClickListener(this);
        diandfah.setOnClickListener(this);
        diandshh.setOnClickListener(this);
        aiandpjia.setOnClickListener(this);
        diansh.setOnClickListener(this);
        my_image.setOnClickListener(this);
        textdfah.setOnClickListener(this);
        textdhh.setOnClickListener(this);
        textdpjia.setOnClickListener(this);
        textsh.setOnClickListener(this);
        my_qbddan.setOnClickListener(this);
        pulltorefreshlayout.setOnRefreshListener(this);

    }

    @Override
    public int getContentViewId() {
        return R.layout.community_list;
    }


    /**
     * This overload puts only "url" in the bundle. The other also adds "title".
     */
    private void toWebFragment(String url) {

        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webFragment.setArguments(bundle);
        getManager().replace(webFragment, "webFragment");
    }

    private void toWebFragment(String url,String title) {

        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        webFragment.setArguments(bundle);
        getManager().replace(webFragment, "webFragment");
    }

    //收货地址
    private void myshhdiz() {
        getManager().replace(new MyAddressFragment(), "addressFragment");
    }
    //收藏
    private void mycchang() {
        getManager().replace(new MyCollectionFragment(), "myCollectionfragment");
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when isLogin() returns false. When it returns true, every header click
        // does nothing.
        if (((MainActivity) getActivity()).isLogin()) {
        } else {
            switch (v.getId()) {
                case R.id.my_image://个人资料
                    if (NetWorkUtils.isConnected(getActivity())) {
                        try {
                            MyPersonalDataFragment f = new MyPersonalDataFragment();
                            Bundle bundle = new Bundle();
                            // If info has not arrived yet, this line throws. The catch below only
                            // prints the trace, so no screen opens.
                            bundle.putString("imga", info.getUserIcon());
                            bundle.putString("name", info.getNickName());
                            bundle.putString("handmachine", HncApplication.getInstance().getUserName());
                            f.setArguments(bundle);
                            getManager().replace(f, "personaldatafragment");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case R.id.setup:
                    //设置
                    getManager().replace(new MySettingFragment(), "settingFragment");
                    break;
                case R.id.dianintegral:
                    //我的积分
                    try{
                        // Every header shortcut follows this pattern: use the URL from info when
                        // it is loaded, otherwise open WebFragment with "". Any exception is
                        // printed and swallowed.
                        if(info!=null) {
                            toWebFragment(info.getScoreUrl());
                        }
                        else{
                        toWebFragment("");
                    }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.dianpredeposit:
                    //我的预存款
                    try{
                        if(info!=null) {
                            toWebFragment(info.getDepositUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.dianwallet:
                    //我的钱包
                    try{
                        if(info!=null) {
                            toWebFragment(info.getJiangjinUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.my_qbddan:
                    //全部订单
                    try{
                        // Tests info but reads myselfmo. Both come from one MYSELFINFO result, and
                        // a null myselfmo throws into the catch.
                        if(info!=null) {
                            toWebFragment(myselfmo.getGotoURL());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.diandfukuan:
                    //待付款
                    try{
                        if(info!=null) {
                            toWebFragment(info.getWaitBuyerPlayUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.textdfah:
                case R.id.diandfah:
                //待发货
                    try{
                        if(info!=null) {
                            toWebFragment(info.getWaitSendGoodsUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.textdhh:
                case R.id.diandshh://待收货
                    try{
                        if(info!=null) {
                            toWebFragment(info.getWaitBuyerConfirmUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
                case R.id.textdpjia:
                case R.id.aiandpjia://待评价
                    try{
                        if(info!=null) {
                            toWebFragment(info.getWaitBuyerRateUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case R.id.textsh:
                case R.id.diansh://退换货
                    try{
                        if(info!=null) {
                            toWebFragment(info.getWaitSellerAfterUrl());
                        }
                        else{
                            toWebFragment("");
                        }}
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }


    @Override
    public void excuteFinish(Object... obj) {
        // obj[0] is the result code and obj[2] is the payload. For MYSELFINFO, obj[3] holds the
        // module used for the all-orders link.
        int code = (Integer) obj[0];
        if (code == MyCore.MYSELFINFO_CODE) {
            info = (MyselfInfo) obj[2];
            myselfmo= (MySelfModule) obj[3];
            if (info != null) {

                try {
                    // An OutOfMemoryError while loading the avatar empties the image memory cache
                    // instead of crashing. That avatar is not retried.
                    ImageLoader.getInstance().displayImage(info.getUserIcon(), my_image,
                            ((MainActivity) getActivity()).getIDOptions(R.drawable.info_personal_images));
                } catch (OutOfMemoryError error) {
                    ImageLoader.getInstance().clearMemoryCache();
                }
            }
            // The text setters below sit outside the null check above and read info directly.
            my_sjhaoma.setText(info.getNickName());
            my_hy.setText(info.getGrade());
            my_textintegral.setText(info.getScore());
            // Prefixes "￥" to the raw deposit and wallet values, so a deposit of "12.50" shows as
            // "￥12.50".
            my_textpredeposit.setText("￥"+info.getDeposit());
            my_textwallet.setText("￥"+info.getJiangjin());


            // Each badge shows only for a positive count: 3 shows "3", and 0 hides the badge with
            // GONE so it takes no space.
            if(info.getWaitBuyerPlay()>0){
                my_textdfukuan.setText(info.getWaitBuyerPlay()+"");
                my_textdfukuan.setVisibility(View.VISIBLE);
            }
            else{
                my_textdfukuan.setVisibility(View.GONE);
            }
            if(info.getWaitSendGoods()>0){
                textdfah.setText(info.getWaitSendGoods()+"");
                textdfah.setVisibility(View.VISIBLE);
            }
            else{
                textdfah.setVisibility(View.GONE);
            }
            if(info.getWaitBuyerConfirm()>0){
                textdhh.setText(info.getWaitBuyerConfirm()+"");
                textdhh.setVisibility(View.VISIBLE);
            }
            else{
                textdhh.setVisibility(View.GONE);
            }
            if(info.getWaitBuyerRate()>0){
                textdpjia.setText(info.getWaitBuyerRate()+"");
                textdpjia.setVisibility(View.VISIBLE);
            }
            else{
                textdpjia.setVisibility(View.GONE);
            }
            if(info.getWaitSellerAfter()>0){
                textsh.setText(info.getWaitSellerAfter()+"");
                textsh.setVisibility(View.VISIBLE);
            }
            else{
                textsh.setVisibility(View.GONE);
            }

            // Starts the second request. The handler, built without a Looper, posts to the thread
            // that created the fragment, so myselfModel() runs after this callback returns.
            handler.sendEmptyMessage(0);
        }
        if (code == MyCore.MYSELFMODEL_CODE) {
            // This cast is unchecked. A null list keeps the previous rows and moduleList.
            ArrayList<MySelfModule> list = (ArrayList<MySelfModule>) obj[2];
            if (list != null) {
                moduleList=list;
                adapter.updateAll(list);


            }
        }


        // Runs for every result code, including codes neither branch handles, so any pending
        // refresh or load-more spinner stops.
        pulltorefreshlayout.refreshFinish(0);// 刷新成功
        pulltorefreshlayout.loadmoreFinish(0);// 加载成功

    }

    @Override
    public void onBackResume(int type, Bundle data) {
        super.onBackResume(type, data);
        switch (type) {// 根据不同类型刷新页面
            // Type 58 refetches the profile when returning from another screen, with no
            // connectivity check here.
            case 58:
                mCore.myselfInfo();
                break;

        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {

                // Any exception from myselfModel() is printed and swallowed, which leaves the
                // module rows as they were.
                mCore.myselfModel();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        if(NetWorkUtils.isConnected(getActivity())){
            // Stores "0" under "tMyselfModel" through DbHelper, then starts the info, handler,
            // module chain again. The spinner stops when excuteFinish gets a result.
            DbHelper.getInstance(getActivity()).put("tMyselfModel", "0");
            mCore.myselfInfo();
        }
        else{
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pulltorefreshlayout.refreshFinish(0);// 刷新成功
            pulltorefreshlayout.loadmoreFinish(0);// 加载成功
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        // Only the offline case is handled. Online, nothing here ends load-more, and pull-up is
        // already disabled in initView.
        if(!NetWorkUtils.isConnected(getActivity())){
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            pulltorefreshlayout.refreshFinish(0);// 刷新成功
            pulltorefreshlayout.loadmoreFinish(0);// 加载成功
        }
    }

}
