/*
 * Category browser pager with top-level categories on the left and the selected category's
 * sub-levels on the right. initData creates the core and both adapters and requests level 1. The
 * core answers through excuteFinish, where the top-level reply fills the left list and selects its
 * first row; that selection requests the category's next level. The selected Sort is kept in
 * currentSort for the activity image. Sub-category taps from the content adapter and taps on the
 * activity image each hand a new fragment to getManager().replace.
 */
package com.lanvitor.hnc.controller.ui.sort;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.sort.SortCateAdapter;
import com.lanvitor.hnc.controller.adapter.sort.SortContentAdapter;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.sort.SortCore;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.lanvitor.hnc.model.enity.sort.SortContent;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.interf.sort.ISortContentListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * 分类：左侧一级分类，右侧所选分类的二级分类及其三级分类。任一分类进入SearchFragment（loadbyCateid）。
 * Fields set in the init hooks have no initializer, because PagerView runs the hooks before the
 * field initializers of this class.
 */
public class SortPager extends PagerView<SortCore> implements IAsycExcuter, ISortContentListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 一级分类列表
     */
    private ListView mCateList;
    /**
     * 二级、三级分类列表
     */
    private ListView mContentList;
    /**
     * 一级分类的活动图
     */
    private ImageView mActivityImg;
    /**
     * 空数据或加载失败
     */
    private TextView mEmptyView;

    private SortCateAdapter cateAdapter;
    private SortContentAdapter contentAdapter;
    /**
     * 当前选中的一级分类
     */
    private Sort currentSort;

    public SortPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        mCateList = (ListView) findViewById(R.id.sort_pager_cate_list);
        mContentList = (ListView) findViewById(R.id.sort_pager_content_list);
        mActivityImg = (ImageView) findViewById(R.id.sort_pager_activity_img);
        mEmptyView = (TextView) findViewById(R.id.sort_pager_empty);
        // 滑动时暂停加载图片
        mContentList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    /**
     * SortFragment never selects page 0 through onPageSelected at start, so the first load starts
     * here.
     */
    @Override
    public void initData() {
        setmCore(new SortCore(getContext(), this));
        // Both adapters start with null data and are filled only from excuteFinish.
        cateAdapter = new SortCateAdapter(getContext(), null);
        mCateList.setAdapter(cateAdapter);
        // this is passed as the ISortContentListener, so grid and row taps in the content list
        // come back to onGridItemClick and onRlClick.
        contentAdapter = new SortContentAdapter(getContext(), null, this);
        mContentList.setAdapter(contentAdapter);
        getmCore().loadCate(1);
    }

    @Override
    public void initListener() {
        mCateList.setOnItemClickListener(this);
        mActivityImg.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sort_pager;
    }

    /**
     * Called each time page 0 is selected again. The reply replaces the lists.
     */
    public void getData() {
        getmCore().loadCate(1);
    }

    @Override
    public void excuteFinish(Object... obj) {
        // obj[0] holds the request code and obj[1] the list for that request; a code of -1 is
        // handled as a failed load.
        Integer code = (Integer) obj[0];
        if (code == SortCore.LOAD_CATE_CODE) {
            List<Sort> sorts = (List<Sort>) obj[1];
            cateAdapter.updateAll(sorts);
            // Only a non-empty list selects row 0 automatically, which triggers the second-level
            // request; an empty reply shows the notice instead.
            if (sorts.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                selectCate(0);
            } else {
                showEmpty("暂无分类");
            }
        } else if (code == SortCore.LOAD_CATE_BY_ID_CODE) {
            List<SortContent> contents = (List<SortContent>) obj[1];
            contentAdapter.updateAll(contents);
            // Returns to the top so a new category's contents do not open at the previous scroll
            // offset.
            mContentList.setSelection(0);
        } else if (code == -1 && cateAdapter.getCount() <= 0) {
            // 已有分类时保留原内容
            showEmpty("加载失败");
        }
    }

    private void showEmpty(String text) {
        mEmptyView.setText(text);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 选中一级分类：高亮该行，显示活动图，加载下一级分类
     */
    private void selectCate(int position) {
        // The row is remembered here so that onClick can open the matching activity page later.
        currentSort = (Sort) cateAdapter.getItem(position);
        cateAdapter.setSelectedPosition(position);
        // With no activity icon the image is hidden, which also stops an earlier category's image
        // from staying visible.
        if (!TextUtils.isEmpty(currentSort.getActivityIcon())) {
            mActivityImg.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentSort.getActivityIcon(), mActivityImg, HncApplication.getInstance().getOptions());
        } else {
            mActivityImg.setVisibility(View.GONE);
        }
        // The requested level is one below the chosen category; for example, a level-1 Sort
        // requests level 2 under its cateId.
        getmCore().loadCateById(currentSort.getCateId(), currentSort.getLevel() + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectCate(position);
    }

    /**
     * 活动图进入活动页面
     */
    @Override
    public void onClick(View v) {
        // currentSort stays null until the first category reply selects a row, so taps before that
        // do nothing.
        if (v.getId() == R.id.sort_pager_activity_img && currentSort != null) {
            WebFragment mWebFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", currentSort.getGotoUrl());
            bundle.putString("title", currentSort.getCateName());
            mWebFragment.setArguments(bundle);
            getManager().replace(mWebFragment, "webFragment");
        }
    }

    @Override
    public void onGridItemClick(Sort sort) {
        openSearch(sort);
    }

    @Override
    public void onRlClick(Sort sort) {
        openSearch(sort);
    }

    /**
     * 以分类方式打开搜索结果，键与HomepageCommondPager相同
     */
    private void openSearch(Sort sort) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", sort.getCateName());
        bundle.putString("opentype", "loadbyCateid");
        // cateid and level identify the chosen Sort for loading by category, and its name is
        // passed as the keyword.
        bundle.putInt("cateid", sort.getCateId());
        bundle.putInt("level", sort.getLevel());
        searchFragment.setArguments(bundle);
        getManager().replace(searchFragment, "searchFragment");
    }
}
