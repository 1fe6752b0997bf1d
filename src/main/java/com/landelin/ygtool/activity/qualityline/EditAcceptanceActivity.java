/*
 * Shows and edits the acceptance content of one process within one task. The content is split into
 * three tabs (remote checks, on-site steps and process steps) that share a single ListView by
 * swapping its adapter. getData fetches everything through getInspectedCompanyShow, and
 * onTaskSuccess refills the shared lists in place and notifies all three adapters. The title bar's
 * add button opens EditRemoteActivity, EditLocaleActivity or EditProcessActivity for a new item,
 * chosen by the last tapped tab. An OK result from any of those editors triggers a fresh getData.
 * In preview mode the add button is never set up and each adapter receives the preview flag.
 */
package com.landelin.ygtool.activity.qualityline;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.adapter.ContrastEditAdapter;
import com.landelin.ygtool.adapter.ContrastEditAdapter2;
import com.landelin.ygtool.adapter.ContrastNewEditAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditAcceptanceActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Shared by mAdapter and processListAdapter, so a refill here updates both tabs.
     */
    private ArrayList<InspectedShowModel.StandStepModel> mDatasStand = new ArrayList<>();
    private ArrayList<InspectedShowModel.CheckStepModel> mDatasCheck = new ArrayList<>();
    /**
     * Index-aligned with mDatasCheck: entry i holds the photo record for check step i, or a
     * placeholder when none exists.
     */
    private ArrayList<InspectedShowModel.PhotoDataModel> mDatasPhoto = new ArrayList<>();
    private ArrayList<InspectedShowModel.PhotoDataModel> mStepLocale = new ArrayList<>();
    private PullToRefreshView pull_refresh_view;
    private RelativeLayout mRlRemote;
    private RelativeLayout mRlLocale;
    private TextView mTvRemote;
    private View mViewRemote;
    private TextView mTvLocale;
    private View mViewLocale;
    private ListView mLvRemote;
    private ContrastNewEditAdapter mAdapter;
    private String title;
    private String process_id;
    private String i_id;
    private String project_id;
    /**
     * Stays "0" until a server reply replaces it, and is pushed into mAdapter through
     * updateStatus.
     */
    private String status = "0";
    private View mRlProcess;
    private TextView mTvProcess;
    private View mViewProcess;
    private View mSvContact;
    private TextView mEtContent;
    private View llContent;

    private ContrastEditAdapter contrastListAdapter;
    private ContrastEditAdapter2 processListAdapter;
    /**
     * -1 means no tab has been tapped yet; the add button treats this the same as the remote tab.
     */
    private int currentId = -1;
    private boolean isPreview = false;

    public EditAcceptanceActivity() {
        super(R.layout.act_edit_acceptance);
    }


    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // The extras must carry a String map under "data". A missing title falls back to a
            // fixed default, and isPreview is on only for the exact string "true".
            Map<String, String> map = (HashMap<String, String>) bundle.getSerializable("data");
            title = (map.get("title") == null ? "验收节点" : map.get("title"));
            process_id = map.get("process_id");
            i_id = map.get("i_id");
            project_id = map.get("project_id");
            isPreview = "true".equals(map.get("isPreview"));
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title + (isPreview ? "预览" : "编辑"));
        if (!isPreview) {
            mTitle.setRightText("添加");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The editor is chosen from the last tapped view. The default branch covers
                    // the initial -1 as well as the remote tab and the content row.
                    switch (currentId) {
                        case R.id.rl_locale:
                            contrastListAdapter.selectedIndex = -1;
                            // The new model carries only the process and task ids. When the editor
                            // returns OK, onActivityResult reloads all the data.
                            InspectedShowModel.PhotoDataModel photoDataModel = new InspectedShowModel.PhotoDataModel();
                            photoDataModel.setProcess_id(process_id);
                            photoDataModel.setTask_id(i_id);
                            startActivityForResult(EditLocaleActivity.class, photoDataModel, REQUEST_CODE_EDIT_LOCALE);
                            break;
                        case R.id.rl_process:
                            contrastListAdapter.selectedIndex = -1;
                            InspectedShowModel.StandStepModel standStepModel = new InspectedShowModel.StandStepModel();
                            standStepModel.setProcess_id(process_id);
                            standStepModel.setTask_id(i_id);
                            startActivityForResult(EditProcessActivity.class, standStepModel, REQUEST_CODE_EDIT_PROCESS);
                            break;
                        default:
                            mAdapter.editingPosition = -1;
                            InspectedShowModel.CheckStepModel checkStepModel = new InspectedShowModel.CheckStepModel();
                            checkStepModel.setProcess_id(process_id);
                            checkStepModel.setTask_id(i_id);
                            startActivityForResult(EditRemoteActivity.class, checkStepModel, REQUEST_CODE_EDIT_REMOTE);
                            break;
                    }
                }
            });
        }

        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mRlRemote = (RelativeLayout) findViewById(R.id.rl_remote);
        mTvRemote = (TextView) findViewById(R.id.tv_remote_check);
        mViewRemote = findViewById(R.id.view_remote_check);
        mRlLocale = (RelativeLayout) findViewById(R.id.rl_locale);
        mTvLocale = (TextView) findViewById(R.id.tv_locale_check);
        mViewLocale = findViewById(R.id.view_locale_check);
        mLvRemote = (ListView) findViewById(R.id.lv_remote);
        mRlProcess = $(R.id.rl_process);
        mTvProcess = (TextView) $(R.id.tv_process);
        mViewProcess = $(R.id.view_process);
        mSvContact = $(R.id.sv_contact);

        llContent = $(R.id.ll_content);
        mEtContent = (TextView) $(R.id.et_content);

    }

    /**
     * Only mAdapter follows later status changes; the other adapters keep the values they were
     * given in initViews.
     */
    public void updateStatus(String status) {
        mAdapter.checkMode = status;
    }

    @Override
    public void initViews() {
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The pull indicator is closed at once, and the dialog opened by getData takes its
                // place while loading.
                pull_refresh_view.onHeaderRefreshComplete();
                getData();
            }
        });
        pull_refresh_view.headerRefreshing();
        mRlRemote.setOnClickListener(this);
        mRlLocale.setOnClickListener(this);
        mRlProcess.setOnClickListener(this);
        // Every adapter receives the task id and process id along with its list; the field that
        // takes i_id has a different name in each adapter.
        contrastListAdapter = new ContrastEditAdapter(this, mStepLocale, isPreview);
        contrastListAdapter.taskId = i_id;
        contrastListAdapter.status = status;
        contrastListAdapter.processId = process_id;
        mAdapter = new ContrastNewEditAdapter(this, mDatasStand, mDatasCheck, mDatasPhoto, project_id, isPreview);
        mAdapter.userId = i_id;
        mAdapter.processId = process_id;
        processListAdapter = new ContrastEditAdapter2(this, mDatasStand, isPreview);
        processListAdapter.extraId = i_id;
        processListAdapter.processId = process_id;
        updateStatus(status);
        llContent.setOnClickListener(this);
        // Initial load. The screen opens on the remote tab backed by mAdapter, with the content
        // scroll view hidden.
        getData();
        pull_refresh_view.setVisibility(View.VISIBLE);
        mLvRemote.setAdapter(mAdapter);
        mSvContact.setVisibility(View.GONE);
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // No request is sent when there is no logged-in user.
        if (getNowUser() != null)
            ProtocolBill.getInstance().getInspectedCompanyShow(this, i_id, process_id);
    }

    /**
     * Latest reply from getInspectedCompanyShow; the lists below are copied out of it.
     */
    private InspectedShowModel data;

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_inspected_company_show".equals(model.getRequestcode())) {
            data = (InspectedShowModel) model.getResponse();
            // The lists are cleared and refilled instead of replaced, because the adapters hold
            // references to these exact list objects.
            mDatasStand.clear();
            mDatasStand.addAll(data.getStand_step());

            // Joins all process step descriptions with a blank line between them. For example, "a"
            // and "b" become "a\n\nb\n\n", which the trim below turns into "a\n\nb".
            StringBuffer sb = new StringBuffer();
            for (InspectedShowModel.StandStepModel standStepModel : mDatasStand) {
                sb.append(standStepModel.getDescription()).append("\n\n");
            }
            // drop the trailing separator
            if (!sb.toString().isEmpty())
                sb.setLength(sb.length() - 2);

            mEtContent.setText(sb.toString());
            // A non-empty server name replaces the intent title and keeps the preview or edit
            // suffix.
            if (!TextUtils.isEmpty(data.getName()))
                mTitle.setTitle(data.getName() + (isPreview ? "预览" : "编辑"));

            // The server status overrides the initial "0" and is passed on to mAdapter.
            status = data.getStatus();
            updateStatus(status);

            mDatasCheck.clear();
            mDatasCheck.addAll(data.getCheck_step());
            mDatasPhoto.clear();
            // For each check step, photo_data is scanned for entries whose task_item_id equals the
            // step id, and the last match wins. A step with no match gets a placeholder from
            // getPhotoDataModel so the indexes stay aligned. For example, steps A and B with a
            // photo only for B give [placeholder, photo of B].
            for (int i = 0; i < mDatasCheck.size(); i++) {
                InspectedShowModel.PhotoDataModel model1 = null;
                for (int j = 0; j < data.getPhoto_data().size(); j++) {
                    if (mDatasCheck.get(i).getId().equals(data.getPhoto_data().get(j).getTask_item_id())) {
                        model1 = data.getPhoto_data().get(j);
                    }
                }
                mDatasPhoto.add(model1 == null ? InspectedShowModel.getPhotoDataModel() : model1);
            }

            mStepLocale.clear();
            mStepLocale.addAll(data.getLocale_step());

            mAdapter.notifyDataSetChanged();
            contrastListAdapter.notifyDataSetChanged();
            processListAdapter.notifyDataSetChanged();
        } else if ("rq_task_item_del".equals(model.getRequestcode())) {
            getData();
        } else if ("rq_task_item_order".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Remembered so the add button knows which tab was last tapped.
        currentId = v.getId();
        switch (v.getId()) {
            // Each tab case shows its own underline, highlights its own label, greys the other two
            // labels and puts its adapter into the shared ListView.
            case R.id.rl_remote:
                mTitle.getRightText().setVisibility(View.VISIBLE);
                mViewRemote.setVisibility(View.VISIBLE);
                mViewLocale.setVisibility(View.GONE);
                mViewProcess.setVisibility(View.GONE);
                mViewRemote.setBackgroundColor(getResources().getColor(R.color.title_text_color_sel));
                mTvRemote.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mTvLocale.setTextColor(getResources().getColor(R.color.t66645c));
                mTvProcess.setTextColor(getResources().getColor(R.color.t66645c));
                pull_refresh_view.setVisibility(View.VISIBLE);
                mLvRemote.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mSvContact.setVisibility(View.GONE);
                break;
            case R.id.rl_locale:
                mTitle.getRightText().setVisibility(View.VISIBLE);
                mViewRemote.setVisibility(View.GONE);
                mViewLocale.setVisibility(View.VISIBLE);
                mViewProcess.setVisibility(View.GONE);
                mViewLocale.setBackgroundColor(getResources().getColor(R.color.title_text_color_sel));
                mTvRemote.setTextColor(getResources().getColor(R.color.t66645c));
                mTvLocale.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                mTvProcess.setTextColor(getResources().getColor(R.color.t66645c));
                pull_refresh_view.setVisibility(View.VISIBLE);
                mLvRemote.setAdapter(contrastListAdapter);
                mAdapter.notifyDataSetChanged();
                mSvContact.setVisibility(View.GONE);
                break;
            case R.id.rl_process:
                mTitle.getRightText().setVisibility(View.VISIBLE);
                mViewRemote.setVisibility(View.GONE);
                mViewLocale.setVisibility(View.GONE);
                mViewProcess.setVisibility(View.VISIBLE);
                mViewProcess.setBackgroundColor(getResources().getColor(R.color.title_text_color_sel));
                mTvRemote.setTextColor(getResources().getColor(R.color.t66645c));
                mTvLocale.setTextColor(getResources().getColor(R.color.t66645c));
                mTvProcess.setTextColor(getResources().getColor(R.color.title_text_color_sel));
                pull_refresh_view.setVisibility(View.VISIBLE);
                mLvRemote.setAdapter(processListAdapter);
                mAdapter.notifyDataSetChanged();
                mSvContact.setVisibility(View.GONE);
                break;
            // Opens a multi-line editor with no line limit, prefilled with the joined process step
            // descriptions.
            case R.id.ll_content:
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", mEtContent.getText().toString());
                map.put("title", "修改施工工序");
                map.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                map.put("maxLine", Integer.MAX_VALUE);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
                break;
        }
    }

    /**
     * Text returned by the content editor, which is submitted as a process step.
     */
    private String contant;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 24 is handled the same way as the three editor codes: an OK result
                // reloads everything.
                case 24:
                case REQUEST_CODE_EDIT_REMOTE:
                case REQUEST_CODE_EDIT_LOCALE:
                case REQUEST_CODE_EDIT_PROCESS:
                    getData();
                    break;
                case REQUEST_CODE_RETURN_TEXT:
                    // The text is sent through addStandStep with an empty second id, together with
                    // the current user's id and the task id.
                    contant = data.getStringExtra("data");
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().addStandStep
                            (this, process_id, "", getNowUser().getUserid(), i_id, contant);
                    break;
            }
        }
    }
}
