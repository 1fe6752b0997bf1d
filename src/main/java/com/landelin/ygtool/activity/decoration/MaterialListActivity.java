/*
 * Shows the materials chosen for a project as one pull-to-refresh list, built from the furniture,
 * appliance and bathroom groups in that order. The process and project ids come from a map extra;
 * only the project id is used in the query, and both are forwarded to StyleSelectionActivity from
 * the title's right button. Load-more is disabled, so only refresh refetches, and each
 * "rq_user_select_all" result replaces the whole list.
 */
package com.landelin.ygtool.activity.decoration;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.owner.home.StyleSelectionActivity;
import com.landelin.ygtool.adapter.MaterialListAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.MaterialListInfoModel;
import com.landelin.ygtool.model.MaterialListModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialListActivity extends BaseProtocolActivity implements
        PullRefreshListView.RefreshListener {
    private PullRefreshListView listView;
    private MaterialListAdapter adapter;
    private ArrayList<MaterialListInfoModel> adapterData;
    private String project_id, process_id;

    public MaterialListActivity() {
        super(R.layout.act_material_list);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra must be a HashMap of strings; a missing key leaves its id null, and a missing
        // extra throws here.
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        process_id = map.get("process_id");
        project_id = map.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料清单");
        mTitle.setRightText("风格选型");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("process_id", process_id);
                map.put("project_id", project_id);
                startActivity(StyleSelectionActivity.class, map);
            }
        });
        adapterData = new ArrayList();
        adapter = new MaterialListAdapter(this, adapterData);
        // The list view shares adapterData with the adapter.
        listView = new PullRefreshListView(this, adapterData, adapter, this);
        // The whole selection comes back in one response, so there is nothing further to page in.
        listView.disableLoadMore();
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryUserSelectedAll(this, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_user_select_all".equals(result.getRequestcode())) {
            MaterialListModel model = (MaterialListModel) result.getResponse();
            // addAll needs each of the three groups to be non-null; the merged list puts furniture
            // first, then appliances, then bathroom items.
            ArrayList<MaterialListInfoModel> list = new ArrayList();
            list.addAll(model.getFurniture());
            list.addAll(model.getAppliance());
            list.addAll(model.getBathroom());
            listView.setData(list);
        }
    }

    @Override
    public void refreshEvent() {
        // A refresh repeats the full query and replaces the list.
        getData();
    }

    @Override
    public void loadMoreEvent() {

    }


}
