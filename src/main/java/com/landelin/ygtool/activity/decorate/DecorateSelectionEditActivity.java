/*
 * Lets the user mark decoration styles as chosen for a project and open a style's furniture list.
 * initViews first asks for the user's saved style statuses. When that reply arrives in
 * onTaskSuccess, paging of the style catalogue starts, and each page is merged into the grid with
 * its saved status applied. Toggling a style's select icon sends the opposite status to the
 * server, and only the success reply flips the local flag. Every request goes through ProtocolBill
 * with this activity as the callback, and replies are told apart by request code.
 */
package com.landelin.ygtool.activity.decorate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DecorateStyleAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class DecorateSelectionEditActivity extends BaseProtocolActivity implements View.OnClickListener {

    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView rvList;
    private GridLayoutManager mLayoutManager;
    private DecorateStyleAdapter adapter;
    /**
     * Grid rows, and the same list is handed to the adapter; items are DecorateStyleModel
     * instances.
     */
    private ArrayList<Object> data;
    /**
     * Next page index to request. It is reset to 0 on refresh and incremented after each style
     * page arrives, so a reply for page 0 replaces the list instead of appending to it.
     */
    private int page = 0;
    /**
     * Saved selection per style id, where "1" means selected. It is filled from the user styles
     * reply and updated after each successful toggle, so later pages show the right state.
     */
    private HashMap<String, String> userData;
    /**
     * The style whose toggle request is in flight; the status reply flips this object.
     */
    private DecorateStyleModel currentDsm;
    private View btn_save;
    private String project_id;
    private String process_id;

    public DecorateSelectionEditActivity() {
        super(R.layout.act_decorate_selection_edit);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The caller passes a map under "data" holding process_id and project_id, and both are
        // forwarded in later requests.
        HashMap<String, String> dsm = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        process_id = dsm.get("process_id");
        project_id = dsm.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        rvList = (RecyclerView) $(R.id.rv_list);
        btn_save = $(R.id.btn_save);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修选型");
        btn_save.setOnClickListener(this);
        mLayoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(mLayoutManager);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once, so only the page reload runs here.
                mPullRefreshView.setRefreshing(false);
                page = 0;
                getData();
            }
        });
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when scrolling stops with the last item visible. For example, 10
                // items with last visible index 9 gives 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    isControl.add(false);
                    showDialog("加载更多...");
                    getData();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracks the last visible position while scrolling so the idle check above can
                // compare it with the item count.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        userData = new HashMap<>();
        data = new ArrayList<>();
        adapter = new DecorateStyleAdapter(this, data, new ItemClickListener() {
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder holder, Object model, int position) {
                // The switch tests view ids, so this argument carries the id of the clicked child
                // view rather than a row index.
                switch (position) {
                    //跳转商品列表
                    case R.id.iv_photo:
                    case R.id.iv_photo_select:
                    case R.id.tv_shop:
                        HashMap<String, String> data = new HashMap<>();
                        data.put("process_id", process_id);
                        data.put("style_id", ((DecorateStyleModel) model).getId());
                        data.put("project_id",project_id);
                        startActivityForResult(FurnitureChooseActivity.class, data, REQUEST_CODE_DESCORATE_SELECT);
                        break;
                    case R.id.iv_select:
                        currentDsm = (DecorateStyleModel) model;
                        isControl.add(false);
                        showDialog();
                        // Sends the opposite of the current flag: "0" to clear a selected style,
                        // "1" to select it.
                        ProtocolBill.getInstance().setStyleStatus(DecorateSelectionEditActivity.this, getNowUser().getUserid(), project_id, currentDsm.getId(), currentDsm.isSelect() ? "0" : "1");
                        break;
                }
            }
        }, true);
        rvList.setAdapter(adapter);
        page = 0;
        isControl.add(false);
        showDialog();
        // Style list loading waits for this reply, so saved statuses are known before rows are
        // built.
        ProtocolBill.getInstance().getUserStyles(this, getNowUser().getUserid(), project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel dataModel) {
        if ("rq_get_user_styles".equals(dataModel.getRequestcode())) {
            ArrayList<DecorateStyleModel> temp = (ArrayList<DecorateStyleModel>) dataModel.getResponse();
            for (DecorateStyleModel dsm : temp) {
                userData.put(dsm.getStyle_id(), dsm.getStatus());
            }
            isControl.add(false);
            getData();
        } else if ("rq_style_list".equals(dataModel.getRequestcode())) {
            if (page == 0) data.clear();
            ArrayList<DecorateStyleModel> temp = (ArrayList<DecorateStyleModel>) dataModel.getResponse();
            for (DecorateStyleModel dsm : temp) {
                // Skips models already in the list, as judged by DecorateStyleModel equality, so a
                // repeated page does not duplicate rows.
                if (!data.contains(dsm)) {
                    if (userData.get(dsm.getId()) != null)
                        dsm.setSelect("1".equals(userData.get(dsm.getId())));
                    data.add(dsm);
                }
            }
            adapter.notifyDataSetChanged();
            page++;
        } else if ("rq_set_style_status".equals(dataModel.getRequestcode())) {
            currentDsm.setSelect(!currentDsm.isSelect());
            userData.put(currentDsm.getId(), currentDsm.isSelect() ? "1" : "0");
            adapter.notifyDataSetChanged();
            // Marks the result OK so the calling screen learns a selection changed even if the
            // user leaves with back.
            setResult(RESULT_OK);
        }
    }

    public void getData() {
        // Requests ten styles per page, starting from the current page index.
        ProtocolBill.getInstance().getStyleList(this, "" + page, "10");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
