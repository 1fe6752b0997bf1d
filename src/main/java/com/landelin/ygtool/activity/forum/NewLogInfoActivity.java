/*
 * Shows one decoration log post as a scrolling list: a post header, quality categories with their
 * visible processes, a summary item and the comments, with pull-to-refresh and load-more paging.
 * Loading is a chain of requests answered in onTaskSuccess. The post detail comes first. On the
 * first load, while data is empty, it goes on to quality details, then the process list, then task
 * items. Later pages rebuild the list and go straight to task items. Task items switch processes
 * on and copy their timing and status fields onto them. Scrolling fades the title bar from
 * transparent to solid white, and like, comment and delete results reload from page 0 and set
 * RESULT_OK.
 */
package com.landelin.ygtool.activity.forum;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.LogDetailAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.CommentInfoModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.model.qualityline.TaskItemModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.CommentPublisher;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 日志详情
 */
public class NewLogInfoActivity extends BaseProtocolActivity {
    private RecyclerView rvList;
    private CommentPublisher postActionHelper;
    private SwipeRefreshLayout mPullRefreshView;
    private LinearLayoutManager mLayoutManager;
    private LogDetailAdapter adapter;
    private View headView;
    private View.OnClickListener thumbUpListener;
    private PostModel postModel;
    private ImageView ivHead;
    private TextView tvName, tvAddress, tvDetails;
    private TextView tvFocus;
    private TextView tvForemanName, tvCompanyName;
    private ImageView ivForemanHead, ivCompanyHead;
    /**
     * Maps a user task's task_id to its task item; filled from rq_get_task_item responses and
     * matched against process ids. A later item with the same task id overwrites the earlier one.
     */
    public HashMap<String, TaskItemModel> timMap = new HashMap<>();
    public HashMap<String, HoldModel.TList> tMap = new HashMap<>();
    public HashMap<String, HoldModel.IList> iMap = new HashMap<>();
    public HashMap<String, HoldModel.OList> oMap = new HashMap<>();
    public HashMap<String, HashMap<String, HoldModel.SList>> sMap = new HashMap<>();
    /**
     * Adapter position of the last visible row, updated on every scroll and read when scrolling
     * stops to decide on load-more.
     */
    private int lastVisibleItem = 0;
    /**
     * Running sum of every vertical scroll delta, so it measures the list's offset from the top
     * that drives the title bar colour.
     */
    private int currrentDy = 0;
    private int actionBarHeight = 0;
    private int titleHeight = 0;
    /**
     * Next comment page to request. It is reset to 0 on refresh and after any action that changes
     * the post, and incremented after each post detail response.
     */
    private int page = 0;
    private List<Object> logData;
    private List<CommentInfoModel> commentInfoList;

    /**
     * Quality categories from rq_quality_details. While this is empty, a post detail response
     * triggers the full category, process and task chain instead of a list rebuild.
     */
    private ArrayList<QualityDetailsModel> data;
    /**
     * Same categories keyed by id, so rq_get_process can attach each process to its category.
     */
    private HashMap<String, QualityDetailsModel> qdmMap;
    private ProcessModel currentProcess;
    private int currentGroupPosition = -1;
    private ArrayList<ProvinceModel> plist;

    public NewLogInfoActivity() {
        super(R.layout.act_new_log_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The post passed under "data" must be present, because findIds and getData read its post
        // id.
        postModel = (PostModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        // findTitleBar

        mTitle = new CommonTitleBar(this);
        mTitle.setStyle(CommonTitleBar.Style.black);
        mTitle.setLeftButton(R.drawable.ic_title_left_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setTitle("装修日志");
        mTitle.getTitleLayout().setBackgroundResource(R.color.transparent);
        mTitle.getTitleLine().setBackgroundResource(R.color.transparent);
        actionBarHeight = getResources().getDimensionPixelOffset(R.dimen.dim36);
        ((View) mTitle.getTitleLayout().getParent()).setPadding(0, actionBarHeight, 0, 0);
        thumbUpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users can like. The request's result arrives as rq_upvote_post,
                // which reloads the post so the thumb icon's selected state follows the server's
                // is_laud.
                if (hasUserLogin()) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().upvotePost(NewLogInfoActivity.this, postModel.getPost_id(), getNowUser()
                            .getUserid(), "13");
                }

            }
        };
        mTitle.setRightButton(R.drawable.sl_title_thumb_up_bg, thumbUpListener);
        mTitle.getTitleLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so titleHeight is measured once,
                // after the title bar has been laid out.
                mTitle.getTitleLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                titleHeight = mTitle.getTitleLayout().getHeight();
            }
        });

        mPullRefreshView = $(R.id.pull_refresh_view);

        rvList = $(R.id.rv_list);

        // Comment publisher for this post; activity results are forwarded to it in
        // onActivityResult.
        postActionHelper = new CommentPublisher(this, postModel.getPost_id(), "", "13");

    }


    @Override
    public void initViews() {
        data = new ArrayList<>();
        logData = new ArrayList<>();
        commentInfoList = new ArrayList<>();
        adapter = new LogDetailAdapter(NewLogInfoActivity.this);
        mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
        // The adapter is given logData itself, so initLogData refills it in place and only has to
        // notify.
        adapter.setItems(logData);
        qdmMap = new HashMap<>();
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the reload shows no progress of its own.
                mPullRefreshView.setRefreshing(false);
                page = 0;

                getData();
            }
        });


        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Loading starts only when scrolling
                // stops with the last row visible, e.g. 12 items and lastVisibleItem 11.
                if (newState == 0 && lastVisibleItem + 1 == adapter.getItemCount()) {
                    isControl.add(false);
                    showDialog("加载更多...");
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                currrentDy = currrentDy + dy;

                // At or above the top the bar's parent is fully transparent.
                if (currrentDy <= 0) {
                    ((View) mTitle.getTitleLayout().getParent())
                            .setBackgroundColor(android.graphics.Color.argb(0, 255, 255, 255));
                } else if (currrentDy > 0 && currrentDy <= adapter.headBgHeight - actionBarHeight - titleHeight) {

                    mTitle.setStyle(CommonTitleBar.Style.black);
                    mTitle.setLeftButton(R.drawable.ic_title_left_white, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    mTitle.getTitleLayout().setBackgroundResource(R.color.transparent);
                    mTitle.getTitleLine().setBackgroundResource(R.color.transparent);
                    float y = (float) 255.0 * ((float) currrentDy / adapter.headBgHeight);
                    ((View) mTitle.getTitleLayout().getParent()).setBackgroundColor(android.graphics.Color.argb((int) y, 255, 255,
                            255));
                    mTitle.setRightButton(R.drawable.sl_title_thumb_up_bg, thumbUpListener);
                } else {
                    mTitle.setStyle(CommonTitleBar.Style.white);

                    mTitle.setLeftButton(R.drawable.ic_title_left, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    mTitle.getTitleLayout().setBackgroundResource(R.color.transparent);
                    mTitle.getTitleLine().setBackgroundResource(R.color.transparent);
                    ((View) mTitle.getTitleLayout().getParent()).setBackgroundColor(android.graphics.Color.argb(255, 255, 255,
                            255));
                    mTitle.setRightButton(R.drawable.sl_thumb_up_bg, thumbUpListener);
                }
            }
        });
        page = 0;
        isControl.add(false);
        showDialog();
        getData();


    }

    /**
     * Fetches one page of the post detail for the current page. Anonymous users send an empty user
     * id.
     */
    private void getData() {

        if (getNowUser() == null) {
            ProtocolBill.getInstance().getDecorateLogDetail(NewLogInfoActivity.this, postModel.getPost_id(), "",
                    page + "");
        } else {
            ProtocolBill.getInstance().getDecorateLogDetail(NewLogInfoActivity.this, postModel.getPost_id(), getNowUser().getUserid(),
                    page + "");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_decorat_log_detail".equals(model.getRequestcode())) {
            postModel = (PostModel) model.getResponse();
            // Page 0 starts the comment list over. Later pages append only comments not already
            // present, as judged by contains and therefore CommentInfoModel's equals.
            if (page == 0) {
                commentInfoList.clear();
            }
            for (CommentInfoModel cim : postModel.getComment_info()) {
                if (!commentInfoList.contains(cim)) {
                    commentInfoList.add(cim);
                }
            }
            // The right thumb icon shows selected when the server reports is_laud as "1".
            mTitle.showRightImage().setSelected("1".equals(postModel.getIs_laud()));
            if (data.size() == 0) {
                isControl.add(false);
                ProtocolBill.getInstance().getQualityDetails(this);
            } else {
                initLogData();
                isControl.add(false);
                ProtocolBill.getInstance().getTaskItem(NewLogInfoActivity.this, postModel.getUser_id(),
                        postModel.getProject_id());
            }
            // Incremented after the request chain is started, so the next getData asks for the
            // following page.
            page++;
        } else if ("rq_quality_details".equals(model.getRequestcode())) {
            Logger.logErrorMessage("rq_quality_details", "成功");
            data.clear();
            data.addAll((ArrayList<QualityDetailsModel>) model.getResponse());
            // Each category's process list is emptied or created, so processes from rq_get_process
            // are never added twice across reloads.
            for (QualityDetailsModel qdm : data) {
                if (qdm.getProcess() == null) {
                    qdm.setProcess(new ArrayList<ProcessModel>());
                } else {
                    qdm.getProcess().clear();
                }
                qdmMap.put(qdm.getId(), qdm);
            }
            // Builds the list from categories whose process lists are still empty; processes are
            // attached by the following rq_get_process response.
            initLogData();
            isControl.add(false);
            ProtocolBill.getInstance().fetchProcess(this, "", postModel.getCommon_info().getProcess_id());
        } else if ("rq_get_process".equals(model.getRequestcode())) {
            Logger.logErrorMessage("rq_get_process", "成功");
            ArrayList<ProcessModel> pList = (ArrayList<ProcessModel>) model.getResponse();
            // Only processes of type 2 are kept, each appended to the category whose id equals its
            // category_id.
            for (ProcessModel pm : pList) {
                if (pm.getType() == 2) {
                    qdmMap.get(pm.getCategory_id()).getProcess().add(pm);
                }
            }
            isControl.add(false);
            ProtocolBill.getInstance().getTaskItem(NewLogInfoActivity.this, postModel.getUser_id(), postModel.getProject_id());
        } else if ("rq_get_task_item".equals(model.getRequestcode())) {
            ArrayList<TaskItemModel> tims = (ArrayList<TaskItemModel>) model.getResponse();
            for (TaskItemModel tim : tims) {
                timMap.put(tim.getUser_task().getTask_id(), tim);
            }
            // Each process is hidden unless a task item exists for its id. A matched process is
            // shown and takes the user task's id, flag, times, status, likes, views, comment, item
            // description and photos.
            for (QualityDetailsModel modeltmp : data) {
                if (modeltmp.getProcess() != null) {
                    for (ProcessModel processModel : modeltmp.getProcess()) {
                        processModel.isShow = false;
                        if (timMap.get(processModel.getId()) != null) {
                            processModel.isShow = true;
                            TaskItemModel tim = timMap.get(processModel.getId());
                            processModel.setUserTaskId(tim.getUser_task().getId());
                            processModel.setFlag(tim.getUser_task().getFlag());
                            processModel.setStart_time(tim.getUser_task().getStart_time());
                            processModel.setEnd_time(tim.getUser_task().getEnd_time());
                            processModel.setPlan_start_time(tim.getUser_task().getPlan_start_time());
                            processModel.setPlan_end_time(tim.getUser_task().getPlan_end_time());
                            processModel.setReception_time(tim.getUser_task().getReception_time());
                            processModel.setStatus(tim.getUser_task().getStatus());
                            processModel.setLaud(tim.getUser_task().getLaud());
                            processModel.setIs_laud(tim.getUser_task().getIs_laud());
                            processModel.setView(tim.getUser_task().getView());
                            processModel.setComment(tim.getUser_task().getComment());
                            processModel.setDescription(tim.getUser_task_item().getDescription());
                            processModel.setUser_item_photo(tim.getUser_item_photo());
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_focus_user".equals(model.getRequestcode())) {
            showToast((String) ((LinkedTreeMap) model.getResponse()).get("info"));
            // Toggles the flag as a string: "false" becomes "true", and any other value becomes
            // "false".
            postModel.setConcern_flag("false".equals(postModel.getConcern_flag()) + "");
            adapter.notifyDataSetChanged();
            setResult(RESULT_OK);
        } else if ("rq_publish_comment".equals(model.getRequestcode())) {
            showToast((String) ((LinkedTreeMap) model.getResponse()).get("info"));
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        } else if ("rq_del_comment".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        } else if ("rq_upvote_post".equals(model.getRequestcode())) {
            showToast((String) ((LinkedTreeMap) model.getResponse()).get("info"));
            page = 0;
            isControl.add(false);
            getData();
            setResult(RESULT_OK);
        }
    }

    /**
     * Rebuilds the flat list the adapter renders by position. The post comes first, then each
     * category followed by its shown processes if it is expanded. After those come one summary
     * item with description, remark and create and edit times, and then all loaded comments.
     */
    private void initLogData() {
        logData.clear();
        logData.add(postModel);
        for (QualityDetailsModel qdm : data) {
            logData.add(qdm);
            if (qdm.isExpanded) {
                for (ProcessModel processModel : qdm.getProcess()) {
                    if (processModel.isShow) {
                        logData.add(processModel);
                    }
                }
            }
        }
        ArticleMoreModel moreModel = new ArticleMoreModel();
        moreModel.setContent(postModel.getDescription());
        moreModel.setRemark(postModel.getComment());
        moreModel.setCreate_time(postModel.getCreate_time());
        moreModel.setEdit_time(postModel.getModify_time());
        logData.add(moreModel);
        logData.addAll(commentInfoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Intent parameter here shadows the data field. Only RESULT_OK results are handled,
        // and each is first passed to the comment publisher.
        if (resultCode == RESULT_OK) {
            postActionHelper.forwardActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                // For request code 99 only the task items are fetched again, refreshing process
                // status without reloading the post.
                case 99:
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getTaskItem(NewLogInfoActivity.this, postModel.getUser_id(), postModel.getProject_id());
                    break;
                case REQUEST_CODE_RELEASE:
                case REQUEST_CODE_COMMENTS:
                    page = 0;
                    isControl.add(false);
                    getData();
                    // Both codes reload from page 0, but only a release result is reported back to
                    // the caller.
                    if (requestCode == REQUEST_CODE_RELEASE) {
                        setResult(RESULT_OK);
                    }
                    break;
            }
        }
    }
}
