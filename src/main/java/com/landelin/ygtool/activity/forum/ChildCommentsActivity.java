/*
 * Shows one comment and its replies as a paged list, with the comment itself always at index 0
 * followed by its child comments. page counts the pages loaded: pull-to-refresh resets it to 0,
 * and stopping a scroll with the last row visible requests the next page. Publishing, deleting or
 * upvoting reloads from page 0 and sets RESULT_OK for the caller. CommentPublisher composes
 * replies; tapping a reply in the adapter makes that comment its target, and activity results are
 * forwarded to it.
 */
package com.landelin.ygtool.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommentAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentDetailModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommentPublisher;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * 二级子评论详情界面
 */

public class ChildCommentsActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * cim is the comment passed in; replyCim is the reply currently targeted.
     */
    private CommentInfoModel cim, replyCim;
    private CommentDetailModel cdm;
    private String post_id = "", parent_id = "", from_user_id = "", description = "";
    private ArrayList<Object> data;
    private ArrayList<String> photoList = new ArrayList<>();
    private CommentAdapter adapter;
    protected RecyclerView rvList;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout mPullRefreshView;
    private CommentPublisher commentPublisher;
    //是否是评论详情进入
    private boolean isComments = false;
    /**
     * Last visible adapter position, updated on every scroll.
     */
    private int lastVisibleItem = 0;
    /**
     * Page to request next; it goes up by one after each detail response.
     */
    private int page = 0;

    public ChildCommentsActivity() {
        super(R.layout.act_comment);
    }

    /**
     * Lets a subclass supply a different layout.
     */
    public ChildCommentsActivity(int layoutId) {
        super(layoutId);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Requires a CommentInfoModel under "data"; its object_id is used as the post id.
        cim = (CommentInfoModel) getIntent().getSerializableExtra("data");
        post_id = cim.getObject_id();
        parent_id = cim.getParent_id();
        isComments = true;
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        rvList = (RecyclerView) $(R.id.rv_list);
        // Uses cim, post_id and parent_id, so getIntentData must have run first.
        commentPublisher = new CommentPublisher(this,
                post_id, parent_id, cim.getSub_post_type());
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("评论");

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);

        adapter = new CommentAdapter(this);
        adapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {

            @Override
            public void onReplyClick(CommentInfoModel cim, int position) {
                Logger.logErrorMessage("onReplyClick", position + "");
                replyCim = cim;
                commentPublisher.setReplyTarget(replyCim);
            }
        });
        data = new ArrayList<>();
        adapter.setItems(data);
        rvList.setAdapter(adapter);

        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Hides the swipe spinner at once; this reload shows no dialog.
                mPullRefreshView.setRefreshing(false);
                page = 0;
                getData();
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops with the last row on screen. With 12 rows and
                // last visible position 11, 11 + 1 == 12.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // 加载更多
                    isControl.add(false);
                    showDialog("加载更多...");
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        page = 0;
        isControl.add(false);
        showDialog();
        getData();
    }

    //二级评论列表 获取评论详情
    private void getData() {
        // Guests pass an empty user id; page is sent as a decimal string.
        if (getNowUser() == null)
            ProtocolBill.getInstance().getCommentDetail(this, cim.getId(), post_id, "", page + "");
        else
            ProtocolBill.getInstance().getCommentDetail(this, cim.getId(), post_id,
                    getNowUser().getChildId(), page + "");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_comment_detail".equals(result.getRequestcode())) {
            cdm = (CommentDetailModel) result.getResponse();
            // Copies the author fields from the top level of the response onto the current comment
            // so it renders like its children.
            cdm.getCurrent_comment().setUser_nick(cdm.getUser_nick());
            cdm.getCurrent_comment().setUser_photo(cdm.getUser_photo());
            cdm.getCurrent_comment().setComment_img(cdm.getComment_img());
            // Page 0 replaces the whole list. Later pages drop the old head and put the fresh
            // current comment back at index 0, then append only the children that contains() (the
            // model's equals) does not already find.
            if (page==0)
                data.clear();
            if (data.size() > 0)
                data.remove(0);
            data.add(0, cdm.getCurrent_comment());
            for (CommentInfoModel cim : cdm.getChildren_comment()) {
                if (!data.contains(cim))
                    data.add(cim);
            }
            adapter.notifyDataSetChanged();
            // Example: the first load requests page 0 and leaves page at 1, so the next load-more
            // asks for page 1.
            page++;
        } else if ("rq_publish_comment".equals(result.getRequestcode())) {
            // The response is a Gson map whose "info" entry is the message to show.
            showToast((String) ((LinkedTreeMap) result.getResponse()).get("info"));
            // Reloads from the first page so the list reflects the change; the result tells the
            // caller to refresh too.
            page = 0;
            isControl.add(false);
            getData();
            setResult(Activity.RESULT_OK);
        } else if ("rq_del_comment".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
            page = 0;
            isControl.add(false);
            getData();
            setResult(Activity.RESULT_OK);
        } else if ("rq_upvote_post".equals(result.getRequestcode())) {
            showToast((String) ((LinkedTreeMap) result.getResponse()).get("info"));
            page = 0;
            isControl.add(false);
            getData();
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the local handling so the publisher sees every result, whatever the
        // result code.
        commentPublisher.forwardActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // Request code 0 with RESULT_OK only redraws the items already loaded.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Touches that no view consumes reach this method. On a press, the keyboard is hidden for
        // whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        return super.onTouchEvent(event);
    }
}
