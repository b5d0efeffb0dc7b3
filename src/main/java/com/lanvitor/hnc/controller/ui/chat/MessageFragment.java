package com.lanvitor.hnc.controller.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.chat.MessageListAdapter;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.chat.MessageCore;
import com.lanvitor.hnc.model.enity.chat.Message;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.NetWorkUtils;
import com.lanvitor.hnc.util.ToastUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息 tab: the message categories from MessageCore. Notice categories open NoticeFragment, the
 * others their web page. The list reloads every time the tab is shown.
 */
public class MessageFragment extends BaseFragment<MessageCore> implements IAsycExcuter, PullToRefreshLayout1.OnRefreshListener, AdapterView.OnItemClickListener {

    private TextView mTitle;
    private PullToRefreshLayout1 mRefreshLayout;
    private PullableListView mMessageList;
    private MessageListAdapter adapter;

    @Override
    public MessageCore initCore() {
        // MessageCore only shows a toast on errors, so the pull indicator is stopped here too.
        return new MessageCore(getActivity(), this) {
            @Override
            public void onCallError(Throwable throwable, int code, String message) {
                super.onCallError(throwable, code, message);
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshFinish(1);
                }
            }
        };
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.message_title);
        mRefreshLayout = (PullToRefreshLayout1) findViewById(R.id.message_refresh_layout);
        mMessageList = (PullableListView) findViewById(R.id.message_list);
        mMessageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Only pull-down reloads; the categories come in one page.
        mMessageList.setPullUpEnable(false);
    }

    @Override
    public void initData() {
        mTitle.setText("消息");
        adapter = new MessageListAdapter(getActivity());
        mMessageList.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mMessageList.setOnItemClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).showButtom();
        ((MainActivity) getActivity()).setRadioCheck(R.id.fragment_message);
        ((MainActivity) getActivity()).initUnRead();
        super.onResume();
        // Also runs when coming back from a notice list (onBackResume calls onResume).
        loadModel();
    }

    /**
     * Reloads the categories for a logged-in user when the network is up.
     */
    private void loadModel() {
        String userid = HncApplication.getInstance().getCurrentUserId();
        if (userid != null && !userid.equals("0") && NetWorkUtils.isConnected(getActivity())) {
            mCore.model();
        }
    }

    /**
     * Called by MainActivity when new chat messages arrive, possibly off the UI thread and before
     * this tab was ever shown. Only a shown tab reloads; a hidden one reloads on its next onResume.
     */
    public void messageListRefresh() {
        if (mCore == null || getContentView() == null) {
            return;
        }
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if (getContentView() != null && (getStatus() == Life_status.onResume
                        || getStatus() == Life_status.onStart || getStatus() == Life_status.onRestart)) {
                    ((MainActivity) getActivity()).initUnRead();
                    loadModel();
                }
            }
        });
    }

    @Override
    public void excuteFinish(Object... obj) {
        int code = (Integer) obj[0];
        if (code == mCore.MODEL_CODE) {
            List<Message> list = (List<Message>) obj[1];
            // Rows are shown in ascending sort order.
            Collections.sort(list, new Comparator<Message>() {
                @Override
                public int compare(Message m1, Message m2) {
                    return m1.getSort() < m2.getSort() ? -1 : (m1.getSort() == m2.getSort() ? 0 : 1);
                }
            });
            adapter.updateAll(list);
        }
        mRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Message message = (Message) adapter.getItem(position);
        if (message == null) {
            return;
        }
        String coder = message.getCoder();
        int mid = message.getMid();
        if ("systemNotice".equals(coder) || "moneyNotice".equals(coder) || "selfNotice".equals(coder)
                || mid == 5 || mid == 6 || mid == 7) {
            // NoticeFragment sets its title from coder and picks its list from coder or mid.
            NoticeFragment noticeFragment = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("coder", coder != null ? coder : "");
            bundle.putInt("mid", mid);
            noticeFragment.setArguments(bundle);
            getManager().replace(noticeFragment, "noticeFragment");
        } else if (message.getGotoUrl() != null && !message.getGotoUrl().equals("")) {
            WebFragment webFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", message.getGotoUrl());
            bundle.putString("title", message.getName());
            webFragment.setArguments(bundle);
            getManager().replace(webFragment, "webFragment");
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout1 pullToRefreshLayout) {
        String userid = HncApplication.getInstance().getCurrentUserId();
        if (!NetWorkUtils.isConnected(getActivity())) {
            ToastUtils.show(getActivity(), "网络错误,请稍后重试!");
            mRefreshLayout.refreshFinish(0);
        } else if (userid != null && !userid.equals("0")) {
            mCore.model();
        } else {
            mRefreshLayout.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout1 pullToRefreshLayout) {
        mRefreshLayout.loadmoreFinish(0);
    }
}
