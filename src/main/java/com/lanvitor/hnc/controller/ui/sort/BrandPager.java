/*
 * Lists all brands grouped under letter headers, with a quick side bar that jumps to a letter.
 * getData asks BrandCore for brands only while nothing is shown. excuteFinish copies the result
 * and then, on a worker thread, adds one header row (type 1) per letter, sorts all rows by letter
 * and then by name, and records each letter's first row in letters. A Handler message then creates
 * or refreshes the adapter. Clicking a brand row (type 0) opens SearchFragment for that brand and
 * logs a stat event.
 */
package com.lanvitor.hnc.controller.ui.sort;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.sort.BrandListAdapter;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.model.core.sort.BrandCore;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.widget.quicksidebar.QuickSideBarView;
import com.lanvitor.hnc.widget.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.jingchen.pulltorefresh.pullableview.RefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BrandPager extends PagerView<BrandCore> implements  OnQuickSideBarTouchListener,IAsycExcuter, AdapterView.OnItemClickListener {

    private ListView mAllBrandList;
    private RefreshLayout mRefreshLayout;
    QuickSideBarView mQuickSideBarView;
    BrandListAdapter adapter;
    /**
     * Rows shown by the adapter: brands plus header rows, sorted. It is filled on the worker
     * thread and read by the adapter.
     */
    List<Brand> list = new ArrayList<>();
    /**
     * Maps each letter to the index of its first row. onLetterChanged uses it to scroll, and an
     * entry is only written when the letter is absent.
     */
    HashMap<String, Integer> letters = new HashMap<>();

    /**
     * The brands of the latest load, without header rows.
     */
    List<Brand> datas = new ArrayList<>();


    public BrandPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        mAllBrandList = (ListView) findViewById(R.id.pager_brand_list);
        mQuickSideBarView = (QuickSideBarView) findViewById(R.id.pager_brand_quickSideBarView);
        // 滑动时暂停加载图片
        mAllBrandList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    @Override
    public void initData() {
        setmCore(new BrandCore(getContext(), this));
    }

    @Override
    public void initListener() {
        mQuickSideBarView.setOnQuickSideBarTouchListener(this);
        mAllBrandList.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_brand_pager;
    }


    @Override
    public void onLetterChanged(String letter, int position, float y) {
        // Letters that have no brand are ignored, so the list does not move.
        if (letters.containsKey(letter)) {
            mAllBrandList.setSelection(letters.get(letter));
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
    }



    @Override
    public void excuteFinish(Object... obj) {
        Integer code = (Integer) obj[0];
        if (code == BrandCore.LOAD_BRAND_CODE) {
            ArrayList<Brand> objBrands = (ArrayList<Brand>) obj[1];
            // Each load brings the whole list, so a second one (the tab selected again before the
            // first came) replaces it rather than doubling every brand.
            datas.clear();
            datas.addAll(objBrands);
            list.clear();
            list.addAll(datas);

            // Inserting headers and sorting run off the main thread. The adapter is touched only
            // after the handler message that comes at the end.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int listSize = list.size();
                    HashMap<String, String> map = new HashMap<>();

                    for (int i = 0; i < listSize; i++) {
                        String tempLetter = list.get(i).getLetter();
                        // Example: brands A1, A2 and B1 with letters A, A and B get two headers, A
                        // and B, appended after the brands. The map stops a second A header from
                        // being added.
                        if (!map.containsKey(tempLetter)) {
                            Brand brand = new Brand();
                            brand.setLetter(tempLetter);
                            brand.setBandName(tempLetter);
                            brand.setType(1);
                            list.add(brand);
                            map.put(tempLetter, tempLetter);
                        }
                    }
                    // Orders rows by letter, with ties broken by name. In the example the header
                    // named A sorts before A1 because A is a prefix of A1, giving A, A1, A2, B,
                    // B1.
                    Collections.sort(list, new Comparator<Brand>() {
                        @Override
                        public int compare(Brand lhs, Brand rhs) {
                            int level = lhs.getLetter().compareTo(rhs.getLetter());
                            if (level == 0) {
                                level = lhs.getBandName().compareTo(rhs.getBandName());
                            }
                            return level;
                        }
                    });

                    // Only the first index of each letter is stored. In the example the result is
                    // A→0 and B→3, which are the header rows.
                    for (int i = 0; i < list.size(); i++) {
                        String letter = list.get(i).getLetter();
                        if (!letters.containsKey(letter)) {
                            letters.put(letter, i);
                        }
                    }

                    handler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first message builds the adapter on list itself; later messages ask the existing
            // adapter to refresh.
            if (adapter == null) {
                adapter = new BrandListAdapter(getContext(), list);
                mAllBrandList.setAdapter(adapter);
            } else {
                mAllBrandList.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshAll(list);
                    }
                });
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Brand brand = (Brand) adapter.getItem(position);
        // Only brand rows react to a click; header rows have type 1 and are ignored.
        if (brand.getType() == 0) {
            SearchFragment searchFragment = new SearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("opentype", "loadbyBandid");
            // The brand id, its name as the keyword and the whole Brand object all go to
            // SearchFragment, along with the open type loadbyBandid.
            bundle.putString("bandid", brand.getBandId());
            bundle.putString("keyword", brand.getBandName());
            bundle.putSerializable("brand", brand);
            searchFragment.setArguments(bundle);
            getManager().replace(searchFragment, "searchFragment");
            StatService.onEvent(getContext(), "品牌", brand.getBandName() + ":" + HncApplication.getInstance().getUserName(), 1);
        }
    }

    public void getData() {
        // A request is sent only while no rows exist, so selecting the tab again after data has
        // arrived does not load again.
        if(list == null || list.size() <= 0 ) {
            getmCore().loadBrand(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
