/*
 * Shows the home page's regular tab. It is a pull-to-refresh list with two header rows, an image
 * carousel and a row of four category shortcuts, followed by groups of recommended products. Data
 * arrives through pushData. A HomepageHost fills the carousel, the category row and the list. A
 * later list of recommendation groups is appended to that host, and the rows are rebuilt.
 * getProjects flattens the host's groups into Project rows of string maps for the adapter. Refresh
 * and load-more only set the page number and ask the home fragment to fetch; the result comes back
 * through pushData, which closes both indicators.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageCommondAdapter;
import com.lanvitor.hnc.controller.ui.homepage.adapter.LocalImageHolderView;
import com.lanvitor.hnc.controller.ui.sort.SearchFragment;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.homepage.GoodsTJ;
import com.lanvitor.hnc.model.enity.homepage.HomepageHost;
import com.lanvitor.hnc.model.enity.homepage.Project;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页常规直邮模块
 */
public class HomepageCommondPager extends PagerView implements OnItemClickListener, View.OnClickListener, PullToRefreshLayout1.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * The last HomepageHost pushed. The carousel, the category row, getProjects and onClick all
     * read from it, and load-more results are appended to its goodsTJ. onResume shows the no-data
     * view while it is null.
     */
    private HomepageHost host;
    private ImageView img1, img2, img3, img4;
    private TextView text1, text2, text3, text4;
    /**
     * The page last requested: refresh sets it to 1 and each load-more adds 1.
     */
    private int page;
    private ListView list;
    private View topView;
    private ConvenientBanner banner;
    private HomePageCommondAdapter adapter;
    private List<Project> datas;
    private PullToRefreshLayout1 refreshLayou;
    private LinearLayout layout;
    private MainActivity mainActivity;
    boolean isAddTop;

    public HomepageCommondPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // The banner is created here so that it exists before any push, but it is only put into a
        // list header by the first initBanner call.
        banner = new ConvenientBanner(getContext());
        list = (ListView) findViewById(R.id.homepage_direct_mail_list);
        list.setOnScrollListener(this);
        refreshLayou = (PullToRefreshLayout1) findViewById(R.id.homepage_project_refresh_view);
        refreshLayou.setOnRefreshListener(this);
    }

    @Override
    public void initData() {

    }

    public void initTop() {
        // A null topView means the category header has not been added yet. Later pushes only
        // refill its contents, so the header is added once.
        if (topView == null) {
            initTopView();
            list.addHeaderView(topView);
        }
        setTopDatas();
    }

    /**
     * 初始化头部
     */
    public void initTopView() {
        // The view is inflated without a parent because it is only ever used as a list header.
        topView = getInflater().inflate(R.layout.homepage_commond_top, null);
        img1 = (ImageView) topView.findViewById(R.id.homepage_commond_top_img1);
        img2 = (ImageView) topView.findViewById(R.id.homepage_commond_top_img2);
        img3 = (ImageView) topView.findViewById(R.id.homepage_commond_top_img3);
        img4 = (ImageView) topView.findViewById(R.id.homepage_commond_top_img4);
        text1 = (TextView) topView.findViewById(R.id.homepage_commond_top_text1);
        text2 = (TextView) topView.findViewById(R.id.homepage_commond_top_text2);
        text3 = (TextView) topView.findViewById(R.id.homepage_commond_top_text3);
        text4 = (TextView) topView.findViewById(R.id.homepage_commond_top_text4);
        // These ids replace the layout ids so that onClick can use a view's id as the index into
        // host.hostcate; for example, tapping img3 reads hostcate.get(2).
        img1.setId(0);
        img2.setId(1);
        img3.setId(2);
        img4.setId(3);
        text1.setTextSize(14);
        text2.setTextSize(14);
        text3.setTextSize(14);
        text4.setTextSize(14);
    }

    /**
     * 设置头部数据
     */
    public void setTopDatas() {
        // With fewer than four categories, get throws and the exception is caught here. The slots
        // filled before the failure keep their content, but no click listeners are set, because
        // they come after all four. For example, with three categories img1 to img3 are shown and
        // none of them is clickable.
        try {
            ImageLoader.getInstance().displayImage(host.hostcate.get(0).icon, img1);
            text1.setText(host.hostcate.get(0).name);
            ImageLoader.getInstance().displayImage(host.hostcate.get(1).icon, img2);
            text2.setText(host.hostcate.get(1).name);
            ImageLoader.getInstance().displayImage(host.hostcate.get(2).icon, img3);
            text3.setText(host.hostcate.get(2).name);
            ImageLoader.getInstance().displayImage(host.hostcate.get(3).icon, img4);
            text4.setText(host.hostcate.get(3).name);
            img1.setOnClickListener(this);
            img2.setOnClickListener(this);
            img3.setOnClickListener(this);
            img4.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void toTop() {
        super.toTop();
        list.setSelection(0);
    }

    @Override
    public Object pushData(Object... obj) {
        // Both indicators are closed on every push, including one with no data, so a failed fetch
        // still stops the spinners.
        refreshLayou.refreshFinish(0);
        refreshLayou.loadmoreFinish(0);
        if (obj != null && obj[0] != null) {
            ((MainActivity) getContext()).dissMissNodata();
            // A HomepageHost replaces the whole host. Any other non-null value is cast as a page
            // of recommendation groups from load-more.
            if (obj[0] instanceof HomepageHost) {
                host = (HomepageHost) obj[0];
                if (host != null) {
                    initBanner();
                    initTop();
                }
            } else {
                // Appending needs a host and an adapter that an earlier HomepageHost push created.
                // An empty page leaves the list as it is.
                List<HomepageHost.MyGoodsTJ> projects = (List<HomepageHost.MyGoodsTJ>) obj[0];
                if (projects.size() > 0) {
                    for (HomepageHost.MyGoodsTJ goodTj : projects) {
                        host.goodsTJ.add(goodTj);
                    }
                    // All rows are rebuilt from the host, not just the new ones, and then the
                    // adapter is told to redraw.
                    getProjects();
                    adapter.notifyDataSetChanged();
                }
            }
            return super.pushData(obj);
        }
        return null;
    }

    /**
     * 初始化活动栏部分
     */
    public void initBanner() {
        // The context must be a MainActivity, or these casts fail.
        mainActivity = (MainActivity) getContext();
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView(getContext());
            }
        }, host.lunbo).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner
                .PageIndicatorAlign
                .ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);

        // A null layout marks the first push. The banner is wrapped in a LinearLayout and added as
        // a header once, and later pushes only reset its pages. Because pushData calls initBanner
        // before initTop, the carousel sits above the category row.
        if (layout == null) {
            layout = new LinearLayout(getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(banner, lp);
            list.addHeaderView(layout);
            mainActivity.setViewHeight(2, 1, banner);

        }
        // Each full push builds a new adapter over the rebuilt rows. If goodsTJ is null, no
        // adapter is set.
        if (host.goodsTJ != null) {
            getProjects();
            adapter = new HomePageCommondAdapter(getContext(), datas);
            list.setAdapter(adapter);
        }
    }

    /**
     * 转换项目数据
     */
    public void getProjects() {
        // The list is cleared and refilled rather than replaced, so datas stays the same object
        // that was handed to the adapter.
        if (datas == null) {
            datas = new ArrayList<Project>();
        } else {
            datas.clear();
        }
        for (int i = 0; i < host.goodsTJ.size(); i++) {
            GoodsTJ tj = host.goodsTJ.get(i);
            Project project = new Project();
            project.id = tj.id;
            project.topImage = tj.image;
            // This local list hides the ListView field of the same name inside the loop.
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            // Each product becomes one map with the keys img, title, text (price), ctext (current
            // price with the currency sign) and url.
            for (int j = 0; j < tj.goodList.size(); j++) {
                GoodsTJ.GoodsDetail detail = tj.goodList.get(j);
                Map<String, String> map = new HashMap<String, String>();
                map.put("img", detail.dealDefaultImage);
                map.put("title", detail.title);
                // Whole prices show without decimals, as elsewhere on the home page: 19.0 becomes
                // "19" and "￥19", while 19.9 keeps its ".9". Only "ctext" gets the currency sign.
                map.put("text", BigDecimal.valueOf(detail.price).stripTrailingZeros().toPlainString());
                map.put("ctext", "￥" + BigDecimal.valueOf(detail.currentPrice).stripTrailingZeros().toPlainString());
                map.put("url", tj.goodList.get(j).gotoUrl);
                list.add(map);
            }
            project.childs = list;
            datas.add(project);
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
        // With no host yet, MainActivity shows its no-data view for this pager, using the home
        // fragment's tab bar.
        if (host == null) {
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
    public void onClick(View view) {
        try {
            // The id is one of 0 to 3, set in initTopView, and selects the matching hostcate
            // entry.
            int id = view.getId();
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", host.hostcate.get(id).name);       //默认使用页面顶端的文字填充
            bundle.putString("opentype", "loadbyCateid");//指定以类别的方式打开搜索
            bundle.putInt("cateid", host.hostcate.get(id).cateId);
            bundle.putInt("level", host.hostcate.get(id).level);
            searchFragment.setArguments(bundle);
            // Any failure, such as a null host or a missing category, is caught below, and nothing
            // is opened.
            getManager().replace(searchFragment, "searchFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public ConvenientBanner getBanner() {
        return banner;
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }

    public ListView getList() {
        return list;
    }

    public void setList(ListView list) {
        this.list = list;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        // Refresh goes back to page 1 and sets every DbHelper key found for "tCommonCate" to "0"
        // before asking the fragment to fetch again.
        page = 1;
        DbHelper helper = DbHelper.getInstance(getContext());
        String[] keys = helper.findKeys("tCommonCate");
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                helper.put(key, "0");
            }
        }
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        // The page is advanced before the request and is not rolled back here if the fetch fails.
        page += 1;
        ((HomePageFragment) getFragment()).refreshDatas(getIndex(), page, getCoder());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        try {
            // setOnScrollListener reports once from initView, inside the constructor, before
            // addPager hands the fragment on.
            if (getFragment() == null) return;
            // ListView counts header rows in firstVisibleItem. With the carousel and category
            // headers at positions 0 and 1, the to-top control is enabled once the first two
            // product rows have also scrolled out of view.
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
        // The scroll state is only printed to standard output.
        System.out.println(scrollState);
    }
}
