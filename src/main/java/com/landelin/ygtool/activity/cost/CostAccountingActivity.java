/*
 * Lists a project's cost categories with their amounts, shows the grand total and the count of
 * procurement plans pushed by the project manager, and links to the plan screen and the new-entry
 * screen. Setup reads process_id and project_id from the "data" extra map and the user id, then
 * requests the category groups. onTaskSuccess fills the adapter, sums the amounts and chains a
 * plan-count request. Returning from CostAccountingAddActivity with RESULT_OK repeats the category
 * load, so the list and total refresh after a save.
 */
package com.landelin.ygtool.activity.cost;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CostCategoryAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.MaterialPlanDao;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.model.cost.CostCategoriesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 成本核算
 */

public class CostAccountingActivity extends BaseProtocolActivity implements View.OnClickListener {
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView rvList;

    private LinearLayoutManager mLayoutManager;

    private CostCategoryAdapter adapter;

    /**
     * Backing list shared with CostCategoryAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private ArrayList<Object> data;

    private View iv_new;
    private View llPlanCount;
    private TextView tvPlanCount;
    private TextView tvAllCose;
    private View btnAdd;

    private String ownerid;
    private String process_id;
    private String project_id;

    /**
     * Grouped two-decimal money format, e.g. 1234.5 becomes "1,234.50".
     */
    private DecimalFormat moneyDf = new DecimalFormat("##,##0.00");

    public CostAccountingActivity() {
        super(R.layout.act_cost_accounting);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Expects a HashMap<String,String> under "data"; without it the map.get calls below throw
        // NullPointerException.
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        ownerid = getNowUser().getUserid();
        process_id=map.get("process_id");
        project_id=map.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        rvList = (RecyclerView) $(R.id.rv_list);

        iv_new = $(R.id.iv_new);
        llPlanCount = $(R.id.ll_plan_count);
        tvPlanCount = (TextView) $(R.id.tv_plan_count);
        tvAllCose = (TextView) $(R.id.tv_all_cose);
        btnAdd = $(R.id.btn_add);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("费用记账");
        mTitle.setTitleBackground(R.color.btn_bg);
        mTitle.getTitleLine().setBackgroundResource(R.color.btn_bg);

        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and only the reload request follows.
                mPullRefreshView.setRefreshing(false);
                getData();
            }
        });

        llPlanCount.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        tvPlanCount.setText("项目经理推送0项采购计划");
        tvAllCose.setText(getMoney("0"));

        //是否有显示新的计划数
        MaterialPlanDao mpd = new MaterialPlanDao(this);
        // The new-plan marker shows when the local MaterialPlanDao has any record of type "5";
        // tapping the plan row hides it again.
        if (mpd.findByType("5").size() > 0) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }

        mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);

        data = new ArrayList<>();
        adapter = new CostCategoryAdapter(this, data, null,project_id);
        rvList.setAdapter(adapter);

        // Each request in this class is preceded by adding false to isControl and showing the
        // dialog; the same pair appears before every load.
        isControl.add(false);
        showDialog();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getCategoryGroupItems(this, ownerid, project_id);
    }

    private String getMoney(String a) {
        // Null, empty and zero all render as "0.00" without formatting; non-numeric text makes
        // Double.parseDouble throw NumberFormatException.
        if (a == null || a.isEmpty() || Double.parseDouble(a) == 0) {
            return "0.00";
        } else {
            return moneyDf.format(Double.parseDouble(a));
        }
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_category_groups_items".equals(data.getRequestcode())) {
            this.data.clear();
            this.data.addAll((ArrayList) data.getResponse());
            adapter.notifyDataSetChanged();

            double all = 0;
            // Adds the amounts through BigDecimal so decimal parts add exactly, e.g. 0.1 + 0.2
            // gives 0.3 rather than 0.30000000000000004; a non-numeric amount throws.
            for (CostCategoriesModel ccm : (ArrayList<CostCategoriesModel>) (ArrayList) this.data) {
                all = BigDecimal.valueOf(all).add(BigDecimal.valueOf(Double.parseDouble(ccm.getAmount()))).doubleValue();
            }
            // The double is turned back into text for getMoney, so a total of 0.3 shows as "0.30".
            tvAllCose.setText(getMoney("" + all));

            //请求项目经理推送的计划数量
            isControl.add(false);
            // The plan count is requested only after the categories arrive, so the two responses
            // update the screen in that order.
            ProtocolBill.getInstance().getMaterialPlanCount(this, ownerid, project_id);
        } else if ("rq_materialplan_count".equals(data.getRequestcode())) {
            // Inserts the returned count into the banner sentence.
            tvPlanCount.setText("项目经理推送" + data.getResponse() + "项采购计划");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //采购计划
            case R.id.ll_plan_count:
                iv_new.setVisibility(View.GONE);

                // ProcurementPlanActivity receives the owner and project ids in a string map.
                HashMap<String, String> map = new HashMap<>();
                map.put("ownerid", ownerid);
                map.put("project_id", project_id);
                startActivity(ProcurementPlanActivity.class, map);
                break;
            //新建记账
            case R.id.btn_add:
                CostAccountingModel cam = new CostAccountingModel();
                cam.setProject_id(project_id);
                cam.setUser_id(ownerid);
                // REQUEST_CODE_COST_ACCOUNTING_ADD must match the case handled in onActivityResult.
                startActivityForResult(CostAccountingAddActivity.class, cam, REQUEST_CODE_COST_ACCOUNTING_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reloads; CostAccountingAddActivity sets RESULT_OK once its save
        // request succeeds.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COST_ACCOUNTING_ADD:
                    isControl.add(false);
                    showDialog();
                    getData();
                    break;
            }
        }
    }
}
