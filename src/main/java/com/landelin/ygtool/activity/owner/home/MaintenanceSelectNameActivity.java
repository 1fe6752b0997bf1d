/*
 * Lets the user set a checklist name, either by picking a maintenance category or by typing one.
 * The record passed in the "data" extra fills the input with its category name. The full category
 * list is fetched and narrowed to entries whose pid equals the record's sets_id. Tapping an entry
 * returns its id and name. Confirming the typed text returns that name, with the record's own
 * category id kept only when the text still matches its name, and "0" otherwise.
 */
package com.landelin.ygtool.activity.owner.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.SelectTypeAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MaintenanceDetailsModel2;
import com.landelin.ygtool.model.ShowMaintenanceGroupModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class MaintenanceSelectNameActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private EditText input;
    private PullToRefreshView refreshView;
    private ListView listView;

    /**
     * list holds the filtered entries that the adapter shows, and category holds the full
     * response.
     */
    private ArrayList<ShowMaintenanceGroupModel.CategoryBean> list;
    private ArrayList<ShowMaintenanceGroupModel.CategoryBean> category;
    private SelectTypeAdapter adapter;

    private MaintenanceDetailsModel2 smm;

    public MaintenanceSelectNameActivity() {
        super(R.layout.act_select_name);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Read without a null check. onTaskSuccess calls smm.getSets_id(), so a missing extra
        // would fail there.
        smm = (MaintenanceDetailsModel2) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("设置清单名称");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        input = (EditText) findViewById(R.id.ed_input);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initViews() {
        input.setText(smm != null && smm.getCategory_name() != null ? smm.getCategory_name() : "");
        list = new ArrayList<>();
        category = new ArrayList<>();
        adapter = new SelectTypeAdapter(this, list, R.layout.adapter_selectroomtype) {
            @Override
            public void convert(ViewHolder holder, Object model) {
                String str = ((ShowMaintenanceGroupModel.CategoryBean) model).getName();
                ((TextView) holder.getView(R.id.tv_typename)).setText(str);
            }
        };
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        input.setOnEditorActionListener(this);
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().requestMaintenanceTypes(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_maintenance_type".equals(model.getRequestcode())) {
            // 全部维保类目
            list.clear();
            category.clear();
            category.addAll(((ShowMaintenanceGroupModel) model.getResponse()).getCategory());
            // 筛选
            for (ShowMaintenanceGroupModel.CategoryBean temp : category) {
                // Keeps only the children of this record's set. The comparison calls equals on
                // sets_id, so that value must not be null.
                if (smm.getSets_id().equals(temp.getPid())) {
                    list.add(temp);
                }
            }
            adapter.notifyDataSetChanged();
            // Both refresh indicators are stopped, because a header pull and a footer pull each
            // run the same full reload.
            refreshView.onHeaderRefreshComplete();
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        HashMap map = new HashMap();
        // Returns the tapped entry's id and name in the same map shape that done uses.
        map.put("category_id", list.get(position).getId());
        map.put("category_name", list.get(position).getName());
        intent.putExtra("data", map);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getData();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // 完成事件
            case EditorInfo.IME_ACTION_DONE:
                done();
                break;
        }
        // Returning true consumes every editor action, not only IME_ACTION_DONE.
        return true;
    }

    public void done() {
        Intent intent = new Intent();
        HashMap map = new HashMap();
        // For example, if the record has category "A" with id 5, leaving "A" unchanged returns 5,
        // while typing "B" returns "0" with the name "B".
        map.put("category_id", (smm != null && smm.getCategory_id() != null && input.getText().toString().equals(smm.getCategory_name())) ? smm.getCategory_id() : "0");
        map.put("category_name", input.getText().toString());
        intent.putExtra("data", map);
        setResult(RESULT_OK, intent);
        finish();
    }
}
