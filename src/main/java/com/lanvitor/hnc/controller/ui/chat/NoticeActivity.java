/*
 * Activity that shows a NoticeFragment in notice_parent, passing the intent's "coder" extra on as
 * the fragment argument.
 */
package com.lanvitor.hnc.controller.ui.chat;

import android.os.Bundle;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseActivity;
import com.lanvitor.hnc.model.core.chat.NoticeCore;

public class NoticeActivity extends BaseActivity<NoticeCore> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        // Only coder is passed, so the fragment's mid stays 0 and the list kind comes from coder
        // alone.
        String coder=getIntent().getStringExtra("coder");
        NoticeFragment mFragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coder",coder);
        mFragment.setArguments(bundle);
        getManager().add(mFragment, "noticeFragment");
    }

    @Override
    public  int getFragmentParentId() {
        return R.id.notice_parent;
    }

    @Override
    public NoticeCore initCore() {
        // No result callback is given here; the fragment builds its own core.
        return new NoticeCore(this, null);
    }


}
