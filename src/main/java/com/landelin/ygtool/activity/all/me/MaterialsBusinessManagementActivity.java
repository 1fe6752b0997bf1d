/*
 * Lists the materials suppliers bound to one project and lets the user add more. The project id
 * arrives as a String extra under "data"; getData requests the project details, and onTaskSuccess
 * fills the pull-to-refresh list with the suppliers from the response. Adding goes through
 * BindUserActivity for a result, and both a successful bind and a successful unbind reload the
 * whole list through getData.
 */
package com.landelin.ygtool.activity.all.me;

import android.content.Intent;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsBusinessAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.person.BindUserActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.ProjectDetialsModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialsBusinessManagementActivity extends BaseProtocolActivity {

    private PullRefreshListView listView;
    private MaterialsBusinessAdapter adapter;
    /**
     * Starts empty and is replaced by the "data" extra; it is passed to the add screen, the
     * adapter and every details request.
     */
    private String projectId = "";
    private ProjectDetialsModel pdm;

    public MaterialsBusinessManagementActivity() {
        super(R.layout.act_materials_business_managerment);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        projectId = (String) getIntent().getSerializableExtra("data");

    }

    @Override
    public void findIds() {
        // The title bar and the list are both built in code in initViews, so there is nothing to
        // look up here.
        super.findIds();
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料商管理");
        mTitle.setRightText("添加");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<String, String>();
                // Type "5" and the project id go to the bind screen; its RESULT_OK comes back in
                // onActivityResult under REQUEST_CODE_BIND_USER.
                data.put("type", "5");
                data.put("project_id", projectId);
                startActivityForResult(BindUserActivity.class, data, REQUEST_CODE_BIND_USER);
            }
        });
        // The same list instance is handed to both the adapter and the list view.
        List<UserModel> temp = new ArrayList<UserModel>();
        adapter = new MaterialsBusinessAdapter(this, temp,projectId);
        listView = new PullRefreshListView(this, null, temp, adapter, new PullRefreshListView.RefreshListener() {
            @Override
            public void refreshEvent() {
                getData();

            }

            @Override
            public void loadMoreEvent() {

            }
        }, null);
        listView.getEmptyTextView().setText("暂无材料商\n右上角的‘添加’可以增加材料商");
        listView.initList();
        getData();
    }

    public void getData() {
        isControl.add(false);
        showDialog();

        ProtocolBill.getInstance().queryProjectDetails(this, getNowUser().getUserid(), projectId);
    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_project_details".equals(model.getRequestcode())) {
            pdm = (ProjectDetialsModel) model.getResponse();

            // Replaces the list contents with the suppliers taken from the project details
            // response.
            listView.setData(pdm.getBusiness());

        } else if ("rq_delete_bind".equals(model.getRequestcode())) {
            ToastUtils.show(this, "解绑成功!");
            // Reloads so the unbound supplier drops out of the list.
            getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the bind screen leaves the list as it is; only RESULT_OK under the bind
        // request code reloads.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_BIND_USER:
                    getData();
                    break;


            }
        }
    }
}
