/*
 * Shows a page made of an image carousel, a row of featured items and a list of brand groups, each
 * with its deals, all built from one HomepageNewFind held in newfind. Pull-to-refresh and
 * load-more set a flag, adjust page and ask HomePageFragment for data, which comes back through
 * pushData. pushData ends the matching animation, then either keeps a new HomepageNewFind and
 * schedules initBanner and initTop, or appends extra brand groups and rebuilds the list. Appending
 * relies on initBanner having already created adapter, and clear resets newfind and topView so the
 * next full push rebuilds everything.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageDirectMailAdapter;
import com.lanvitor.hnc.controller.ui.homepage.adapter.LocalImageHolderView;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.DirectMail;
import com.lanvitor.hnc.model.enity.homepage.HomepageNewFind;
import com.lanvitor.hnc.model.enity.homepage.Naturedeals;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*直邮*/
public class DirectMailPager extends PagerView implements OnItemClickListener,
        PullToRefreshLayout1.OnRefreshListener, AbsListView.OnScrollListener {
    private ConvenientBanner banner;
    private ViewGroup topView;
    private List<View> viewList;
    private List<DirectMail> datas;
    private ListView list;
    private HomePageDirectMailAdapter adapter;
    private PullToRefreshLayout1 refreshLayou;
    /**
     * Set by onLoadMore and onRefresh so that the next pushData knows which animation of
     * refreshLayou to finish, then cleared there.
     */
    private boolean isLoadmore;
    private boolean isRefreshing;
    /**
     * Page number sent with each request; reset to 1 on refresh and raised by one before each
     * load-more request.
     */
    private int page = 1;
    private MainActivity mainActivity;
    /**
     * Holds all data the page shows; load-more pushes add to its naturedeal list instead of
     * replacing it.
     */
    HomepageNewFind newfind;
    HomepageFixedCommondList commondList;

    public DirectMailPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        banner = new ConvenientBanner(getContext());
        refreshLayou = (PullToRefreshLayout1) findViewById(R.id.homepage_project_refresh_view);
        list = (ListView) findViewById(R.id.homepage_direct_mail_list);
        // The banner is wrapped in a LinearLayout with match-parent width and wrap-content height
        // and added as the first list header, so list position 0 is always the carousel.
        LinearLayout layout = new LinearLayout(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(banner, lp);
        list.addHeaderView(layout);
        refreshLayou.setOnRefreshListener(this);
        list.setOnScrollListener(this);
        datas = new ArrayList<>();
    }

    @Override
    public void initData() {

    }

    @Override
    public Object pushData(Object... objs) {
        // Stays null when objs is null, when its first element is null, or when a two-element push
        // is ignored.
        Object object = null;
        // Ending the animations sits in its own try so that an exception there is only printed and
        // the pushed data is still handled.
        try {
            if (isRefreshing) {
                refreshLayou.refreshFinish(0);
                isRefreshing = false;
            }
            if (isLoadmore) {
                refreshLayou.loadmoreFinish(0);
                isLoadmore = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("push" + System.currentTimeMillis());

        if (objs != null && objs[0] != null) {
            if (objs.length == 2 && newfind != null) {
                // 已有数据时忽略
            } else {
                ((MainActivity) getContext()).dissMissNodata();
                Object obj = objs[0];
                if (obj instanceof HomepageNewFind) {
                    newfind = (HomepageNewFind) obj;
                    // Both tasks go to a Handler on the calling thread; the 500 ms and 600 ms
                    // delays make initBanner, which creates adapter, run before initTop.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            initBanner();
                        }
                    }, 500);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            initTop();
                        }
                    }, 600);
                    System.out.println("push:" + System.currentTimeMillis());
                } else {
                    // Any first element that is not a HomepageNewFind is taken as a page of extra
                    // brand groups; an empty page changes nothing.
                    List<HomepageNewFind.MyNaturedeal> directMails = (List<HomepageNewFind.MyNaturedeal>) obj;
                    if (directMails.size() > 0) {
                        for (HomepageNewFind.MyNaturedeal directMail : directMails) {
                            newfind.naturedeal.add(directMail);
                        }
                        // Rebuilds datas from the whole, now longer, naturedeal list, then tells
                        // adapter its list changed.
                        getDirectMails();
                        adapter.notifyDataSetChanged();
                    }
                }
                // Reached for both kinds of push, after the local handling.
                object = super.pushData(objs);
            }
        }
        return object;
    }

    @Override
    public void toTop() {
        super.toTop();
        // Selection 0 is the carousel header.
        list.setSelection(0);
    }

    public void initTop() {
        // Each featured item becomes a map with img, title, text and url keys; the (int) cast on
        // price drops any fraction before it is turned into text.
        List<Map<String, String>> data = new ArrayList<>(newfind.naturedeal.size());
        for (int i = 0; i < newfind.newfind.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("img", newfind.newfind.get(i).dealDefaultImage);
            map.put("title", newfind.newfind.get(i).title);
            map.put("text", (int) newfind.newfind.get(i).price + "");
            map.put("url", newfind.newfind.get(i).gotoUrl);
            data.add(map);
        }
        // The header is built and added once, and again after clear. Later calls only pass new data
        // to the existing list.
        if (topView == null) {
            topView = (ViewGroup) getInflater().inflate(R.layout.homepage_direct_mail_top, null);
            ViewGroup parent = (ViewGroup) topView.findViewById(R.id.homepage_direct_mail_top_parent);
            commondList = new HomepageFixedCommondList(getContext());
            parent.addView(commondList.getView());
            commondList.updateDatas(data);
            list.addHeaderView(topView);
        } else {
            commondList.updateDatas(data);
        }
    }

    public void initBanner() {
        // The pager's context is expected to be a MainActivity; any other context makes this cast
        // throw.
        mainActivity = (MainActivity) getContext();
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView(getContext());
            }
        }, newfind.lunbo)
                //设置翻页指示器图片
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                        //设置点击监听事件
                .setOnItemClickListener(this);
        banner.setScrollDuration(2000);
        // The height set on the banner through MainActivity depends only on whether lunbo has any
        // images.
        if (newfind.lunbo.size() == 0) {
            mainActivity.setViewHeight(2, 0, banner);
        } else {
            mainActivity.setViewHeight(2, 1, banner);
        }
        // Fills datas first so the new adapter starts with every brand group.
        getDirectMails();
        adapter = new HomePageDirectMailAdapter(getContext(), datas);
        list.setAdapter(adapter);
    }

    public void getDirectMails() {
        // datas is cleared and refilled in place rather than replaced, so the list that initBanner
        // passed to the adapter is the one that gets the new rows.
        datas.clear();
        for (int i = 0; i < newfind.naturedeal.size(); i++) {
            DirectMail directMail = new DirectMail();
            directMail.setBrandImgUrl(newfind.naturedeal.get(i).bandIcon);
            directMail.setBrandName(newfind.naturedeal.get(i).bandName);
            directMail.setBandId(newfind.naturedeal.get(i).bandId);
            int dealsize = newfind.naturedeal.get(i).deals.size();
            List<Map<String, String>> data = new ArrayList<>(dealsize);
            for (int j = 0; j < dealsize; j++) {
                Naturedeals.NatureDeal deals = newfind.naturedeal.get(i).deals.get(j);
                Map<String, String> map = new HashMap<>();
                map.put("img", deals.dealDefaultImage);
                map.put("title", deals.title);
                map.put("text", (int) deals.price + "");
                // ctext carries the current price prefixed with the yuan sign, while text carries
                // price; both drop any fraction, so a current price of 59.9 shows as ￥59.
                map.put("ctext", "￥" + (int) deals.currentPrice);
                map.put("url", deals.gotoUrl);
                data.add(map);
            }
            directMail.setProjectList(data);
            datas.add(directMail);
        }
    }

    @Override
    public void initListener() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.homepage_direct_mail_page;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomePageFragment) getFragment()).updateToTopState(true);
        // A null newfind, either before the first push or after clear, shows the no-data view over
        // this page; otherwise that view is dismissed.
        if (newfind == null) {
            ((MainActivity) getContext()).addNoDataView(this, true, ((HomePageFragment) getFragment()).getHs_activity_tabbar());
        } else {
            ((MainActivity) getContext()).dissMissNodata();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getContext()).dissMissNodata();
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        isRefreshing = true;
        // A refresh always asks for page 1, so the next push is a full HomepageNewFind.
        page = 1;
        // Stores "0" under the key tDirectMail before asking the fragment for new data.
        DbHelper.getInstance(getContext()).put("tDirectMail", "0");
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());

    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        isLoadmore = true;
        // page is raised before the request, so the first load-more asks for page 2.
        page++;
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // setOnScrollListener reports once from initView, inside the constructor, before
            // addPager hands the fragment on.
            if (getFragment() == null) return;
            // Positions count the headers too: with the carousel at 0 and the featured row at 1,
            // firstVisibleItem 3 means the second brand group is at the top, and the to-top
            // control is shown.
            if (firstVisibleItem >= 3) {
                ((HomePageFragment) getFragment()).updateToTopState(true);
            } else {
                ((HomePageFragment) getFragment()).updateToTopState(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Removes the second header and shows an empty adapter. Because newfind becomes null, onResume
     * shows the no-data view, and the next push is not ignored; topView becomes null, so that push
     * builds and adds the header again.
     */
    public void clear() {
        if (topView != null) {
            list.removeHeaderView(topView);
            // Drops the last child of the header layout before the reference is cleared, so the
            // next initTop inflates a new header and makes a new commondList.
            topView.removeViewAt(topView.getChildCount() - 1);
            topView = null;
        }
        // A new adapter over an empty list empties the rows at once; the old adapter and datas are
        // left unused until initBanner makes a new adapter.
        list.setAdapter(new HomePageDirectMailAdapter(getContext(), new ArrayList<DirectMail>()));
        newfind = null;
    }
}
