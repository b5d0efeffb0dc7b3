/*
 * Shows the category screen: a search box above a two-page ViewPager, page 0 for categories and
 * page 1 for brands, each with a title tab made of a name and an underline. Clicking a tab or
 * swiping moves the pager, and onPageSelected then highlights that tab and asks the matching pager
 * to load data. The fragment sends no requests of its own, and the two pagers are given this
 * fragment's manager.
 */
package com.lanvitor.hnc.controller.ui.sort;

import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalor.fragment.DFragment;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.TitleViewPagerAdapter;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.interf.ICore;
import com.lanvitor.hnc.util.LocalImageGetter;

public class SortFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * 布局view
     */
    View sortTopView;
    /**
     * 搜素功能框
     */
    private TextView mSortSearch;
    /**
     * 分类信息，id，名称
     */
    SortPager sortPager;
    /**
     * 品牌专区
     */
    BrandPager brandPager;
    /**
     * 分类ViewPager标题指示器
     */
    private LinearLayout mSortPagerll;
    private TextView mSortPagerName;
    private View mSortPagerLine;
    /**
     * 品牌ViewPager标题指示器
     */
    private LinearLayout mBrandPagerll;
    private TextView mBrandPagerName;
    private View mBrandPagerLine;
    /**
     * ViewPager控件
     */
    private ViewPager mSortViewPager;
    /**
     * viewpager标题
     */
    private String[] type = {"分类", "品牌"};

    @Override
    public ICore initCore() {
        // No core is made here; loading is left to the two pagers' getData calls.
        return null;
    }

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        this.mSortSearch = (TextView) findViewById(R.id.sort_search);
        this.mSortViewPager = (ViewPager) findViewById(R.id.fragment_sort_viewpager);
        this.sortTopView = findViewById(R.id.sort_top);
        this.mSortPagerll = (LinearLayout) findViewById(R.id.sort_pager);
        this.mSortPagerName = (TextView) findViewById(R.id.sort_pager_name);
        this.mSortPagerLine = findViewById(R.id.sort_pager_line);
        this.mBrandPagerll = (LinearLayout) findViewById(R.id.brand_pager);
        this.mBrandPagerName = (TextView) findViewById(R.id.brand_pager_name);
        this.mBrandPagerLine = findViewById(R.id.brand_pager_line);
        // Pagers are added in the order of the titles in type, categories first, so position 0 is
        // categories and 1 is brands in onPageSelected and in the tab clicks.
        sortPager = new SortPager(getActivity());
        sortPager.setManager(getManager());
        addPager(sortPager);
        brandPager = new BrandPager(getActivity());
        brandPager.setManager(getManager());
        addPager(brandPager);
        this.mSortViewPager.setAdapter(new TitleViewPagerAdapter(getPagers(), type));
        // setCurrentItem(0) runs before the listener is added, so it does not reach
        // onPageSelected, and neither selectSort nor getData runs for it here.
        this.mSortViewPager.setCurrentItem(0);
        this.mSortViewPager.addOnPageChangeListener(this);
        setCurrentPager(getPagerById(0));
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if (mSortSearch != null) {
            // 拼凑使用html和图片布局
            String hintText = "<img src=\"" + R.drawable.search_hint_icon + "\"/>" + "&ensp;" + getActivity().getResources().getString(R.string.sort_fragment_search_hint);
            // Built the same way as the search result label: an img tag whose source is the
            // drawable id, resolved through LocalImageGetter, then a space and the hint string.
            mSortSearch.setText(Html.fromHtml(hintText, new LocalImageGetter(getActivity().getApplicationContext()), null));
            mSortSearch.setGravity(Gravity.CENTER);
            mSortSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void initListener() {
        this.mSortSearch.setOnClickListener(this);
        this.mSortPagerll.setOnClickListener(this);
        this.mBrandPagerll.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_sort;
    }

    @Override
    public void onResume() {
        // 再次显示该页面时将底部导航显示
        ((MainActivity) getActivity()).showButtom();
        ((MainActivity) getActivity()).setRadioCheck(R.id.fragment_sort);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 顶栏搜索框，跳转到搜素页面
            case R.id.sort_search:
                DFragment mSearchAllFragment = new SearchAllFragment();
                getManager().replace(mSearchAllFragment, "searchAllFragment");
                break;
            case R.id.sort_pager:
                // Setting the item reaches onPageSelected only when the page actually changes, and
                // that callback does the highlighting and loading; tapping the tab of the page
                // already shown only sets the current pager.
                this.setCurrentPager(this.getPagerById(0));
                this.mSortViewPager.setCurrentItem(0);
                break;
            case R.id.brand_pager:
                this.setCurrentPager(this.getPagerById(1));
                this.mSortViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * 实现viewpager滑动监听接口
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection, by swipe or by tab click, calls getData on the selected pager again.
        if (position == 0) {
            selectSort();
            sortPager.getData();
        } else if (position == 1) {
            selectBrand();
            brandPager.getData();
        }
    }

    /**
     * selectSort and selectBrand mirror each other: the chosen tab gets the checked color and a
     * visible underline, the other gets the normal color and an INVISIBLE underline that still
     * keeps its space.
     */
    private void selectSort() {
        mBrandPagerName.setTextColor(getResources().getColor(R.color.sortNameColor));
        mBrandPagerLine.setVisibility(View.INVISIBLE);
        mSortPagerName.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        mSortPagerLine.setVisibility(View.VISIBLE);
    }

    private void selectBrand() {
        mSortPagerName.setTextColor(getResources().getColor(R.color.sortNameColor));
        mSortPagerLine.setVisibility(View.INVISIBLE);
        mBrandPagerName.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        mBrandPagerLine.setVisibility(View.VISIBLE);
    }

}
