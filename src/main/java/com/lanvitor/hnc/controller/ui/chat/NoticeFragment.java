/*
 * Fragment showing one kind of notice list (system, red packet or order), chosen by the "coder"
 * argument or by mid 5, 6 or 7. Pages are requested through NoticeCore.noticeListById and arrive
 * in excuteFinish. That method builds the matching adapter on the first page, appends later pages
 * and marks the matching chat conversation as read. Pull-up loads the next page while pull-down
 * stays off, and tapping a notice with a link opens it in a WebFragment.
 */
package com.lanvitor.hnc.controller.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.chat.NoticeListAdapter;
import com.lanvitor.hnc.controller.adapter.chat.PurseListAdapter;
import com.lanvitor.hnc.controller.adapter.chat.RemindListAdapter;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.chat.NoticeCore;
import com.lanvitor.hnc.model.enity.chat.Notice;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseFragment<NoticeCore> implements IAsycExcuter,View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshLayout1.OnRefreshListener{
    private ImageView mChatNoticeBack;
    private TextView mChatNoticeTitle;
    private PullToRefreshLayout1 mRefreshLayout;
    private PullToRefreshListView mChatNoticeList;
    private NoticeListAdapter noticeListAdapter;
    private PurseListAdapter purseListAdapter;
    private RemindListAdapter remindListAdapter;
    /**
     * Next page to request; starts at 1 and advances only after a successful load.
     */
    private int currentPage=1;
    private String coder;
    private int mid;

    @Override
    public NoticeCore initCore() {
        return new NoticeCore(getActivity(), this);
    }

    @Override
    public void initView() {

        mChatNoticeBack = (ImageView) findViewById(R.id.chat_top_back);
        mChatNoticeTitle = (TextView) findViewById(R.id.chat_top_title);
        mRefreshLayout = (PullToRefreshLayout1) findViewById(R.id.notice_refresh_layout);
        mChatNoticeList = (PullToRefreshListView) findViewById(R.id.chat_notice_list);
        // Image loading pauses while the list scrolls or flings.
        mChatNoticeList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    @Override
    public void initData() {
        currentPage=1;
        Bundle bundle=getArguments();
        // Without arguments no page is requested and coder stays null.
        if(bundle!=null){
            int mid=bundle.getInt("mid",0);
            this.mid=mid;
            // The default is used when the key is missing or null. It matches none of the three
            // codes below, so the title is left as the layout set it.
            String coder=bundle.getString("coder","系统通知");
            this.coder=coder;
            if(coder.equals("systemNotice")){

                mChatNoticeTitle.setText("系统通知");
            }else if(coder.equals("moneyNotice")){
                mChatNoticeTitle.setText("红包提醒");

            }else if(coder.equals("selfNotice")){
                mChatNoticeTitle.setText("订单提醒");
            }
            mCore.noticeListById(currentPage, coder, mid);
        }

    }

    @Override
    public void onResume() {
        // When hosted in MainActivity, its displayButtom runs before the base class resumes the
        // current pager.
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).displayButtom();
        }
        super.onResume();
    }

    @Override
    public void initListener() {
        mChatNoticeBack.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(this);

    }




    @Override
    public int getContentViewId() {
        return R.layout.fragment_notice;
    }

    @Override
    public void excuteFinish(Object... obj) {
        // obj[0] is the result code; on success, obj[1] is the page of notices.
        int code=(Integer) obj[0];
        if(code!=NoticeCore.FAIL){
            List<Notice> list=(List<Notice>) obj[1];
            // Either test picks a branch and branches are tried in order, so coder "moneyNotice"
            // with mid 5 still goes to the system list.
            if(coder.equals("systemNotice")||mid==5){
                // The first page creates and attaches the adapter; later pages are appended to it.
                if(noticeListAdapter==null){
                    noticeListAdapter=new NoticeListAdapter(getActivity(),list);
                    mChatNoticeList.setAdapter(noticeListAdapter);
                }else{
                    noticeListAdapter.addList(list);
                }
                mChatNoticeList.setOnItemClickListener(this);
                setRead("admin");
            }else if(coder.equals("moneyNotice")||mid==6){
                if(purseListAdapter==null){
                    purseListAdapter=new PurseListAdapter(getActivity(),list);
                    mChatNoticeList.setAdapter(purseListAdapter);
                }else{
                    purseListAdapter.addList(list);
                }
                mChatNoticeList.setOnItemClickListener(this);
                setRead("hncgoextension");
            }else if(coder.equals("selfNotice")||mid==7){
                if(remindListAdapter==null){
                    remindListAdapter=new RemindListAdapter(getActivity(),list);
                    mChatNoticeList.setAdapter(remindListAdapter);
                }else{
                    remindListAdapter.addList(list);
                }
                mChatNoticeList.setOnItemClickListener(this);
                setRead("hncgoself");
            }
            // After success the next page number is kept and pull-up stays enabled for more.
            currentPage++;
            mRefreshLayout.loadmoreFinish(0);
            mChatNoticeList.setPullDownEnable(false);
            mChatNoticeList.setPullUpEnable(true);
        }else{
            // On failure both pull directions are disabled, so no further pages can be loaded from
            // this list.
            mChatNoticeList.setPullDownEnable(false);
            mChatNoticeList.setPullUpEnable(false);
            mRefreshLayout.loadmoreFinish(1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_top_back:
                // Inside MainActivity the fragment's own finish is used; elsewhere the host
                // activity is finished.
                if(getActivity() instanceof MainActivity) {
                    finish();
                }else{
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Notice notice=null;
        // Uses the same branch order as excuteFinish, so the item comes from the adapter that
        // branch created.
        if(coder.equals("systemNotice")||mid==5){
            notice = (Notice) noticeListAdapter.getItem(position);
        }else if(coder.equals("moneyNotice")||mid==6){
            notice = (Notice) purseListAdapter.getItem(position);
        }else if(coder.equals("selfNotice")||mid==7){
            notice = (Notice) remindListAdapter.getItem(position);
        }
        if(notice!=null){
            String url=notice.getGotoUrl();
            // Notices without a link do nothing on tap.
            if(url!=null&&!url.equals("")) {
                WebFragment webFragment = new WebFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", notice.getGotoUrl());
                bundle.putString("title", notice.getTitle());
                webFragment.setArguments(bundle);
                getManager().replace(webFragment, "webFragment");
            }
        }

    }

    /**
     * Left empty, since pull-down is disabled after every load result.
     */
    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        // Requests the page after the last loaded one, using the same coder and mid.
        mCore.noticeListById(currentPage,coder,mid);
    }
    @Override
    public void onDestroy() {
        // Both image caches are emptied when the list closes. The list reference is dropped before
        // the base class destroys the current pager.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        mChatNoticeList=null;
        super.onDestroy();
    }

    /*把指定用户的会话消息设置为已读*/
    public void setRead(String name){
        // Scans every loaded conversation and marks all messages read in each one whose user name
        // equals name; no match leaves everything unchanged.
        Map<String,EMConversation> map=EMClient.getInstance().chatManager().getAllConversations();
        for(EMConversation em:map.values()){
            if(em.getUserName().equals(name)){
                //all messages as read
                em.markAllMessagesAsRead();
            }
        }
    }



}
