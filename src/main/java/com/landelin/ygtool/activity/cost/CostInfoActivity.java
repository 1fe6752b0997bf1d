/*
 * Shows the cost items of one category in a project with their total, and lets each row be edited
 * or deleted from a swipe menu. The intent's "data" map supplies the title, category id and
 * project id. initViews builds the list and sends the first getCostItemDetail request. Its
 * "rq_items" reply refills the list and recomputes the total. A delete reply, or an editor that
 * returns RESULT_OK, sets this screen's result to RESULT_OK and sends the same request again, so
 * the caller can tell that something changed.
 */
package com.landelin.ygtool.activity.cost;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CostAccountingAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class CostInfoActivity extends BaseProtocolActivity {

    /**
     * Two-decimal money format with comma grouping every three digits, so 1234.5 formats as
     * "1,234.50".
     */
    private DecimalFormat moneyDf = new DecimalFormat("##,##0.00");
    private String title;
    private String category_id;

    private LinearLayoutManager mLayoutManager;
    private ArrayList<Object> data;
    private CostAccountingAdapter adapter;
    private String ownerid;
    private String project_id;
    private TextView tvAllCose;
    private SwipeMenuListView listView;
    private int currentPosition = 0;

    public CostInfoActivity() {
        super(R.layout.act_cost_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra is read as a HashMap with String values under these keys. title feeds the
        // title bar, and the two ids go into every getCostItemDetail call.
        HashMap<String, Object> itemData = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        title = (String) itemData.get("title");
        category_id = (String) itemData.get("category_id");
        project_id = (String) itemData.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        tvAllCose = (TextView) $(R.id.tv_all_cose);
        listView = (SwipeMenuListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        mTitle.setTitleBackground(R.color.btn_bg);
        mTitle.getTitleLine().setBackgroundResource(R.color.btn_bg);
        // The total shows "0" before any reply arrives, because getMoney maps zero to a bare "0"
        // rather than "0.00".
        tvAllCose.setText(getMoney("0"));
        data = new ArrayList<>();
        adapter = new CostAccountingAdapter(this, data, null);
        listView.setAdapter(adapter);

        // Every row gets the same two-item menu, edit first and delete second. onMenuItemClick
        // below relies on that order through its index values 0 and 1.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                editItem.setBackground(new ColorDrawable(getResources().getColor(R.color.t70cfff)));
                // set item width
                editItem.setWidth(dp2px(90));
                // set item title
                editItem.setTitle(R.string.ui_edit);
                // set item title font color
                editItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // set item title font size
                editItem.setTitleSize(15);
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff6f6f)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(R.string.ui_delete);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // set item title font size
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes the data list directly, so it must match the order in which the
                // adapter shows the rows.
                currentPosition = position;
                CostAccountingModel RMPlanModel = (CostAccountingModel) data.get(position);
                switch (index) {
                    case 0:
                        // REQUEST_CODE_COST_ACCOUNTING_ADD is matched in onActivityResult, which
                        // reloads the list when the editor returns RESULT_OK.
                        startActivityForResult(CostAccountingAddActivity.class, RMPlanModel, REQUEST_CODE_COST_ACCOUNTING_ADD);
                        break;
                    case 1:
                        // The row stays in the list until the "rq_delete" reply in onTaskSuccess
                        // reloads the list from the server.
                        isControl.add(false);
                        showDialog("正在删除...");
                        ProtocolBill.getInstance().deleteCostItem(CostInfoActivity.this, RMPlanModel.getUser_id(), RMPlanModel.getProject_id(), RMPlanModel.getId());
                        break;
                }
                return false;
            }
        });

        // The same isControl.add(false) then showDialog() pair comes before each request this
        // screen sends.
        isControl.add(false);
        showDialog();
        getData();
    }

    /**
     * Asks for every item of the category under the current user's id. The reply arrives in
     * onTaskSuccess with request code "rq_items".
     */
    private void getData() {
        ProtocolBill.getInstance().getCostItemDetail(this, getNowUser().getUserid(), project_id, category_id);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_items".equals(result.getRequestcode())) {
            // The list is replaced, not appended to, so each reload shows exactly the server's
            // latest set.
            data.clear();
            data.addAll((ArrayList<Object>) result.getResponse());
            adapter.notifyDataSetChanged();
            // Each amount string is parsed and added through BigDecimal, so amounts "12.5" and
            // "7.25" sum to 19.75 and show as "19.75". An amount that is not a number makes
            // parseDouble throw.
            double cost = 0;
            for (CostAccountingModel CAM : (ArrayList<CostAccountingModel>) (ArrayList<?>) data) {
                BigDecimal a1  =  BigDecimal.valueOf(cost);
                BigDecimal b1  =  BigDecimal.valueOf(Double.parseDouble(CAM.getAmount()));
                cost = a1.add(b1).doubleValue();
            }
            tvAllCose.setText(getMoney(cost + ""));
            // An empty reply hides the list, while the total still reads "0".
            listView.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        } else if ("rq_delete".equals(result.getRequestcode())) {
            // Tells whoever opened this screen that the data changed, then reloads the list after
            // the delete.
            setResult(RESULT_OK);
            isControl.add(false);
            showDialog();
            getData();
        }
    }


    /**
     * Returns "0" for null, empty or zero input, and the grouped two-decimal form otherwise. Input
     * that is not a number throws NumberFormatException from parseDouble.
     */
    private String getMoney(String money) {
        return (money == null || money.isEmpty() || Double.parseDouble(money) == 0) ? "0" : moneyDf.format(Double.parseDouble(money));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor reloads the list; cancelling the editor leaves
        // the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COST_ACCOUNTING_ADD:
                    setResult(RESULT_OK);
                    isControl.add(false);
                    showDialog();
                    getData();
                    break;
            }
        }
    }
}
