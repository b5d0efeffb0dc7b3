/*
 * Search entry screen that shows hot words as tags and recent searches as a list, both loaded
 * through SearchAllCore. Results arrive in excuteFinish under HISTORY_CODE or HOST_CODE, with the
 * strings in element 1. The cancel text button performs the search: non-empty input is saved to
 * history, moved to the top of the list, logged as a stat event and passed to replaceSearch. Tags
 * and history rows also go through replaceSearch, which swaps in SearchFragment with the keyword.
 * The clear button empties both the shown list and the stored history.
 */
package com.lanvitor.hnc.controller.ui.sort;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.sort.SearchAllListAdapter;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.sort.SearchAllCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.widget.flowlayout.FlowLayout;
import com.lanvitor.hnc.widget.flowlayout.TagAdapter;
import com.lanvitor.hnc.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class SearchAllFragment extends BaseFragment<SearchAllCore> implements View.OnClickListener, IAsycExcuter, AdapterView.OnItemClickListener {


    private EditText mSearchAllText;
    private ImageView mSearchAllBack;

    private TextView mSearchAllCancel;
    private ImageView mSearchImg;
    private TagFlowLayout mSearchAllLable;
    private ListView mSearchAllHisttoryList;


    private SearchAllListAdapter adapter;
    private ImageView mSearchAllClear;


    @Override
    public SearchAllCore initCore() {
        // The core gets this as its callback, so both loads report back through excuteFinish.
        return new SearchAllCore(getActivity(), this);
    }

    @Override
    public void initView() {
        mSearchAllBack = (ImageView) findViewById(R.id.all_search_back);
        mSearchAllText = (EditText) findViewById(R.id.all_search_name);
        mSearchAllCancel = (TextView) findViewById(R.id.all_search_cancel);
        mSearchAllLable = (TagFlowLayout) findViewById(R.id.all_search_lable);
        mSearchAllClear = (ImageView) findViewById(R.id.search_all_clear_history);
        mSearchAllHisttoryList = (ListView) findViewById(R.id.all_search_history_list);
        mSearchImg = (ImageView) findViewById(R.id.search_img);

    }

    @Override
    public void initData() {
        // The adapter starts with no data; it is filled when the HISTORY_CODE result arrives.
        adapter = new SearchAllListAdapter(getActivity(), null);
        mSearchAllHisttoryList.setAdapter(adapter);

        // Both requests are sent at once. excuteFinish tells their results apart by code, so they
        // may arrive in either order.
        mCore.hostVocabulary();
        mCore.getHistory();
    }

    @Override
    public void initListener() {
        mSearchAllBack.setOnClickListener(this);
        mSearchAllCancel.setOnClickListener(this);
        mSearchAllClear.setOnClickListener(this);
        mSearchAllHisttoryList.setOnItemClickListener(this);

    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.all_search_back:
                finish();
                break;
            case R.id.all_search_cancel:
                String name = mSearchAllText.getText().toString();
                // TextUtils.isEmpty checks only for null or zero length, so input made only of
                // spaces is still searched and saved.
                if (!TextUtils.isEmpty(name)) {
                    mCore.addHistory(name);
                    // The new term goes to the top (an earlier row of it moves up, as the store keeps
                    // it once); the last entry is dropped only past the 8 rows that getHistory shows.
                    adapter.mDatas.remove(name);
                    adapter.addOne(0,name);
                    if (adapter.getCount() > 8) adapter.delectLastOne();
                    adapter.notifyDataSetChanged();
                    StatService.onEvent(getActivity(),"关键字搜索",name + ":" + HncApplication.getInstance().getUserName(),1);
                    // History is updated before the fragment is replaced, so the term is already
                    // at the top when the user comes back.
                    replaceSearch(name);
                } else {
                    Toast.makeText(getActivity(), "请输入要搜索的产品", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.search_all_clear_history:
                // Clears the visible rows first and then the stored history, so the list empties
                // right away.
                adapter.clear();
                adapter.notifyDataSetChanged();
                mCore.clearHistory();
                break;
        }
    }

    @Override
    public void onResume() {
        ((MainActivity)getActivity()).displayButtom();
        super.onResume();
    }

    @Override
    public void excuteFinish(Object... obj) {
        Integer code = (Integer) obj[0];
        // 1: 搜索历史, 2: 热门词汇
        if (code == mCore.HISTORY_CODE) {
            List<String> list = (List<String>) obj[1];
            adapter.updateAll(list);


        } else if (code == mCore.HOST_CODE) {
            final List<String> list = (List<String>) obj[1];

            // Each hot word is inflated from lable_item_tv with the tag layout as parent but not
            // attached, leaving placement to TagFlowLayout.
            mSearchAllLable.setAdapter(new TagAdapter<String>(list) {
                         @Override
                         public View getView(FlowLayout parent, int position, String s) {
                             TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.lable_item_tv, mSearchAllLable, false);
                             tv.setText(s);
                             return tv;
                         }
                     }
            );
            // The click handler captures the same final list the adapter shows, so a tag's
            // position picks its word.
            mSearchAllLable.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    String s = list.get(position);
                    replaceSearch(s);

                    // The tapped word is also written into the search field after the search
                    // fragment is requested.
                    mSearchAllText.setText(s);

                    return true;
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // History rows hold plain strings, so the row item is the keyword itself.
        String s = (String) adapter.getItem(position);

        replaceSearch(s);

    }

    /**
     * Opens SearchFragment in keyword mode, with the open type loadbySearch; BrandPager opens the
     * same fragment with loadbyBandid for brands.
     */
    private void replaceSearch(String s) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("opentype", "loadbySearch");
        bundle.putString("keyword", s);
        searchFragment.setArguments(bundle);
        getManager().replace(searchFragment, "searchFragment");
    }

    @Override
    public void onDestroy() {
        // Asks the VM for a garbage collection before the base teardown; the VM may ignore this
        // request.
        System.gc();
        super.onDestroy();
    }
}
