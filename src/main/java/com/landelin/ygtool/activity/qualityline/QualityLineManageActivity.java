/*
 * Shows the user's quality lines in a pull-to-refresh list and lets them preview, edit, delete,
 * copy or start one. Each load, copy, delete and start request goes through ProtocolBill with the
 * current user's id. The replies come back to onTaskSuccess and are told apart by request code.
 * Copy, delete, start and a RESULT_OK from a child screen all end in getData, so the list is
 * rebuilt from the server rather than patched. The add popup's two rows route through onClick,
 * either to SelectQualityLineActivity in copy mode or to a start-process request.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProcessListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.qualityline.AllCustomProcessModel;
import com.landelin.ygtool.model.qualityline.CustomProcessModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:质量纵贯线列表界面
 */
public class QualityLineManageActivity extends BaseProtocolActivity implements View.OnClickListener {
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView mRvList;
    private ProcessListAdapter mAdapter;
    /**
     * Backing list handed to the adapter once in initViews; it is cleared and refilled in place,
     * never replaced, so notifyDataSetChanged sees the new rows.
     */
    private List<Object> cpmList;
    private PopupWindow popupWindow;
    private LinearLayout ll_copy, ll_new;

    public QualityLineManageActivity() {
        super(R.layout.act_quality_line_manage);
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
        mTitle.setTitle("质量纵贯线管理");
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProcessListAdapter(this);
        mAdapter.setListener(new ProcessListAdapter.ProcessActionListener() {
            @Override
            public void onEditClick(Object entity, int position) {
                // Edit passes the whole entity; a RESULT_OK from the editor reloads the list in
                // onActivityResult.
                startActivityForResult(AddQualityLineActivity.class, entity, REQUEST_CODE_ADD_QUALITY_LINE);
            }

            @Override
            public void onDeleteClick(Object entity, int position) {
                // Every row built in onTaskSuccess is a CustomProcessModel, so this cast holds for
                // them.
                showDeleteDialog((CustomProcessModel) entity);
            }

            @Override
            public void onViewClick(Object entity, int position) {
                HashMap<String, Object> map = new HashMap<>();
                // Preview mode gets a string flag and only the process id, not the model itself.
                map.put("isPreview", "true");
                map.put("process_id", ((CustomProcessModel) entity).getId());
                startActivity(EditQualityLineActivity.class, map);
            }
        });
        // Only company, foreman and designer users get the add button, so other user types cannot
        // reach the copy or new actions.
        if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_FOREMAN||getNowType()==USER_TYPE_DESIGNER) {
            mTitle.setRightButton(R.drawable.bg_add_auth, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWindow(v);
                }
            });
        }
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
        // Stops the swipe spinner at once; the progress dialog from showDialog covers the wait
        // instead.
        mPullRefreshView.setRefreshing(false);
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getProcessList(this,getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel req) {
        if ("rq_process_list".equals(req.getRequestcode())) {
            AllCustomProcessModel model = (AllCustomProcessModel) req.getResponse();
            // Order: system defaults, other system lines, manager defaults, other manager lines.
            // Defaults are inserted at a running index and the others are appended. Example:
            // system [A, B(default), C] gives [B, A, C]. index is then reset to 3, so manager
            // [M(default), N, P(default)] gives [B, A, C, M, P, N].
            cpmList.clear();
            int index = 0;
            for (int i = 0; i < model.getDefaultX().size(); i++) {
                CustomProcessModel cpModel = model.getDefaultX().get(i);
                // Only getDefaultX items are flagged as system here; manager items keep the flag
                // they arrive with.
                cpModel.isSystem=true;
                if ("1".equals(cpModel.getIs_default())) {
                    cpmList.add(index, cpModel);
                    index++;
                } else {
                    cpmList.add(cpModel);
                }
            }
            // Reset to the system count, the first slot after all system rows, so manager defaults
            // never land among system rows.
            index = model.getDefaultX().size();
            for (int i = 0; i < model.getManager_process_list().size(); i++) {
                if ("1".equals(model.getManager_process_list().get(i).getIs_default())) {
                    cpmList.add(index, model.getManager_process_list().get(i));
                    index++;
                } else {
                    cpmList.add(model.getManager_process_list().get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if ("rq_process_copy".equals(req.getRequestcode())) {
            showToast((String) req.getResponse());
            getData();
        } else if ("rq_process_del".equals(req.getRequestcode())) {
            showToast((String) req.getResponse());
            getData();
        } else if ("rq_start_process".equals(req.getRequestcode())) {
            // The start reply carries only the new id, so a bare model with that id opens the
            // editor; the list is also reloaded so the new line appears.
            CustomProcessModel entity = new CustomProcessModel();
            entity.setId((String) req.getResponse());
            startActivityForResult(AddQualityLineActivity.class, entity, REQUEST_CODE_ADD_QUALITY_LINE);
            getData();
        }
    }

    private void showWindow(View v) {
        if (popupWindow == null) {
            // Built once on first use and reused; later calls only re-show it.
            View layout = LayoutInflater.from(this).inflate(R.layout.view_popupwindow_add_quality_line, null);
            ll_copy = (LinearLayout) layout.findViewById(R.id.ll_copy);
            ll_new = (LinearLayout) layout.findViewById(R.id.ll_new);
            // Focusable, and with the transparent background and outside touch set below, a tap
            // outside dismisses it and fires the alpha reset.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Dims the window while the popup is up; the dismiss listener restores full opacity on
        // every dismiss path.
        backgroundAlpha(0.5f);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ll_copy.setOnClickListener(this);
        ll_new.setOnClickListener(this);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void showDeleteDialog(final CustomProcessModel cpm) {
        DialogUtil.createConfirmDialog(this, "删除", "确认要删除该纵贯线", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isControl.add(false);
                showDialog();
                // Runs only after confirmation; the rq_process_del reply shows the server message
                // and reloads.
                ProtocolBill.getInstance().deleteProcess(QualityLineManageActivity.this, cpm.getId(),getNowUser().getUserid());
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_copy:
                // The string "true" puts SelectQualityLineActivity into copy mode; it finishes
                // with RESULT_OK after a copy, which reloads this list.
                startActivityForResult(SelectQualityLineActivity.class, "true", REQUEST_CODE_SELECT_QUALITY_LINE);
                popupWindow.dismiss();
                break;
            case R.id.ll_new:
                isControl.add(false);
                showDialog();
                // No screen opens here: the rq_start_process reply in onTaskSuccess opens the
                // editor with the new id.
                ProtocolBill.getInstance().startProcess(this,getNowUser().getUserid());
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // REQUEST_CODE_ADD_QUALITY_LINE covers editing and new processes, and
                // REQUEST_CODE_SELECT_QUALITY_LINE covers copying. Both reload the
                // list only on RESULT_OK.
                case REQUEST_CODE_ADD_QUALITY_LINE:
                case REQUEST_CODE_SELECT_QUALITY_LINE:
                    getData();
                    break;
            }
        }
    }
}
