/*
 * Edits one procurement plan, new or existing, and saves it to or deletes it from the server. The
 * model from the intent sets the mode: a plan with no id is new. Dates are kept as Unix seconds in
 * currentStartTimeStamp and currentEndTimeStamp, while the model stores milliseconds. They are
 * therefore divided by 1000 on load and multiplied by 1000 again for display. Saving sends the
 * name, the content and both stamps. A "rq_modify" or "rq_delete" reply returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.landelin.ygtool.activity.cost;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.cost.ProcurementPlanModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProcurementPlanAddActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_content;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private View btnDelete;

    private Dialog dialog;
    /**
     * Two-line display pattern, with the year on the first line and the month and day on the
     * second.
     */
    private String timeFormat = "yyyy年\nMM月dd日";
    private String costImage = "";
    private ProcurementPlanModel ppm;
    private String category_id = "";
    /**
     * Set once in getIntentData. It selects between the create and update forms of the save
     * request.
     */
    private boolean isNew = false;

    /**
     * Stays true from showTime until the first onDateSet call, so a picker that reports its date
     * more than once is handled only once.
     */
    private boolean isShowTime = false;
    /**
     * Tells the shared picker callback which field the chosen date belongs to.
     */
    private boolean isStartTime = true;
    private String currentStartTime = "";
    private long currentStartTimeStamp = 0;
    private String currentEndTime = "";
    private long currentEndTimeStamp = 0;

    public ProcurementPlanAddActivity() {
        super(R.layout.act_procurement_plan_add);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        ppm = (ProcurementPlanModel) getIntent().getSerializableExtra("data");
        // A null id and an empty id both count as a new plan.
        if (ppm.getId() == null || ppm.getId().isEmpty()) {
            isNew = true;
        } else {
            isNew = false;
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        et_name = (EditText) $(R.id.et_name);
        et_content = (EditText) $(R.id.et_content);
        tv_start_time = (TextView) $(R.id.tv_start_time);
        tv_end_time = (TextView) $(R.id.tv_end_time);
        btnDelete = $(R.id.btn_delete);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("新建");
        mTitle.setTitleBackground(R.color.btn_bg);
        mTitle.getTitleLine().setBackgroundResource(R.color.btn_bg);
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    // Operation "1" creates a plan and sends an empty id; "2" updates the plan
                    // with this id. Both stamps are sent as seconds.
                    ProtocolBill.getInstance().saveMaterialPlan(ProcurementPlanAddActivity.this, isNew ? "1" : "2", isNew ? "" : ppm.getId(), ppm.getUser_id(), ppm.getProject_id(), category_id, et_name.getText().toString(), "", "", "", et_content.getText().toString(), currentStartTimeStamp + "", currentEndTimeStamp + "", "");
                }
            }
        });
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Both fields show today's date only as a hint. Their text stays empty until a date is
        // set, and check relies on that text to require a date.
        String now = DateUtil.formatDateTimeWithPattern(System.currentTimeMillis(), timeFormat);
        tv_start_time.setHint(now);
        tv_end_time.setHint(now);
        if (!isNew) {
            et_name.setText(ppm.getName());
            et_content.setText(ppm.getDescription());
            // The model's times are in milliseconds, while this screen keeps seconds.
            currentStartTimeStamp = ppm.getStart_time() / 1000;
            currentEndTimeStamp = ppm.getEnd_time() / 1000;
            upTime();
        } else {
            btnDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Tests the fields in order and shows a toast only for the first problem, so an empty name
     * hides a missing date. Returns true only when all four fields are filled. A date field counts
     * as filled once upTime has written its text.
     */
    private boolean check() {
        boolean isCheck = false;
        if (et_name.getText().toString().isEmpty()) {
            showToast("请输入标题");
        } else if (et_content.getText().toString().isEmpty()) {
            showToast("请输入采购内容");
        } else if (tv_start_time.getText().toString().isEmpty()) {
            showToast("请设置采购开始时间");
        } else if (tv_end_time.getText().toString().isEmpty()) {
            showToast("请设置采购结束时间");
        } else {
            isCheck = true;
        }
        return isCheck;
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Both replies end the screen the same way. ProcurementPlanActivity reloads its list when
        // it receives this RESULT_OK.
        if ("rq_modify".equals(result.getRequestcode())) {
            setResult(RESULT_OK);
            finish();
        } else if ("rq_delete".equals(result.getRequestcode())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time:
                isStartTime = true;
                showTime();
                break;
            case R.id.tv_end_time:
                isStartTime = false;
                showTime();
                break;
            case R.id.btn_delete:
                // The delete button is hidden for new plans, and this check also keeps a new plan
                // from sending a delete without an id.
                if (!isNew) {
                    DialogUtil.createConfirmDialog(this, "删除", "确认删除采购计划", "确定", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isControl.add(false);
                            showDialog();
                            ProtocolBill.getInstance().deleteMaterialPlan(ProcurementPlanAddActivity.this, ppm.getUser_id(), ppm.getProject_id(), ppm.getId());
                            dissDialog();
                        }
                    }).show();
                }
                break;
        }
    }

    public void showTime() {
        isShowTime = true;
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // The picker opens on the model's saved date, or on today when that time is 0.
        Date currentTime = isStartTime ? ppm.getStart_time() == 0 ? new Date() : new Date(ppm.getStart_time()) : ppm.getEnd_time() == 0 ? new Date() : new Date(ppm.getEnd_time());
        cal.setTime(currentTime);
        int cyear = cal.get(Calendar.YEAR);
        int cmomth = cal.get(Calendar.MONTH);
        int cday = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(ProcurementPlanAddActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                if (isShowTime) {
                    isShowTime = false;
                    // The picker's month is zero-based, so index 8 becomes "/09" and index 9
                    // becomes "/10". Days below 10 also get a leading zero. The string is then
                    // parsed by DateUtil.parseToMillis and cut down to seconds.
                    String time = year + (month < 9 ? "/0" : "/") + (month + 1) + (day < 10 ? "/0" : "/") + day;
                    if (isStartTime) {
                        currentStartTime = time;
                        currentStartTimeStamp = DateUtil.parseToMillis(currentStartTime) / 1000;
                        // A value equal to the model's shows a toast; the label still follows
                        // the pick, so it shows what is saved.
                        if (ppm.getStart_time() / 1000 == currentStartTimeStamp) {
                            showToast("设置时间与当前时间相同");
                        }
                    } else {
                        currentEndTime = time;
                        currentEndTimeStamp = DateUtil.parseToMillis(currentEndTime) / 1000;
                        if (ppm.getEnd_time() / 1000 == currentEndTimeStamp) {
                            showToast("设置时间与当前时间相同");
                        }
                    }
                    upTime();
                }
            }
        }, cyear, cmomth, cday);
        // A date already picked on this screen for the other end limits the picker, so a start
        // can't fall after the end and an end can't fall before the start. Dates loaded from the
        // model set no limit.
        if (isStartTime) {
            if (!currentEndTime.isEmpty() && !"未设置".equals(currentEndTime)) {
                picker.getDatePicker().setMaxDate(DateUtil.parseToMillis(currentEndTime));
            }
        } else {
            if (!currentStartTime.isEmpty() && !"未设置".equals(currentStartTime)) {
                picker.getDatePicker().setMinDate(DateUtil.parseToMillis(currentStartTime));
            }
        }
        picker.show();
    }

    /**
     * A zero stamp means the date is unset, so that field keeps its empty text and today's hint.
     */
    private void upTime() {
        if (currentStartTimeStamp != 0) {
            tv_start_time.setText(DateUtil.formatDateTimeWithPattern(currentStartTimeStamp * 1000, timeFormat));
        }
        if (currentEndTimeStamp != 0) {
            tv_end_time.setText(DateUtil.formatDateTimeWithPattern(currentEndTimeStamp * 1000, timeFormat));
        }
    }
}
