/*
 * Shows the comments on one note, named by the snsid argument, and lets the user post a new one.
 * initData starts the load through the core, which answers in excuteFinish. A load result fills
 * the adapter and the list field. A posted comment shows a toast and loads the list again. A
 * tapped row opens WoOthersnNoteFragment for that comment's author. The input bar and the evaluate
 * button are swapped by updateEditTextBodyVisible, so after a call with VISIBLE or GONE exactly
 * one of them shows.
 */
package com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.evaluate;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.adapter.ShequLikeAdapter;
import com.lanvitor.hnc.controller.ui.shequwo.communityi.WoOthersnNoteFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.LoadComtBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.CommonUtils;
import com.lanvitor.hnc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部评论
 *
 */
public class ShequEvaluateFragment extends BaseFragment<ShequNoteDetailsCore> implements IAsycExcuter, View.OnClickListener {
    //全部点赞与评论
    private TextView my_setbiaoti;
    //返回
    private LinearLayout my_fanh;
    private ListView community_evaluate_list;
    //发表评论image
    private LinearLayout evaluate;
    //发表框框
    private LinearLayout note_line;
    //发表框
    private EditText note_mEditText;
    //发送评论
    private TextView note_sendIv;
    /**
     * Read from the arguments in initView and left null when no bundle was given. userid goes only
     * to the load call, while a post sends the app's current user id instead.
     */
    private String userid;
    private String snsid;
    private ShequLikeAdapter adapter;
    /**
     * Replaced by each loaded list in excuteFinish, so a row position in onItemClick indexes the
     * same items the adapter shows.
     */
    private List<LoadComtBy> list= new ArrayList<>();
    private LoadComtBy loadcom;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_sendIv:
                // Tapping send also toggles the input bar. From an open bar it closes the bar and
                // hides the keyboard, then sends whatever text was typed.
                if (note_line.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                } else {
                    updateEditTextBodyVisible(View.VISIBLE);
                }
                String s = note_mEditText.getText().toString();
                // Empty text sends nothing. The first argument is always the fixed string "0", and
                // the text is left in the box after sending.
                if (s != null && !s.equals("")) {
                    mCore.Comment("0", HncApplication.getInstance().getCurrentUserId(), snsid, s);
                }
                break;
            case R.id.evaluate:
                // The bar opens or closes only when isLogin() returns false; otherwise the tap
                // does nothing.
                if (!((MainActivity) getActivity()).isLogin()) {
                    if (note_line.getVisibility() == View.VISIBLE) {
                        updateEditTextBodyVisible(View.GONE);
                    } else {
                        updateEditTextBodyVisible(View.VISIBLE);
                    }
                }

                break;
            case R.id.my_fanh:
                finish();
                break;
        }
    }


    @Override
    public void excuteFinish(Object... objs) {
        // objs[0] is the result type. SHEQULOADCOMTBY_CODE carries the comment list in objs[2]. Type
        // 53 means a comment was posted.
        int type = (int) objs[0];
        if (type == ShequNoteDetailsCore.SHEQULOADCOMTBY_CODE) {
            list = (List<LoadComtBy>) objs[2];
            adapter.updateAll(list);

        }
        if(type==ShequNoteDetailsCore.SHEQUCOMMENT_CODE){
            ToastUtils.show(getActivity(), "评论成功");
            // Reloads the whole list with the same userid and snsid so the new comment appears;
            // that result comes back through the load branch above.
            mCore.LoadComtBy(userid,snsid);
        }


    }

    @Override
    public ShequNoteDetailsCore initCore() {
        return new ShequNoteDetailsCore(getActivity(), this);
    }

    @Override
    public void initView() {
        ((MainActivity) getActivity()).displayButtom();
        Bundle bundle = getArguments();
        if (null != bundle) {
            userid = bundle.getString("userid");
            snsid = bundle.getString("snsid");
        }
        my_setbiaoti = (TextView) findViewById(R.id.my_setbiaoti);
        my_fanh = (LinearLayout) findViewById(R.id.my_fanh);
        community_evaluate_list = (ListView) findViewById(R.id.community_evaluate_list);
        evaluate = (LinearLayout) findViewById(R.id.evaluate);
        note_line = (LinearLayout) findViewById(R.id.note_line);
        note_mEditText = (EditText) findViewById(R.id.note_mEditText);
        note_sendIv = (TextView) findViewById(R.id.note_sendIv);
    }

    @Override
    public void initData() {
        // The adapter must exist before the load starts, because the type 55 handler calls
        // updateAll on it.
        adapter=new ShequLikeAdapter(getActivity());
        my_setbiaoti.setText("评价");
        mCore.LoadComtBy(userid,snsid);

        // The list gets its adapter after the load has been started, and whenever the result
        // arrives, excuteFinish puts it into this same adapter.
        community_evaluate_list.setAdapter(adapter);
        community_evaluate_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // While the input bar is open, the first touch on the list only closes it.
                // Returning true consumes that touch, so it neither scrolls the list nor clicks a
                // row.
                if (note_line.getVisibility() == View.VISIBLE) {
                    updateEditTextBodyVisible(View.GONE);
                    return true;
                }
                return false;
            }
        });
        community_evaluate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                WoOthersnNoteFragment othersnNoteFragment = new WoOthersnNoteFragment();
                Bundle bundle = new Bundle();
                // The chosen comment's author id is handed on as otherUserId, which the next page
                // reads from its arguments.
                bundle.putString("otherUserId", list.get(position).getComtUserId());
                othersnNoteFragment.setArguments(bundle);
                getManager().replace(othersnNoteFragment, "note");
            }
        });

    }

    @Override
    public void initListener() {
        note_sendIv.setOnClickListener(this);
        evaluate.setOnClickListener(this);
        my_fanh.setOnClickListener(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.community_like;
    }


    /**
     * 编辑框展开/收起
     */
    private void updateEditTextBodyVisible(int visibility) {
        // VISIBLE focuses the box and shows the keyboard; GONE brings back the evaluate button and
        // hides the keyboard. Any other value changes only the bar.
        note_line.setVisibility(visibility);
        if (View.VISIBLE == visibility) {
            evaluate.setVisibility(View.GONE);
            note_mEditText.requestFocus();
            CommonUtils.showSoftInput(note_mEditText.getContext(), note_mEditText);
        } else if (View.GONE == visibility) {
            evaluate.setVisibility(View.VISIBLE);

            CommonUtils.hideSoftInput(note_mEditText.getContext(), note_mEditText);
        }
    }
}
