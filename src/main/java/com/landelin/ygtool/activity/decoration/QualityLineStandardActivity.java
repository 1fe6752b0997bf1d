/*
 * Shows construction standards as an expandable list with one group per quality category, each
 * holding the processes of that category. Loading is two requests in sequence: the category
 * details reply fills mIndex in server order and gives each category an empty list in mData. It
 * then asks for processes, and the process reply sorts each process into its category's list. The
 * adapter reads mIndex for group order and mData for the children, so both are filled in place and
 * never replaced.
 */
package com.landelin.ygtool.activity.decoration;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.QualityExpandableAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.database.model.Coupon;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.ProgressStepsHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class QualityLineStandardActivity extends BaseProtocolActivity {

    private ExpandableListView elv_list;
    private QualityExpandableAdapter adapter;
    private ArrayList<QualityDetailsModel> data;
    private int currentGroupPosition = -1;
    private HashMap<String, QualityDetailsModel> qdmMap;
    private ProgressStepsHolder progress;
    private String categoryId;
    private String process_id;
    private String project_id;
    private ArrayList<Coupon> newsList;
    private View headerview;
    private boolean overLoading;
    private int page = 0;
    /**
     * Group order for the adapter; mData maps each of these same category objects to its
     * processes, so lookups rely on the category model's equals and hashCode.
     */
    private ArrayList<QualityDetailsModel> mIndex;
    private HashMap<QualityDetailsModel, ArrayList<ProcessModel>> mData;

    public QualityLineStandardActivity() {
        super(R.layout.act_quality_line_standard);
    }

    @Override
    public void getIntentData() {
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工标准");
        elv_list = (ExpandableListView) findViewById(R.id.elv_list);
    }

    @Override
    public void initViews() {
        headerview = LayoutInflater.from(this).inflate(R.layout.comm_construction_progress, null);
        progress = new ProgressStepsHolder(this, headerview);
        progress.setIds(process_id, project_id);
        headerview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elv_list.smoothScrollToPosition(currentGroupPosition + 1);
            }
        });
        headerview.setPadding(0, headerview.getHeight(), 0, 0);
        data = new ArrayList<>();
        mData = new HashMap<>();
        mIndex = new ArrayList<>();
        adapter = new QualityExpandableAdapter(this, mData, mIndex);
        elv_list.setAdapter(adapter);
        elv_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A click collapses a group only if it is the current one and open. Otherwise the
                // previous group is collapsed and the clicked one is expanded, so at most one
                // group is open through clicks.
                if (currentGroupPosition == groupPosition && parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    if (currentGroupPosition > -1) {
                        parent.collapseGroup(currentGroupPosition);
                    }
                    parent.expandGroup(groupPosition);
                }
                currentGroupPosition = groupPosition;
                // Scrolls to the clicked group's flat position plus one, the same offset the
                // header click uses.
                elv_list.smoothScrollToPosition(currentGroupPosition + 1);
                return true;
            }
        });
        newsList = new ArrayList<>();
        getData();

    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getQualityDetails(this);
    }

    /**
     * Despite its name, this requests processes with an empty category id and the literal "1" as
     * the process id.
     */
    private void getProjectInfo() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().fetchProcess(this, "", "1");
    }

    @Override
    public void onTaskSuccess(BaseModel responseModel) {
        if ("rq_quality_details".equals(responseModel.getRequestcode())) {
            mIndex.clear();
            mIndex.addAll((ArrayList<QualityDetailsModel>) responseModel.getResponse());
            // Each category gets a fresh empty list, so processes from the next reply have
            // somewhere to go; the request for them is sent only after this loop.
            for (QualityDetailsModel model : mIndex) {
                mData.put(model, new ArrayList<ProcessModel>());
            }
            getProjectInfo();
        } else if ("rq_get_process".equals(responseModel.getRequestcode())) {
            ArrayList<ProcessModel> result = (ArrayList<ProcessModel>) responseModel.getResponse();
            // Compares every category with every process, so 10 categories and 200 processes take
            // 2000 id checks. A process whose category id matches no category is not shown.
            for (QualityDetailsModel model : mData.keySet()) {
                for (ProcessModel pm : result) {
                    if (model.getId().equals(pm.getCategory_id())) mData.get(model).add(pm);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
