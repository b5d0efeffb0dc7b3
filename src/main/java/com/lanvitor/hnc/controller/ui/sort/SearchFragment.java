/*
 * Shows a product result list for one of three sources chosen by the fragment arguments: a keyword
 * search, a category, or a brand, the last with a brand header and a follow button. initData picks
 * the source and sends the first request through SearchCore; the sort tabs, pull-down refresh and
 * pull-up load send more requests built from the same source fields. Replies arrive in
 * excuteFinish, which routes page data to searchCallBack and brand data to initBrand. One shared
 * list holds the loaded items and backs both the two-column grid adapter and the one-column list
 * adapter, while currentPage names the next page to ask for.
 */
package com.lanvitor.hnc.controller.ui.sort;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.sort.SearchGridAdapter;
import com.lanvitor.hnc.controller.adapter.sort.SearchListAdapter;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.sort.SearchCore;
import com.lanvitor.hnc.model.enity.sort.Area;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.LocalImageGetter;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshFrameLayout;
import com.jingchen.pulltorefresh.pullableview.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-搜索结果
 *
 */
public class SearchFragment extends BaseFragment<SearchCore> implements IAsycExcuter, View.OnClickListener, RefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    /**
     * 返回按钮
     */
    private ImageView mSearchBack;
    /**
     * label
     */
    private TextView mSearchName;
    /**
     * 品牌专区
     */
    private LinearLayout brandView;
    /**
     * 品牌专区图
     */
    private ImageView brandImg;
    /**
     * 品牌专区商标名称
     */
    private TextView brandName;
    /**
     * 关注按钮
     */
    private Button brandFav;
    /**
     * 品牌专区描述
     */
    private TextView brandRemark;
    /**
     * 下拉刷新
     */
    private RefreshLayout mRefreshLayout;
    /**
     * 商品列表GridView
     */
    private GridView mSearchGrid;
    /**
     * 综合
     */
    private TextView mSearchComplex;
    /**
     * 销量
     */
    private TextView mSearchSales;
    /**
     * 价格
     */
    private TextView mSearchPrice;
    /**
     * 排序
     */
    private ImageView mSearchSort;
    /**
     * Grid adapter
     */
    private SearchGridAdapter gridAdapter;
    /**
     *List adapter
     */
    private SearchListAdapter listAdapter;
    /**
     * PullToRefreshLayout容器
     */
    private PullToRefreshFrameLayout frameLayout;
    /**
     * 当前商品列表显示类型，0为Grid模式，1为List模式
     */
    private final int GRID_ADAPTER_TYPE = 0;
    /**
     * GRID_ADAPTER_TYPE and LIST_ADAPTER_TYPE are the two values currentType takes; onClick,
     * onItemClick, searchCallBack and excuteFinish each branch on it to pick the adapter and the
     * column layout.
     */
    private final int LIST_ADAPTER_TYPE = 1;
    /**
     * Starts in grid mode, matching the two columns and 8 px spacing set in initView; only the
     * search_sort toggle in onClick moves it to the other value.
     */
    private int currentType = GRID_ADAPTER_TYPE;
    /**
     * 商品数据列表
     */
    private List<Area> list;
    /**
     * 空视图
     */
    private RelativeLayout emptyView;
    /**
     * 排序字段，
     */
    private String sortfield = "default";
    /**
     * 获取的商品数据的当前页码
     */
    private int currentPage = 1;
    /**
     * 获取商品列表方式
     */
    private String searchType = "loadbySearch";
    /**
     * 搜索关键字
     */
    private String name;
    /**
     * 分类id
     */		
    private int cateid;
    /**
     * cateid and level are read from the arguments only for loadbyCateid, and every later request
     * of that type sends them again.
     */
    private int level;
    /**
     * Brand id from the arguments for loadbyBandid; the other source types send "0" in its place.
     */
    private String brandid;
    /**
     * Brand shown in the header, set from the arguments and from replies with codes 1 and 3; a
     * successful follow reply (code 4) changes its isFav in place.
     */
    Brand brand = null;

    /**
     * The list is created once here and only cleared or appended to afterwards, so it is never
     * null and searchCallBack always refills this same instance.
     */
    public SearchFragment() {
        list = new ArrayList<Area>();

    }

    @Override
    public SearchCore initCore() {
        return new SearchCore(getActivity(), this);
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        mSearchBack = (ImageView) findViewById(R.id.search_back);
        mSearchName = (TextView) findViewById(R.id.search_name);
        brandView = (LinearLayout) findViewById(R.id.search_brand_view);
        brandImg = (ImageView) findViewById(R.id.search_brand_img);
        brandName = (TextView) findViewById(R.id.search_brand_name);
        brandFav = (Button) findViewById(R.id.search_brand_fav);
        brandRemark = (TextView) findViewById(R.id.search_brand_remark);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.pullToRefreshLayout);
        // The refresh callbacks onRefresh and onLoadMore are wired before any request is sent in
        // initData.
        mRefreshLayout.setOnRefreshListener(this);
        mSearchGrid = (GridView) findViewById(R.id.search_grid);
        frameLayout = (PullToRefreshFrameLayout) findViewById(R.id.framelayout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mSearchComplex = (TextView) findViewById(R.id.search_complex);
        // Complex starts as the highlighted tab, matching the initial sortfield "default"; sales
        // and price start with the shop_btn_seldown background, the state the complex tab
        // restores.
        mSearchComplex.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        mSearchSales = (TextView) findViewById(R.id.search_sales);
        mSearchPrice = (TextView) findViewById(R.id.search_price);
        mSearchSort = (ImageView) findViewById(R.id.search_sort);
        mSearchSales.setBackgroundResource(R.drawable.shop_btn_seldown);
        mSearchPrice.setBackgroundResource(R.drawable.shop_btn_seldown);

        // Grid mode layout of two columns with 8 px spacing; searchCallBack and the mode toggle
        // reapply it whenever grid mode is bound, while list mode uses one column with 2 px
        // vertical spacing.
        mSearchGrid.setVerticalSpacing(8);
        mSearchGrid.setHorizontalSpacing(8);
        mSearchGrid.setNumColumns(2);
        // Universal Image Loader pauses image loading while the grid scrolls and while it flings,
        // and resumes when it stops.
        mSearchGrid.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mSearchGrid.setOnItemClickListener(this);// 设置item点击事件
        // The pull container is given the grid, with both pull-down and pull-up enabled.
        frameLayout.setAdapterView(mSearchGrid);
        frameLayout.setPullDownEnable(true);
        frameLayout.setPullUpEnable(true);

    }

    /**
     * 初始化数据（由跳转Bundle获取）
     */
    @Override
    public void initData() {
        // 拼凑使用html和图片布局
        String hintText = "<img src=\"" + R.drawable.search_hint_icon + "\"/>" + "&ensp;" + getActivity().getResources().getString(R.string.search_all_fragment_hint);
        // Html.fromHtml hands the img source, which is the drawable's resource id as text, to
        // LocalImageGetter, and &ensp; adds a space before the hint string.
        mSearchName.setText(Html.fromHtml(hintText, new LocalImageGetter(getActivity().getApplicationContext()), null));
        mSearchName.setGravity(Gravity.CENTER);
        // This hint remains only when there are no arguments; otherwise the label text is
        // overwritten with the keyword further down.
        mSearchName.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // 数据判断是搜索查询的还是分类查看商品
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The open type becomes searchType, which resetSearch, onRefresh and onLoadMore read
            // again to rebuild the same request; a missing or unknown value matches none of the
            // branches, so no request is sent now or later.
            String openType = bundle.getString("opentype", "");// 在搜索取数据
            // loadbyCateid
            // 加载分类下的商品
            // loadbyBandid
            // 品牌专区进来的商品
            searchType = openType;
            name = bundle.getString("keyword", "");
            if (openType.equals("loadbySearch")) {//搜索加载
                // Keyword search sends the keyword with category and level 0 and brand "0".
                mCore.search(searchType, currentPage, name, sortfield, 0, 0, "0");
            } else if (openType.equals("loadbyCateid")) {//分类加载
                cateid = bundle.getInt("cateid", 0);
                level = bundle.getInt("level", 0);
                // Category view sends an empty keyword with the category id and level from the
                // arguments.
                mCore.search(searchType, currentPage, "", sortfield, cateid, level, "0");
            } else if (openType.equals("loadbyBandid")) {//加载品牌列表
                brandid = bundle.getString("bandid", "0");
                // Brand view uses brandSearch with the brand id, and the header is shown at once
                // from the brand passed in the arguments, before any reply arrives.
                mCore.brandSearch(searchType, currentPage, "", sortfield, 0, 0, brandid);
                brand = (Brand) bundle.getSerializable("brand");
                initBrand(brand);
                brandFav.setClickable(true);
            }
            // The label gets the keyword argument, or an empty string when none was passed, as in
            // category and brand views.
            mSearchName.setText(name);
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void initListener() {
        mSearchBack.setOnClickListener(this);
        mSearchName.setOnClickListener(this);
        mSearchComplex.setOnClickListener(this);
        mSearchSales.setOnClickListener(this);
        mSearchPrice.setOnClickListener(this);
        mSearchSort.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search;
    }

    /**
     * 联网请求返回数据的处理
     */
    @Override
    public void excuteFinish(Object... obj) {
        // A late reply after onDestroy finds no views.
        if (mSearchGrid == null) return;
        // obj[0] is the reply code: 3 is a brand search page with the brand in obj[2], 4 is a
        // follow result, 1 is brand data alone, 2 is a plain search page.
        switch ((Integer) obj[0]) {
            case 3:

                searchCallBack(obj);
                // searchCallBack runs first, then the header is refreshed from the brand carried
                // in the same reply.
                brand = (Brand) obj[2];
                initBrand(brand);
                break;
            case 4:
                // A successful follow request flips the cached isFav between 0 and 1, relabels
                // the button and re-binds its listener. Any other isFav value is left as it is.
                boolean isFav = (Boolean) obj[1];
                if (isFav) {
                    if (brand.getIsFav() == 0) {
                        brand.setIsFav(1);
                        brandFav.setText("已关注");
                    } else if (brand.getIsFav() == 1) {
                        brand.setIsFav(0);
                        brandFav.setText("+ 关注");
                    }
                    // Re-binding sends the new isFav next time and re-enables the button.
                    initBrand(brand);
                }
                break;
            case 1:
                try {
                    // If obj[1] is not a Brand the cast throws, which is caught and printed so the
                    // indicators below are still closed.
                    brand = (Brand) obj[1];
                    initBrand(brand);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 2:

                searchCallBack(obj);
                break;
        }
        // The load-more and refresh indicators are closed after every result.
        mRefreshLayout.loadMoreFinish(true);
        // With no adapter bound yet, because no page has arrived, the empty view is shown;
        // otherwise it is shown only when the bound adapter has no items.
        if (mSearchGrid.getAdapter() == null) {
            initEmpty();
            mRefreshLayout.refreshFinish(true);
        } else {
            if (currentType == LIST_ADAPTER_TYPE) {
                if (listAdapter.getCount() <= 0)
                    initEmpty();
            } else if (currentType == GRID_ADAPTER_TYPE) {
                if (gridAdapter.getCount() <= 0)
                    initEmpty();
            }
            mRefreshLayout.loadMoreFinish(true);
            mRefreshLayout.refreshFinish(true);
        }
    }

    /**
     * Makes the empty view visible and registers it with the grid; from then on AdapterView itself
     * swaps between the grid and the empty view as the adapter's item count changes.
     */
    private void initEmpty() {


        emptyView.setVisibility(View.VISIBLE);
        mSearchGrid.setEmptyView(emptyView);

    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).displayButtom();
        super.onResume();
    }

    /**
     * 页面中各按钮点击事件出发的操作“综合”“销量”“价格”以及返回按钮还有商品展示样式
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 顶栏返回键
            case R.id.search_back:
                finish();
                break;
            // 顶栏的搜索框
            case R.id.search_name:
                // Tapping the search box also calls finish, the same as the back button.
                finish();
                break;
            // “综合”标签模块的点击事件
            case R.id.search_complex:
                listEmpty();
                mSearchSales.setTextColor(getResources().getColor(R.color.sortListTextColor));
                mSearchPrice.setTextColor(getResources().getColor(R.color.sortListTextColor));
                mSearchComplex.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
                mSearchSales.setBackgroundResource(R.drawable.shop_btn_seldown);
                mSearchPrice.setBackgroundResource(R.drawable.shop_btn_seldown);
                // Complex resets sortfield to "default", highlights its own tab and restores both
                // other backgrounds, then reloads from page 1.
                sortfield = "default";
                resetSearch(sortfield);
                break;
            // “销量”标签模块的点击事件
            case R.id.search_sales:
                listEmpty();
                mSearchSales.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
                mSearchPrice.setTextColor(getResources().getColor(R.color.sortListTextColor));
                mSearchComplex.setTextColor(getResources().getColor(R.color.sortListTextColor));
                // Sales cycles: from any other field the first tap gives "sell" with
                // shop_btn_seldown, the next tap "sell_desc" with shop_btn_selup, and a third tap
                // goes back to "sell", because "sell_desc" does not equal "sell".
                if (sortfield.equals("sell")) {
                    sortfield = "sell_desc";
                    mSearchSales.setBackgroundResource(R.drawable.shop_btn_selup);
                } else {
                    sortfield = "sell";
                    mSearchSales.setBackgroundResource(R.drawable.shop_btn_seldown);
                }
                resetSearch(sortfield);
                break;
            // “价格”标签模块的点击事件
            case R.id.search_price:
                listEmpty();
                mSearchSales.setTextColor(getResources().getColor(R.color.sortListTextColor));
                mSearchPrice.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
                mSearchComplex.setTextColor(getResources().getColor(R.color.sortListTextColor));

                // Price follows the same cycle: "price", then "price_desc", then "price" again.
                if (sortfield.equals("price")) {
                    sortfield = "price_desc";
                    mSearchPrice.setBackgroundResource(R.drawable.shop_btn_selup);
                } else {
                    sortfield = "price";
                    mSearchPrice.setBackgroundResource(R.drawable.shop_btn_seldown);
                }
                resetSearch(sortfield);
                break;
            //		切换商品展示样式
            case R.id.search_sort:
                listEmpty();
                // Both display modes are filled from the same list, and each adapter is created on
                // first use. Switching modes shows the same items without a new request.
                if (currentType == GRID_ADAPTER_TYPE) {
                    if (listAdapter == null) {
                        listAdapter = new SearchListAdapter(getActivity(), list);
                    }
                    listAdapter.updateAll(list);
                    // List mode uses one column and 2 px vertical spacing; horizontal spacing
                    // keeps its grid value.
                    mSearchGrid.setVerticalSpacing(2);
                    mSearchGrid.setNumColumns(1);
                    mSearchGrid.setAdapter(listAdapter);
                    currentType = LIST_ADAPTER_TYPE;
                    mSearchSort.setImageResource(R.drawable.classify_grid_icon);
                } else if (currentType == LIST_ADAPTER_TYPE) {
                    if (gridAdapter == null) {
                        gridAdapter = new SearchGridAdapter(getActivity(), list);
                    }
                    gridAdapter.updateAll(list);
                    mSearchGrid.setVerticalSpacing(8);
                    mSearchGrid.setHorizontalSpacing(8);
                    mSearchGrid.setNumColumns(2);
                    mSearchGrid.setAdapter(gridAdapter);
                    currentType = GRID_ADAPTER_TYPE;
                    mSearchSort.setImageResource(R.drawable.classify_list_icon_defoult);

                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void listEmpty() {
        if (list.size() > 0 && list == null) {
        }
    }

    /**
     * 设置排序方式和页码，重新搜索
     *
     * @param sortfield 排序字段
     */
    private void resetSearch(String sortfield) {
        // Setting currentPage to 1 makes searchCallBack replace the list instead of appending to
        // it.
        currentPage = 1;
        if (searchType.equals("loadbySearch")) {
            mCore.search(searchType, currentPage, name, sortfield, 0, 0, "0");
        } else if (searchType.equals("loadbyCateid")) {
            mCore.search(searchType, currentPage, "", sortfield, cateid, level, "0");
        } else if (searchType.equals("loadbyBandid")) {
            mCore.brandSearch(searchType, currentPage, "", sortfield, 0, 0, brandid);
        }

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout pullToRefreshLayout) {
        // Builds the same request as resetSearch with the current sortfield, so a pull-down
        // reloads page 1 in the current sort order.
        currentPage = 1;
        if (searchType.equals("loadbySearch")) {
            mCore.search(searchType, currentPage, name, sortfield, 0, 0, "0");
        } else if (searchType.equals("loadbyCateid")) {
            mCore.search(searchType, currentPage, "", sortfield, cateid, level, "0");
        } else if (searchType.equals("loadbyBandid")) {
            mCore.brandSearch(searchType, currentPage, "", sortfield, 0, 0, brandid);
        }
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onLoadMore(RefreshLayout pullToRefreshLayout) {
        // currentPage is not changed here because searchCallBack already advanced it after the
        // last page; for example, after page 1 arrives it is 2, this asks for page 2, and that
        // reply raises it to 3.
        if (searchType.equals("loadbySearch")) {
            mCore.search(searchType, currentPage, name, sortfield, 0, 0, "0");
        } else if (searchType.equals("loadbyCateid")) {
            mCore.search(searchType, currentPage, "", sortfield, cateid, level, "0");
        } else if (searchType.equals("loadbyBandid")) {
            mCore.brandSearch(searchType, currentPage, "", sortfield, 0, 0, brandid);
        }
    }

    /**
     * 根据当前点击item根据不同的商品列表显示模式选择不同的列表实例
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from whichever adapter matches currentType, since only that one is
        // bound to the grid.
        Area area = null;
        if (currentType == LIST_ADAPTER_TYPE) {
            area = (Area) listAdapter.getItem(position);
        } else if (currentType == GRID_ADAPTER_TYPE) {
            area = (Area) gridAdapter.getItem(position);
        }
        if (area != null) {
            WebFragment mWebFragment = new WebFragment();
            Bundle bundle = new Bundle();
            // The web page receives the item's link and title through its arguments and replaces
            // this fragment under the tag "webFragment".
            bundle.putString("url", area.getGotoUrl());
            bundle.putString("title", area.getTitle());
            mWebFragment.setArguments(bundle);
            getManager().replace(mWebFragment, "webFragment");
        }
    }

    /**
     * Only a non-null brand updates the header, so null leaves it as it was; the follow label and
     * listener are chosen from isFav 0 or 1, and any other value keeps the previous label and
     * listener.
     */
    private void initBrand(Brand brand) {
        if (brand != null) {
            brandView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(brand.getIcon(), brandImg);
            brandName.setText(brand.getBandName());
            if (brand.getIsFav() == 0) {
                brandFav.setText("+ 关注");
                brandFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!((MainActivity) getActivity()).isLogin()) {
                            // The current isFav, 0 here and 1 in the other branch, is sent with
                            // the brand id, and the button stays unclickable until a successful
                            // reply re-binds a listener, which makes it clickable again.
                            mCore.brandFav(0, brand.getBandId());
                            brandFav.setClickable(false);
                        }
                    }
                });
            } else if (brand.getIsFav() == 1) {
                brandFav.setText("已关注");
                brandFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!((MainActivity) getActivity()).isLogin()) {
                            mCore.brandFav(1, brand.getBandId());
                        }
                    }
                });
            }
            brandRemark.setText(brand.getRemark());
        }
    }

    @Override
    public void onDestroy() {
        mSearchGrid = null;
        System.gc();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void searchCallBack(Object... obj) {
        // obj[1] holds one page of items. Page 1 replaces the shared list, and any later page is
        // appended to it and to the adapter that is currently bound.
        List<Area> shopList = (ArrayList<Area>) obj[1];
        // Page 1 comes from initData, resetSearch or onRefresh; the layout for the current mode is
        // reapplied because the mode toggle may have changed spacing and columns.
        if (currentPage == 1) {
            // The list is cleared and refilled in place, not replaced; the adapters copy it.
            list.clear();
            list.addAll(shopList);

            if (currentType == GRID_ADAPTER_TYPE) {
                mSearchGrid.setVerticalSpacing(8);
                mSearchGrid.setHorizontalSpacing(8);
                mSearchGrid.setNumColumns(2);
                // A new adapter receives the list at construction; an existing one is refreshed
                // through updateAll.
                if (gridAdapter == null) {
                    gridAdapter = new SearchGridAdapter(getActivity(), list);
                } else {
                    gridAdapter.updateAll(list);
                }
                mSearchGrid.setAdapter(gridAdapter);
                currentType = GRID_ADAPTER_TYPE;
            } else if (currentType == LIST_ADAPTER_TYPE) {
                mSearchGrid.setVerticalSpacing(2);
                mSearchGrid.setNumColumns(1);
                if (listAdapter == null) {
                    listAdapter = new SearchListAdapter(getActivity(), list);
                } else {
                    listAdapter.updateAll(list);
                }
                mSearchGrid.setAdapter(listAdapter);
                currentType = LIST_ADAPTER_TYPE;

            }
            // After page 1 the next load asks for page 2.
            currentPage++;
        } else if (currentPage > 1) {
            // Later pages rely on the current mode's adapter having been created by the page 1
            // branch. list keeps every page, so a mode switch shows them all.
            list.addAll(shopList);
            if (currentType == GRID_ADAPTER_TYPE) {
                gridAdapter.addList(shopList);
            } else if (currentType == LIST_ADAPTER_TYPE) {

                listAdapter.addList(shopList);

            }
            currentPage++;
        }
    }
}
