/*
 * Shows a log post's comments in a vertical list, reusing CommentsActivity's fields while
 * supplying its own publisher, adapter and loader. Loads start at page 0 on open and on
 * pull-to-refresh, and scrolling to the last row triggers another getData. Responses are handled
 * by the parent's onTaskSuccess.
 */
package com.landelin.ygtool.activity.forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PostCommentAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CommentPublisher;

import java.util.ArrayList;

public class LogCommentsActivity extends CommentsActivity {
    private CommentInfoModel replyCim;

    public LogCommentsActivity(){
        super(R.layout.act_comment);
    }

    @Override
    public void findIds() {
        super.findIds();
        // Built after super.findIds and replaces any publisher set there. It sends the same "7"
        // type that getData uses.
        scb = new CommentPublisher(this, pm.getTask_id(), parent_id, "7");
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("评论");
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        adapter = new PostCommentAdapter(this);
        ((PostCommentAdapter) adapter).setCommentListener(new PostCommentAdapter.CommentListener() {
            public void onReplyClick(CommentInfoModel cim, int position) {
                Logger.logErrorMessage("onReplyClick", position + "");
                // The tapped comment becomes the publisher's reply target; position is only
                // logged.
                replyCim = cim;
                scb.setReplyTarget(replyCim);
            }
        });
        data = new ArrayList<>();
        ((PostCommentAdapter) adapter).setItems(data);
        rvList.setAdapter(adapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once and the dialog shows progress instead.
                mPullRefreshView.setRefreshing(false);
                isControl.add(false);
                showDialog();
                page = 0;
                getData();
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling has stopped on the adapter's final item; with 10
                // items, lastVisibleItem must be 9. Page is used as it stands, not reset.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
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
        isControl.add(false);
        showDialog();
        page = 0;
        getData();
    }

    @Override
    protected void getData() {
        // Sends the post's task id, the current user's id, type "7", page as a string, and "10".
        ProtocolBill.getInstance().getPostDetail(this, pm.getTask_id(), getNowUser().getUserid(), "7", page + "", "10");
    }

    @Override
    public void onTaskSuccess(BaseModel respone) {
        super.onTaskSuccess(respone);
    }
}
