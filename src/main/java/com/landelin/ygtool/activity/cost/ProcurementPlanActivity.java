/*
 * Lists a project's procurement plans page by page. A foreman can add and edit plans, and the
 * owner or the foreman can move a plan to its next state through a confirm dialog. getData sends
 * the current page number. Each "rq_items" reply merges the new plans into the list and advances
 * page, and a scroll that comes to rest on the last row asks for the next page. page is reset to 0
 * before any full reload, so the list is cleared when that reply arrives. After an owner marks a
 * plan as purchased, the cost editor opens prefilled with that plan's name and description.
 */
package com.landelin.ygtool.activity.cost;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProcurementPlanAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.dao.NewsDao;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.model.cost.ProcurementPlanModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class ProcurementPlanActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RecyclerView rvList;
    private View ll_add;
    private View btn_add;

    /**
     * Next page to request. A value of 0 means the next reply replaces the list instead of
     * extending it.
     */
    private int page = 0;

    private LinearLayoutManager mLayoutManager;
    private ArrayList<Object> data;
    private ProcurementPlanAdapter adapter;
    private String ownerid;
    private String project_id;
    /**
     * The plan whose button was pressed last. Status replies change this object, so it must still
     * be the clicked plan when the reply arrives.
     */
    private ProcurementPlanModel currentPPM;

    public ProcurementPlanActivity() {
        super(R.layout.act_procurement_plan);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        HashMap<String, Object> itemData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        ownerid = (String) itemData.get("ownerid");
        project_id = (String) itemData.get("project_id");
        // Removes the stored news records of type "5" for this project as soon as the screen
        // opens.
        new NewsDao(this).deleteByTypeAndIds("5",project_id);
    }

    @Override
    public void findIds() {
        super.findIds();
        rvList = (RecyclerView) $(R.id.rv_list);
        ll_add = $(R.id.ll_add);
        btn_add = $(R.id.btn_add);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("采购计划");
        mTitle.setTitleBackground(R.color.btn_bg);
        mTitle.getTitleLine().setBackgroundResource(R.color.btn_bg);
        mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);
        data = new ArrayList<>();
        adapter = new ProcurementPlanAdapter(this, data, new ItemClickListener() {

            @Override
            public void onCyclerItem(RecyclerView.ViewHolder holder, Object item, int clickType) {
                switch (clickType) {
                    // The buy button asks for confirmation first. The request then depends on the
                    // user type: an owner marks the plan as purchased, and a foreman updates the
                    // plan's status.
                    case R.id.btn_buy:
                        currentPPM = (ProcurementPlanModel) item;
                        new AlertDialog.Builder(ProcurementPlanActivity.this)
                                .setTitle("修改状态")
                                .setMessage("该状态修改后不可更改，确认" + (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER ? "已购买" : "提交业主") + "？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        isControl.add(false);
                                        showDialog();
                                        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                                            ProtocolBill.getInstance().updatePurchasedFlag(ProcurementPlanActivity.this, ownerid, project_id, currentPPM.getId());
                                        } else if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN) {
                                            ProtocolBill.getInstance().updateMaterialPlanStatus(ProcurementPlanActivity.this, ownerid, project_id, currentPPM.getId());
                                        }
                                    }
                                }).show();
                        break;
                    // Any other click on a row opens that plan in the editor, for foremen only. It
                    // uses 107, the same request code as adding, so both reload the list when the
                    // editor returns.
                    default:
                        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN) {
                            startActivityForResult(ProcurementPlanAddActivity.class, item, 107);
                        }
                        break;
                }
            }
        });
        rvList.setAdapter(adapter);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated from the layout manager on every scroll, so the idle check sees where the
            // list last came to rest.
            private int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list stops at its last item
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

        // Only foremen see the add bar, and only for them is its button wired to onClick.
        if (getNowType() == USER_TYPE_FOREMAN) {
            ll_add.setVisibility(View.VISIBLE);
            btn_add.setOnClickListener(this);
        } else {
            ll_add.setVisibility(View.GONE);
        }

        // data was just created empty, so the list always starts hidden until the first reply
        // arrives.
        if (data.size() > 0) {
            rvList.setVisibility(View.VISIBLE);
        } else {
            rvList.setVisibility(View.GONE);
        }
        isControl.add(false);
        showDialog();
        // Full reload starting from the first page.
        page = 0;
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getMaterialPlanItems(this, ownerid, project_id, page + "");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_items".equals(result.getRequestcode())) {
            if (page == 0) {
                data.clear();
            }
            // Plans already in the list are skipped by equals, so a page that overlaps earlier
            // results does not add duplicate rows.
            for (ProcurementPlanModel PPM : (ArrayList<ProcurementPlanModel>) result.getResponse()) {
                if (!data.contains(PPM)) {
                    data.add(PPM);
                }
            }
            if (data.size() > 0) {
                rvList.setVisibility(View.VISIBLE);
            } else {
                rvList.setVisibility(View.GONE);
            }
            // page advances on every successful reply, including an empty one.
            page++;
            adapter.notifyDataSetChanged();
        } else if ("rq_update_purchased".equals(result.getRequestcode())) {
            // Flips the local flag between "1" and "0" instead of reloading the list. It then
            // opens the cost editor prefilled with this plan, so the purchase can be entered as a
            // cost.
            currentPPM.setPurchased("1".equals(currentPPM.getPurchased()) ? "0" : "1");
            adapter.notifyDataSetChanged();
            CostAccountingModel CAM = new CostAccountingModel();
            CAM.setProject_id(project_id);
            CAM.setUser_id(ownerid);
            CAM.setName(currentPPM.getName());
            CAM.setDescription(currentPPM.getDescription());
            startActivity(CostAccountingAddActivity.class, CAM);
        } else if ("rq_update_status".equals(result.getRequestcode())) {
            // Same local flip for the foreman's status change, with no reload.
            currentPPM.setStatus("1".equals(currentPPM.getStatus()) ? "0" : "1");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // A blank plan with only the owner and project set. ProcurementPlanAddActivity
                // treats a missing id as a new plan.
                ProcurementPlanModel PPM = new ProcurementPlanModel();
                PPM.setUser_id(ownerid);
                PPM.setProject_id(project_id);
                startActivityForResult(ProcurementPlanAddActivity.class, PPM, 107);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The editor returns RESULT_OK with request code 107 after a save or a delete, and
                // the list then restarts at page 0.
                case 107:
                    isControl.add(false);
                    showDialog();
                    page = 0;
                    getData();
                    break;
            }
        }
    }
}
