/*
 * Lists the projects tied to the logged-in user and reloads them on pull-to-refresh. The list
 * object is handed to the adapter once and then refilled in place on each rq_get_user_project
 * response, so notifyDataSetChanged is enough to redraw it.
 */
package com.landelin.ygtool.activity.forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProjectListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;

/**
 * 选择项目界面
 */

public class ChooseProjectActivity extends BaseProtocolActivity {

    private ArrayList<ProjectInfoModel> pimList;
    private ProjectListAdapter adapter;

    private SuperRecyclerView rv_project;

    public ChooseProjectActivity() {
        super(R.layout.activity_choose_project);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
    }

    @Override
    public void findIds() {
        rv_project=(SuperRecyclerView) $(R.id.rv_project);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("选择项目");

        rv_project.setLayoutManager(new LinearLayoutManager(this));

        pimList=new ArrayList<>();
        adapter=new ProjectListAdapter(this);
        // The adapter keeps this same list, so later changes to pimList appear once it is
        // notified.
        adapter.setProjects(pimList);
        rv_project.setAdapter(adapter);
        rv_project.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    // rq_get_user_project获取用户有关项目数据
    private void getData() {
        isControl.add(false);
        showDialog();
        // Needs a logged-in user, because getNowUser() is dereferenced.
        ProtocolBill.getInstance().getUserProjects(this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_user_project".equals(result.getRequestcode())) {
            // Clears first so that a refresh replaces the rows instead of appending duplicates.
            pimList.clear();
            pimList.addAll((ArrayList<ProjectInfoModel>)result.getResponse());
            adapter.notifyDataSetChanged();
        }
    }
}
