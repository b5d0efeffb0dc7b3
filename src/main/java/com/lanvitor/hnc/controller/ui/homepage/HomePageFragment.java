/*
 * Drives the home screen: it asks its core for the category list on creation, then builds one tab
 * and one pager per category and shows only the selected pager inside the pager container. Results
 * from the core come back through excuteFinish, which routes them by their first element: -1 for
 * errors, HomepageCore.TYPE_CODE for categories, otherwise a pager index. Tapping a tab runs
 * changePage, which restyles the tab bar, swaps the visible pager and either fetches data or
 * replays data cached by tag in homePageDatas. Ordinary category tabs all display through one
 * shared HomepageCommondPager that is retargeted on each switch.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.sort.SearchAllFragment;
import com.lanvitor.hnc.model.core.AppCart;
import com.lanvitor.hnc.model.core.HomepageCore;
import com.lanvitor.hnc.model.enity.CartInfo;
import com.lanvitor.hnc.model.enity.homepage.HomepageTop;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.SizeHelper;
import com.lanvitor.hnc.util.StringUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.util.ViewUtils;
import com.lanvitor.hnc.zxing.CaptureFragment;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment<HomepageCore> implements IAsycExcuter {

    private LinearLayout mRootView;
    private View title;
    /**
     * The spring system and listener are created with the fragment; the spring itself is created
     * in initView, and the listener is attached only between onResume and onPause.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;
    private final ExampleSpringListener mSpringListener = new ExampleSpringListener();
    private HncApplication app;
    private View topLeft;
    private View right;
    private View search;
    private TextView countView;
    private View backHome;
    private View customer;
    private WebPager webPager;
    private HomepageEpaqPager epaqPager;
    private HomepageCommondPager commondPager;
    private AllPager allpager;
    private DirectMailPager directMailPager;
    private LinearLayout pager;
    /**
     * Cache of page results keyed by pager coder (for example "Index" or "CommonCate1"); only
     * non-List results are stored, and onStop clears it, so fixed categories are fetched again
     * after the fragment returns.
     */
    private Map<String,Object> homePageDatas;
    private List<String> titleList;
    private HorizontalScrollView hs_activity_tabbar;
    private LinearLayout ll_activity_tabbar_content;
    private float mCurrentCheckedRadioLeft;
    PullToRefreshLayout1 refreshLayout;
    private HomepageTop types;
    /**
     * Stays -1 until an "Index" pager receives data; until then changePage only switches views and
     * skips analytics and data requests.
     */
    private int code=-1;
    private String channel;
    private CaptureFragment catpureFragment;
    public LinearLayout linear;

    private int commondCount;

    /**
     * Shared pager that actually renders every ordinary category; the per-category
     * HomepageCommondPager objects built in initPagers only carry a coder and index that
     * changeView copies onto it.
     */
    private List<HomepageCommondPager> commondPagers;
    public HomepageCommondPager getCommondPager() {
        return commondPager;
    }

    public void setCommondPager(HomepageCommondPager commondPager) {
        this.commondPager = commondPager;
    }

    public HorizontalScrollView getHs_activity_tabbar(){
        return hs_activity_tabbar;
    }
    @Override
    public HomepageCore initCore() {
        return new HomepageCore(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before the view exists; its result arrives in excuteFinish, which
        // builds the tabs and pagers.
        mCore.postForTypes();
        app=HncApplication.getInstance();
    }

    @Override
    public void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        title = findViewById(R.id.title);
        mScaleSpring = mSpringSystem.createSpring();
        topLeft = findViewById(R.id.top_left);
        search = findViewById(R.id.homepage_search);
        right = findViewById(R.id.top_right);
        countView = (TextView) findView(R.id.homepage_right_count);
        customer = (View) findView(R.id.homepage_customer);
        backHome = findViewById(R.id.homepage_back_top);
        pager = (LinearLayout) findViewById(R.id.viewpager);
    }

    /**
     * Clears the container before adding, so exactly one pager view is attached at a time. For an
     * ordinary category the shared commondPager is given that category's coder and index and reset
     * to page 1, so paging restarts whenever the tab changes.
     */
    public void changeView(int index) {
        pager.removeAllViews();
        PagerView page = getPagerById(index);
        if(page instanceof HomepageCommondPager){
            commondPager.setCoder(page.getCoder());
            commondPager.setIndex(index);
            commondPager.setPage(1);
            pager.addView(commondPager.getView());
        }else{
            page.setIndex(index);
            pager.addView(page.getView());
        }
    }

    private ShapeDrawable getDefaultBackground() {
        // One radius value for all eight entries gives four rounded corners with equal x and y
        // radii.
        final int r = dipToPixels(8);
        final float[] outerR = new float[]{r, r, r, r, r, r, r, r};

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(getResources().getColor(R.color.red));

        return drawable;
    }


    /**
     * The result is truncated, not rounded: 7dp at density 1.5 is 10.5px and becomes 10.
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                r.getDisplayMetrics());
        return (int) px;
    }


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).showButtom();
        ((MainActivity)getActivity()).setRadioCheck(R.id.fragment_home);
        mScaleSpring.addListener(mSpringListener);
        // The cart is refreshed on every resume; when a CartInfo comes back its count, URL and
        // total price are stored on the application object and the badge is redrawn.
        new AppCart(getActivity(),new IAsycExcuter() {
            @Override
            public void excuteFinish(Object... obj) {
                if(obj!=null&&obj.length>0){
                    CartInfo cartInfo=(CartInfo)obj[0];
                    HncApplication.getInstance().setCartCount(cartInfo.number);
                    HncApplication.getInstance().setCartUrl(cartInfo.gotoUrl);
                    HncApplication.getInstance().setCartPrice(cartInfo.totalPrice);
                    updateToolBar();
                }
            }
        }).postCart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
    }

    @Override
    public void initData() {
        homePageDatas=new HashMap<>();
        // The rounded red background must be set before updateToolBar sizes the badge.
        countView.setBackgroundDrawable(getDefaultBackground());
        updateToolBar();
    }




    /**
     * Must run after types is set. Web categories (type 1) get coder "web"+i, the Index,
     * DirectMail and epaq coders get their own pager classes, and every other category gets
     * "CommonCate"+i. For example, categories Index, Shoes and a web link yield the coders Index,
     * CommonCate1 and web2. The first pager is then shown and marked current.
     */
    private void initPagers(){
        int size=types.cateList.size();
        List<HomepageTop.HomePageType> cateList=types.cateList;
        getPagers().clear();
        commondPager=new HomepageCommondPager(getActivity());
        commondPager.setFragment(this);
        commondPager.setManager(getManager());
        for (int i=0;i<size;i++) {
            final HomepageTop.HomePageType homePageType=cateList.get(i);
            String coder=homePageType.coder;
            PagerView pager=null;
            if(homePageType.type==1){//为Web
                pager=new WebPager(getActivity());
                pager.setCoder("web"+i);
                ((WebPager) pager).setUrl(homePageType.gotoUrl);
            }else if(coder.equals("Index")){//为首页
                AllPager allpager=new AllPager(getActivity());
                allpager.setFragment(this);
                pager=allpager;
                pager.setCoder("Index");
            }else if(coder.equals("DirectMail")){//为直邮网
                pager=new DirectMailPager(getActivity());
                pager.setCoder("DirectMail");
            }else if(coder.equals("epaq")){//e邮宝
                pager=new HomepageEpaqPager(getActivity());
                pager.setCoder("epaq");
            }else{
                pager=new HomepageCommondPager(getActivity());
                pager.setCoder("CommonCate"+i);
            }
            pager.setIndex(i);
            addPager(pager,0);
        }
        changeView(0);
        setCurrentPager(getPagerById(0));
    }

    /**
     * Each tab's view id is set to its position, so the click handler can turn the tapped view
     * back into a category index for changePage. The first tab starts highlighted with a 14dp left
     * margin; the others get 7dp.
     */
    private void initGroup() {
        hs_activity_tabbar=(HorizontalScrollView)findViewById(R.id.hs_activity_tabbar);
        ll_activity_tabbar_content = (LinearLayout) findViewById(R.id.ll_activity_tabbar_content);
        ll_activity_tabbar_content.removeAllViews();
        for (int i = 0; i < titleList.size(); i++) {
            String channel=titleList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.rightMargin = ScreenUtils.dp2px(getActivity(), 14);
            TextView textView=new TextView(getActivity());
            textView.setText(channel);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            if (i == 0) {
                lp.leftMargin = ScreenUtils.dp2px(getActivity(), 14);
                textView.setTextColor(getResources().getColor(R.color.homepage_title_color));
                textView.setBackgroundResource(R.drawable.home_topnav_bg);
            } else {
                lp.leftMargin = ScreenUtils.dp2px(getActivity(), 7);
                textView.setTextColor(getResources().getColor(R.color.sortListTextColor));
                textView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            textView.setTag(channel);
            textView.setId(i);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index=view.getId();
                    changePage(index);
                }
            });
            ll_activity_tabbar_content.addView(textView, lp);
            if (!titleList.isEmpty()) {
                ll_activity_tabbar_content.getChildAt(0).requestFocus();
            }
        }
    }

    /**
     * The tag becomes the cache key when the result comes back in excuteFinish.
     */
    public void refreshDatas(int index,int page,String tag){
        mCore.postForInfo(types.cateList.get(index).Id,index, types.cateList.get(index).coder,page, tag);
    }
    /**
     * Highlights the chosen tab, resets the others, and scrolls the bar so the chosen tab sits
     * about 140dp from the left edge. For example, a tab whose left edge is at 600px, at density
     * 2, scrolls to 600 - 280 = 320.
     */
    public void chageRadioState1(int index) {
        TextView rb = (TextView) ll_activity_tabbar_content.getChildAt(index);
        channel=(String) rb.getTag();
        mCurrentCheckedRadioLeft = rb.getLeft();
        for (int i = 0; i < ll_activity_tabbar_content.getChildCount(); i++) {
            TextView r = (TextView) ll_activity_tabbar_content.getChildAt(i);
            if (i == index) {
                r.setTextColor(getResources().getColor(R.color.homepage_title_color));
                r.setBackgroundResource(R.drawable.home_topnav_bg);
            } else {
                r.setTextColor(getResources().getColor(R.color.sortListTextColor));
                r.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
        int width = (int)SizeHelper.dp2px(getActivity(), 140);
        hs_activity_tabbar.smoothScrollTo((int)mCurrentCheckedRadioLeft - width, 0);
    }

    /**
     * Visibility is only written when it would change.
     */
    public void updateToTopState(boolean isShow) {
        if (isShow) {
            if (backHome.getVisibility() != View.VISIBLE) {
                backHome.setVisibility(View.VISIBLE);
            }
        } else {
            if (backHome.getVisibility() != View.GONE) {
                backHome.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void initListener() {
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls whichever pager setCurrentPager last recorded.
                getCurrentPager().toTop();
            }
        });
        customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toWebView(Constance.CUSTOMER_URL,Constance.CUSTOMER_URL);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart page opens only when a cart URL has been received and isLogin() returns
                // false.
                if(app.getCartUrl()!=null&&!((MainActivity)getActivity()).isLogin())
                ((MainActivity) getActivity()).toWebView(app.getCartUrl(),app.getCartUrl());
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().replace(new SearchAllFragment(), "SearchAllFragment");
            }
        });
        topLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture fragment is created once and the same instance is reused on later
                // taps.
                if (catpureFragment == null)
                    catpureFragment = new CaptureFragment();
                getManager().replace(catpureFragment, "catpureFragment");
            }
        });
    }

    /**
     * The count is read only when a stored password is non-empty; otherwise it stays 0 and the
     * badge is hidden. Counts below 10 get a 10dp-wide badge and larger counts a 20dp one, so 12
     * is shown at 20dp.
     */
    public void updateToolBar() {
        int count=0;
        if(!StringUtils.isEmpty(HncApplication.getInstance().getPassword())) {
            count = HncApplication.getInstance().getCartCount();
            countView.setText(count + "");
        }
        if (count == 0) {
            countView.setVisibility(View.GONE);
        }else {
            countView.setVisibility(View.VISIBLE);
        }
        if(count<10){
            ViewUtils.setViewWidth(countView, dipToPixels(10));
        }else{
            ViewUtils.setViewWidth(countView, dipToPixels(20));
        }
    }




    @Override
    public int getContentViewId() {
        return R.layout.main;
    }



    /**
     * View switching always happens. Data loading needs both the category list and a recorded
     * code.
     */
    public void changePage(int index) {
        chageRadioState1(index);
        PagerView pager=getPagerById(index);
        setCurrentPager(pager);
        changeView(index);
        if(types!=null&&code!=-1){
            // The event names the category at the previous code; code is moved to index only after
            // this call.
            StatService.onEvent(getActivity(),"首页一级界面",types.cateList.get(code)+":"+HncApplication.getInstance().getUserName(),1);
            code=index;
            pager=getPagerById(code);
            int type=types.cateList.get(code).type;
            String tag=pager.getCoder();
            Object o=homePageDatas.get(tag);
            // A fixed category (type 0) with nothing cached fetches page 1. Otherwise an ordinary
            // category replays its cached value into the shared pager, which may be null.
            if(type==0&&o==null){//为固定
                refreshDatas(code,1,tag);
            }else if(pager instanceof HomepageCommondPager){
                commondPager.pushData(o);
            }
        }
    }



    @Override
    public void excuteFinish(Object... obj) {
        if(obj!=null){
            int id=(int)obj[0];
            // A failure finishes any pull in progress. Before the category list has ever loaded it
            // shows a no-data view whose pull requests the types again and keeps the layout, so
            // the next result can end that pull. After that it pushes null into the current pager
            // instead.
            if(id==-1){//网络超时或错误
                ToastUtils.show(getActivity(),"网络错误，请稍候重试");
                if(refreshLayout!=null&&refreshLayout.getState()!=0){//下拉刷新或加载更多
                    refreshLayout.refreshFinish(0);
                }
                // A pull on the no-data view started through a pager ends here too.
                ((PullToRefreshLayout1) getActivity().findViewById(R.id.nodata_refresh_layout)).refreshFinish(0);
                if(types==null)//第一次加载
                    ((MainActivity)getActivity()).addNoDataView(new PullToRefreshLayout1.OnRefreshListener() {
                    @Override
                    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
                        refreshLayout=pullToRefreshLayout;
                        mCore.postForTypes();
                    }
                    @Override
                    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
                    }
                }, true, getHs_activity_tabbar());
                else {
                    if(getPagers().size()>0) {
                        PagerView pager=getCurrentPager();
                        // Ordinary categories render through the shared pager, so the null goes to
                        // that one.
                        if(pager instanceof HomepageCommondPager)
                            pager=commondPager;
                        pager.pushData((Object) null);
                    }
                }
            }else if(id==HomepageCore.TYPE_CODE){//首页分类数据
                // A three-element category result that arrives once types is already set is
                // ignored. Only a result that carries data rebuilds the tabs and pagers.
                if(obj.length==3&&types!=null) {}
                else {//第一次加载
                        if(obj.length>1){
                            types=(HomepageTop)obj[1];
                            if(refreshLayout!=null&&refreshLayout.getState()!=0)//下拉刷新
                                refreshLayout.refreshFinish(0);
                            titleList=new ArrayList<>();
                            for (int i = 0; i < types.cateList.size(); i++) {
                                String channel=types.cateList.get(i).name;
                                titleList.add(channel);
                            }
                            initGroup();
                            initPagers();
                            // The first category's data is requested with the tag "Index", so its
                            // result is cached under that key.
                            mCore.postForInfo(types.cateList.get(0).Id,0, types.cateList.get(0).coder,1, "Index");
                        }
                }
            }else {
                // Here the first element is a pager index, the second the data and the third the
                // cache tag. A fourth element makes the pager take the two-argument pushData call.
                PagerView pager=getPagerById(id);
                if(pager instanceof HomepageCommondPager)
                    pager=commondPager;
                String tag=(String)obj[2];
                // Receiving Index data is what switches changePage from plain view switching to
                // fetching and caching.
                if(pager.getCoder().equals("Index"))code=0;
                if(!(obj[1] instanceof List))homePageDatas.put(tag,obj[1]);
                if(obj.length==4)
                    pager.pushData(obj[1],1);
                else
                    pager.pushData(obj[1]);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Clearing the cache here makes the next tab switch request fixed categories again; the
        // image loader's memory cache is released as well.
        homePageDatas.clear();
        ImageLoader.getInstance().clearMemoryCache();
    }

    private class ExampleSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(final Spring spring) {
            System.out.println(spring.getCurrentValue());
            // Maps the spring value linearly from 0..title height onto title height..0. With a
            // 100px title, a value of 25 moves the title down by 75px, and a value of 100 leaves
            // it in place.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, title.getHeight(), title.getHeight(), 0);
            title.setTranslationY(mappedValue);
        }
    }
}
