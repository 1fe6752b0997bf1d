/*
 * Lists quality lines so the user can pick one, in one of two modes chosen by the "data" extra. In
 * copy mode a tap sends a copy request, and the activity closes with RESULT_OK once the server
 * confirms. Otherwise the tapped model goes back to the caller as the "data" extra. It shares the
 * manage screen's layout and loading, but also merges the user's process list and offers no edit
 * or delete.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProcessListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.qualityline.AllCustomProcessModel;
import com.landelin.ygtool.model.qualityline.CustomProcessModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择质量纵贯线界面
 */
public class SelectQualityLineActivity extends BaseProtocolActivity {
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView mRvList;
    private ProcessListAdapter mAdapter;
    private List<Object> cpmList;
    private boolean isCopy = false;

    public SelectQualityLineActivity() {
        super(R.layout.act_quality_line_manage);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Copy mode only when the extra is exactly the string "true"; a missing extra or any other
        // value means pick mode.
        isCopy="true".equals(getIntent().getSerializableExtra("data"));
    }

    @Override
    public void findIds() {
        super.findIds();
        mPullRefreshView = $(R.id.pull_refresh_view);
        mRvList = $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("选择质量纵贯线");
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProcessListAdapter(this,true);
        mAdapter.setListener(new ProcessListAdapter.ProcessActionListener() {

            // Edit and delete are left empty, so those taps do nothing on this screen.
            @Override
            public void onDeleteClick(Object entity, int position) {
            }

            @Override
            public void onViewClick(Object entity, int position) {
                // In copy mode the activity stays open until the rq_process_copy reply arrives.
                if(isCopy){
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().copyProcess(SelectQualityLineActivity.this,((CustomProcessModel)entity).getId(),getNowUser().getUserid());
                }else{
                    Intent intent = new Intent();
                    // Pick mode returns the tapped model under "data"; copy mode never sets this
                    // extra.
                    intent.putExtra("data",(CustomProcessModel)entity);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

			@Override
			public void onEditClick(Object entity, int position) {
			}
        });
        mRvList.setAdapter(mAdapter);
        cpmList = new ArrayList<>();
        mAdapter.setItems(cpmList);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Clears the swipe spinner; the progress dialog from showDialog covers the wait.
        mPullRefreshView.setRefreshing(false);
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getProcessList(this,getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel req) {
        if ("rq_process_list".equals(req.getRequestcode())) {
            AllCustomProcessModel model = (AllCustomProcessModel) req.getResponse();
            cpmList.clear();
            // Order: system defaults, other system lines, process defaults, manager defaults,
            // other process lines, other manager lines. Example with 2 system rows, process
            // [P(default), Q] and manager [M(default), N]: P goes in at 2, Q is appended, M goes
            // in at 3 before Q, and N goes last.
            int index = 0;
            for (int i = 0; i < model.getDefaultX().size(); i++) {
                CustomProcessModel cpModel = model.getDefaultX().get(i);
                cpModel.isSystem=true;
                if ("1".equals(cpModel.getIs_default())) {
                    cpmList.add(index, cpModel);
                    index++;
                } else {
                    cpmList.add(cpModel);
                }
            }
            // Starts after all system rows, and the manager loop continues from where the process
            // loop leaves it.
            index = model.getDefaultX().size();
            for (int i = 0; i < model.getProcess_list().size(); i++) {
                if ("1".equals(model.getProcess_list().get(i).getIs_default())) {
                    cpmList.add(index, model.getProcess_list().get(i));
                    index++;
                } else {
                    cpmList.add(model.getProcess_list().get(i));
                }
            }
            // A null or empty manager list is skipped, leaving only system and process lines.
            if(model.getManager_process_list()!=null&&model.getManager_process_list().size()>0){
                for (int i = 0; i < model.getManager_process_list().size(); i++) {
                    if ("1".equals(model.getManager_process_list().get(i).getIs_default())) {
                        cpmList.add(index, model.getManager_process_list().get(i));
                        index++;
                    } else {
                        cpmList.add(model.getManager_process_list().get(i));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }else if("rq_process_copy".equals(req.getRequestcode())){
            showToast((String) req.getResponse());
            // RESULT_OK with no data tells the manage screen to reload, which brings in the new
            // copy.
            setResult(RESULT_OK);
            finish();
        }
    }
}
