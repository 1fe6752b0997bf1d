/*
 * Shows a project's construction steps for style selection, together with the chosen decoration
 * style, and lets the owner pick a style or open the material list. getData sends up to three
 * requests, and onTaskSuccess handles each reply by its request code. The style reply fills
 * styleList and the header label. The process reply rebuilds the shared list, and the hold reply
 * merges task status and times into that list. The dialog in onClick reads styleList, so style
 * selection works only after the style reply has arrived.
 */
package com.landelin.ygtool.activity.owner.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.StyleSelectionAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.MaterialListActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CurrentStyleModel;
import com.landelin.ygtool.model.StyleModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StyleSelectionActivity extends BaseProtocolActivity implements View.OnClickListener {

    private PullToRefreshView pull_refresh_view;
    private ListView lv_style;
    private StyleSelectionAdapter mAdapter;
    private String process_id;
    private String project_id;
    /**
     * Filtered rows shown by the adapter; it is cleared and refilled in place, never reassigned,
     * because this same instance is handed to the adapter at construction.
     */
    private List<ProcessModel> list;
    /**
     * Unfiltered process reply, kept alongside the filtered list.
     */
    private List<ProcessModel> model;
    /**
     * Hold entries keyed by task id, shared with the adapter in the hold reply handler.
     */
    public HashMap<String, HoldModel.TList> tMap = new HashMap<>();

    private View tv_material_list;
    private TextView tv_select_style;
    private View ll_select_style;
    private View headerView;
    // 选择风格
    private ArrayList<StyleModel> styleList;
    // 点击添加得到的结果
    private String currentStyle = "";

    public StyleSelectionActivity() {
        super(R.layout.act_style_selection);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Expects a serializable HashMap under "data" with process_id and project_id, which every
        // later request uses.
        HashMap<String, String> map =
                (HashMap<String, String>) getIntent().getSerializableExtra("data");
        process_id = map.get("process_id");
        project_id = map.get("project_id");
    }

    @Override
    public void findIds() {
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        lv_style = (ListView) findViewById(R.id.lv_style);
        tv_material_list = findViewById(R.id.tv_material_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("风格选型");

        tv_material_list.setOnClickListener(this);
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                getData();

                pull_refresh_view.onHeaderRefreshComplete();
            }
        });
        pull_refresh_view.initRefresh();


        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.item_style_add, null);
        lv_style.addHeaderView(headerView);

        tv_select_style = (TextView) headerView.findViewById(R.id.tv_select_style);
        ll_select_style = headerView.findViewById(R.id.ll_select_style);

        // Only owners get a click listener on the style row; for others it is display only.
        if (getNowType() == USER_TYPE_OWNER) {
            ll_select_style.setOnClickListener(this);
        }
        list = new ArrayList<>();
        mAdapter = new StyleSelectionAdapter(this, list, project_id);
        lv_style.setAdapter(mAdapter);

        getData();
    }

    /**
     * Every request sent here is preceded by an isControl.add(false) entry, two or three in total
     * depending on the user check below.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        // 选择风格
        ProtocolBill.getInstance().queryDecorationStyle(this, getNowUser().getOwner_id(), project_id);
        // 列表数据
        isControl.add(false);
        ProtocolBill.getInstance()
                .fetchFurnitureProcess(StyleSelectionActivity.this, "1", process_id);

        // 判断是业主还是创建人
        if (getNowType() == USER_TYPE_OWNER || !getNowUser().getOwner_id().equals(getNowUser().getUserid())) {
            isControl.add(false);
            ProtocolBill.getInstance()
                    .fetchHoldData(this, getNowUser().getOwner_id(), project_id);
        }


    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        // currentStyle first holds the style id and is replaced by the matching style_name. If no
        // entry in style_list matches, the raw id is shown. For an empty or null style the label
        // is left unchanged.
        if ("rq_select_style".equals(model.getRequestcode())) {
            CurrentStyleModel response = (CurrentStyleModel) model.getResponse();
            styleList = response.getStyle_list();
            currentStyle = response.getStyle(); // id
            if (response.getStyle() != null && !response.getStyle().isEmpty()) {
                for (StyleModel styleModel : response.getStyle_list()) {
                    if (styleModel.getId().equals(response.getStyle())) {
                        currentStyle = styleModel.getStyle_name();
                    }
                }
                tv_select_style.setText(currentStyle);
            }
        } else if ("rq_add_style".equals(model.getRequestcode())) {
            tv_select_style.setText(currentStyle);
        } else if ("rq_get_process".equals(model.getRequestcode())) {
            this.model = (ArrayList<ProcessModel>) model.getResponse();
            list.clear();
            for (int i = 0; i < this.model.size(); i++) {
                if (this.model.get(i).getType() == 1) {
                    list.add(this.model.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if ("rq_get_hold_show".equals(model.getRequestcode())) {
            HoldModel holdModel = (HoldModel) model.getResponse();
            if (holdModel != null) {
                tMap.clear();
                for (HoldModel.TList holdModel1 : holdModel.getT_list()) {
                    // The first entry for a task id wins. The map is cleared on each load, so
                    // only entries from the latest load are kept.
                    if (tMap.get(holdModel1.getTask_id()) == null) {
                        tMap.put(holdModel1.getTask_id(), holdModel1);
                    }
                }

                // Merges into whatever list holds when this reply arrives. Rows without a matching
                // task id keep their current flag, times and status.
                for (ProcessModel processModel : list) {
                    if (tMap.get(processModel.getId()) != null) {
                        processModel.setFlag(tMap.get(processModel.getId()).getFlag());
                        processModel.setStart_time(tMap.get(processModel.getId()).getStart_time());
                        processModel.setEnd_time(tMap.get(processModel.getId()).getEnd_time());
                        processModel.setPlan_start_time(
                                tMap.get(processModel.getId()).getPlan_start_time());
                        processModel.setPlan_end_time(
                                tMap.get(processModel.getId()).getPlan_end_time());
                        processModel.setReception_time(
                                tMap.get(processModel.getId()).getReception_time());
                        processModel.setStatus(
                                tMap.get(processModel.getId()).getStatus());
                    }
                }
            }
            // The adapter receives the map even when holdModel is null, in which case it gets the
            // previous map.
            mAdapter.tListMap = tMap;
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_style:
                // 选择风格 / 添加风格
                if (styleList == null) {
                    break;
                }
                // Names are built in styleList order, so the dialog's which index picks the same
                // entry from styleList.
                String[] style = new String[styleList.size()];
                for (int i = 0; i < styleList.size(); i++) {
                    style[i] = styleList.get(i).getStyle_name();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择装修风格");
                builder.setItems(style, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentStyle = styleList.get(which).getStyle_name();
                        isControl.add(false);
                        showDialog();
                        ProtocolBill.getInstance().addStyle(StyleSelectionActivity.this,
                                getNowUser().getUserid(), styleList.get(which).getId(), project_id);

                    }
                }).show();

                break;
            case R.id.tv_material_list:
                //                业主必须绑定业主总账户，否则无法操作
                if (!(getNowType() == USER_TYPE_OWNER || !getNowUser().getOwner_id()
                        .equals(getNowUser().getUserid()))) {
                    showToast("请绑定业主");
                    return;
                }
                // 材料列表
                HashMap<String, String> map = new HashMap<>();
                map.put("process_id", process_id);
                map.put("project_id", project_id);
                startActivity(MaterialListActivity.class, map);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result for request code 23 reloads all three data sets through getData.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 23:
                    getData();

                    break;
            }
        }
    }
}
