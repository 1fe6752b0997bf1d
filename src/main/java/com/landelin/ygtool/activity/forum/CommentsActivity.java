/*
 * Shows one forum post with its paged comments in a vertical list, using the post passed in the
 * launching intent under "data". Each fetch goes through getPostDetail and returns in
 * onTaskSuccess. That handler keeps the refreshed post at index 0 of the shared data list, appends
 * the comments after it, and advances page. Pull-to-refresh, reaching the end of the list, and
 * successful publish, delete, vote or follow responses all lead back to getData. Reloads reset
 * page to 0 first. The comment publisher widget is bound to the same post and also receives
 * activity results.
 */
package com.landelin.ygtool.activity.forum;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommentAdapter2;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommentDetailModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommentPublisher;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    protected SwipeRefreshLayout mPullRefreshView;
    protected RecyclerView rvList;
    protected RecyclerView.Adapter adapter;
    protected CommentPublisher scb;

    /**
     * Passed to the comment publisher when it is built in findIds, so it is still empty at that
     * point.
     */
    protected String parent_id = "";
    private String from_user_id = "";
    private String description = "";
    private ArrayList<String> photoList = new ArrayList<>();
    /**
     * 所有卡片
     **/
    protected ArrayList<Object> data;

    protected LinearLayoutManager mLayoutManager;

    /**
     * Zero-based page index sent with each request; it is advanced only after a successful
     * post-detail response.
     */
    protected int page = 0;
    /**
     * Updated on every scroll and compared with the item count to decide when to load the next
     * page.
     */
    protected int lastVisibleItem = 0;

    protected PostModel pm;

    public CommentsActivity() {
        super(R.layout.act_comment);
    }

    public CommentsActivity(int layout) {
        super(layout);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Every later step dereferences pm, so a launch without a serializable "data" extra fails
        // in findIds.
        pm = (PostModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        rvList = (RecyclerView) $(R.id.rv_list);
        // Needs pm to be set by getIntentData before this runs, because the publisher is bound to
        // the post id and sub type.
        scb = new CommentPublisher(this, pm.getPost_id(), parent_id, pm.getSub_post_type());
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("评论");
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(mLayoutManager);
        adapter = new CommentAdapter2(this);
        data = new ArrayList<>();
        ((CommentAdapter2) adapter).setItems(data);
        rvList.setAdapter(adapter);
        mPullRefreshView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The swipe spinner is stopped at once, and the dialog shown next becomes
                        // the loading indicator.
                        mPullRefreshView.setRefreshing(false);
                        isControl.add(false);
                        showDialog();
                        page = 0;
                        getData();
                    }
                });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener
                                                () {

                                    @Override
                                    public void onScrollStateChanged(
                                            RecyclerView recyclerView,
                                            int newState) {
                                        super.onScrollStateChanged(recyclerView, newState);
                                        // Loads the next page once scrolling stops on the last
                                        // item. For example, with 11 items and lastVisibleItem 10,
                                        // 10 + 1 equals 11 and getData runs with the current page.
                                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                                && lastVisibleItem + 1 == adapter.getItemCount()) {
                                            isControl.add(false);
                                            showDialog("加载更多...");
                                            getData();
                                        }
                                    }

                                    @Override
                                    public void onScrolled(
                                            RecyclerView recyclerView,
                                            int dx, int dy) {
                                        super.onScrolled(recyclerView, dx, dy);
                                        lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                                    }

                                }

        );

        page = 0;
        isControl.add(false);
        showDialog();
        getData();
    }

    /**
     * Requests 10 items for the current page. When nobody is logged in, the user id is sent as an
     * empty string.
     */
    protected void getData() {
        if (getNowUser() == null) {
            ProtocolBill.getInstance().getPostDetail(this, pm.getPost_id(), "", pm.getSub_post_type(), page + "", "10");
        } else
            ProtocolBill.getInstance().getPostDetail(this, pm.getPost_id(), getNowUser().getUserid(), pm.getSub_post_type(), page + "", "10");
    }

    private PostModel postm;
    private CommentDetailModel cdm;

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_post_detail".equals(bm.getRequestcode())) {
            postm = (PostModel) bm.getResponse();
            pm.setLaud(postm.getLaud());
            pm.setIs_laud(postm.getIs_laud());
            pm.setView(postm.getView());
            pm.setComment(postm.getComment());
            pm.setUser_photo(postm.getUser_photo());
            pm.setUser_nick(postm.getUser_nick());
            pm.setCreate_time(postm.getCreate_time());
            pm.setDescription(postm.getDescription());
            pm.setComment_img(postm.getComment_img());
            // Stores the text form of whether the server flag equals "false": a server value
            // "false" becomes "true", and any other value becomes "false".
            pm.setConcern_flag("" + "false".equals(postm.getConcern_flag()));
            // The first page rebuilds the list. A later page only removes the old post card at
            // index 0, so the comments already loaded stay and the updated post is re-inserted in
            // front.
            if (page == 0)
                data.clear();
            else if (data.size() > 0)
                data.remove(0);
            data.add(0, pm);
            List<CommentInfoModel> info = postm.getComment_info();
            for (CommentInfoModel cim : info) {
                // Skips comments that the list already holds according to contains, so refetching
                // an overlapping page does not duplicate cards.
                if (!data.contains(cim))
                    data.add(cim);
            }

            adapter.notifyDataSetChanged();
            page++;
        } else if ("rq_focus_user".equals(bm.getRequestcode())) {
            LinkedTreeMap resp = (LinkedTreeMap) bm.getResponse();
            showToast((String) resp.get("info"));
            // Flips the stored flag in place. "false" turns into "true", and anything else turns
            // into "false".
            pm.setConcern_flag("" + "false".equals(pm.getConcern_flag()));
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        } else if ("rq_publish_comment".equals(bm.getRequestcode())) {
            LinkedTreeMap resp = (LinkedTreeMap) bm.getResponse();
            showToast((String) resp.get("info"));
            // After publishing, the list reloads from the first page. RESULT_OK tells the caller
            // that the post changed.
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        } else if ("rq_del_comment".equals(bm.getRequestcode())) {
            showToast((String) bm.getResponse());
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        } else if ("rq_upvote_post".equals(bm.getRequestcode())) {
            LinkedTreeMap resp = (LinkedTreeMap) bm.getResponse();
            showToast((String) resp.get("info"));
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The publisher sees every result first, whatever the result code, before this screen
        // reacts to it.
        scb.forwardActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // Request 0 only redraws the existing items. Requests 99, release and comments
                    // reload from page 0 with the dialog shown.
                    case 0:
                        adapter.notifyDataSetChanged();
                        break;
                    case 99:
                        page = 0;
                        isControl.add(false);
                        showDialog();
                        getData();
                        break;
                    case REQUEST_CODE_RELEASE:
                    case REQUEST_CODE_COMMENTS:
                        page = 0;
                        isControl.add(false);
                        showDialog();
                        getData();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 点击隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The keyboard is hidden only on touch down, and only when a focused view is attached
            // to a window. The event is still passed to the default handling.
            if (this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
