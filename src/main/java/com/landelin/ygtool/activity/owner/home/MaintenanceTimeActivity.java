/*
 * Lets the user choose a start date and an end date and returns both as epoch seconds.
 * getIntentData reads the starting labels, the picker bounds and the title from a string map
 * passed as "data". Each "yyyy/M/d" label is turned into a millisecond stamp, and a stamp of 0
 * means "not set". showTime opens a DatePickerDialog for whichever side isStartTime selects. The
 * dialog callback writes that side's label and stamp. Saving checks that the dates are in order
 * and both set, then re-parses the labels and returns them in a map with the title.
 */
package com.landelin.ygtool.activity.owner.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MaintenanceTimeActivity extends BaseProtocolActivity implements View.OnClickListener {

    private View ll_start_time, ll_end_time;
    private TextView tv_start_time, tv_end_time;
    private String title, start_time, end_time, min_time, max_time;
    /**
     * Chooses which side showTime and the picker callback act on. The row clicks set it before
     * each dialog, and picking a start date clears it.
     */
    private boolean isStartTime = true;
    private boolean isShowTime = false;
    /**
     * The string "0" and the stamp 0 both mean "not set": dateToLong maps "0" to 0, and the save
     * check and the picker bounds treat 0 as absent.
     */
    private String currentStartTime = "0", currentEndTime = "0";
    private Long currentStartTimeStamp = 0L, currentEndTimeStamp = 0L;

    public MaintenanceTimeActivity() {
        super(R.layout.act_maintenance_time);
    }

    @Override
    public void getIntentData() {
        Map<String, String> tempMap = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        title = tempMap.get("title");
        start_time = tempMap.get("start_time");
        end_time = tempMap.get("end_time");
        min_time = tempMap.get("min_time");
        max_time = tempMap.get("max_time");
        // Incoming dates must be in the "yyyy/M/d" form that dateToLong parses. A missing key
        // leaves the stamp at 0.
        if (start_time != null) {
            currentStartTimeStamp = dateToLong(start_time);
        }
        if (end_time != null) {
            currentEndTimeStamp = dateToLong(end_time);
        }
    }

    @Override
    public void findIds() {
        ll_start_time = findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        ll_end_time = findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(this);

        ll_start_time.setOnClickListener(this);
        ll_end_time.setOnClickListener(this);

        tv_start_time.setText(start_time);
        tv_end_time.setText(end_time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_time:
                isStartTime = true;
                showTime();
                break;
            case R.id.ll_end_time:
                isStartTime = false;
                showTime();
                break;
            // The title bar's save text.
            case R.id.tv_right:
                // The ordering check runs first. So if a start date is set and no end date (end
                // stamp 0), the user sees the ordering message rather than the prompt to set both.
                if (currentEndTimeStamp < currentStartTimeStamp) {
                    ToastUtils.show(MaintenanceTimeActivity.this, "结束时间不能小于开始时间！");
                    return;
                }

                if (currentStartTimeStamp != 0 && currentEndTimeStamp != 0) {
                    Intent intent = new Intent();
                    Map<String, String> map = new HashMap<>();
                    map.put("content_title", title);
                    // Values are re-read from the labels and sent as whole seconds, e.g.
                    // 86,400,000 ms becomes "86400". They go back as strings in a Serializable
                    // HashMap under "data".
                    map.put("startTime",
                            "" + (dateToLong(tv_start_time.getText().toString()) / 1000));
                    map.put("endTime", "" + (dateToLong(tv_end_time.getText().toString()) / 1000));
                    intent.putExtra("data", (Serializable) map);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(MaintenanceTimeActivity.this, "请设置开始时间和结束时间！");
                }
                break;
        }
    }

    /**
     * 展示日期
     */
    public void showTime() {
        isShowTime = true;
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        Date date = new Date();
        // The dialog opens on that side's stored date, or on today when that side is unset.
        if (isStartTime) {
            if (currentStartTimeStamp == 0) {
                date = new Date();
            } else {
                date = new Date(currentStartTimeStamp);
            }
        } else {
            if (currentEndTimeStamp == 0) {
                date = new Date();
            } else {
                date = new Date(currentEndTimeStamp);
            }
        }
        ca.setTime(date);
        int year = ca.get(Calendar.YEAR);//获取年份
        // Calendar months are zero-based, which is what DatePickerDialog expects, so no adjustment
        // is made here.
        int month = ca.get(Calendar.MONTH);//获取月份
        int day = ca.get(Calendar.DATE);//获取日

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int dayOfMonth) {
                if (isStartTime) {
                    isStartTime = false;
                    // The picker month is zero-based, so month 0 is written as "1". The text has
                    // no zero padding, which matches the "yyyy/M/d" pattern dateToLong parses.
                    currentStartTime = year + "/" + (month + 1) + "/" + dayOfMonth;
                    currentStartTimeStamp = dateToLong(currentStartTime);
                    tv_start_time.setText(currentStartTime);
                } else {
                    currentEndTime = year + "/" + (month + 1) + "/" + dayOfMonth;
                    currentEndTimeStamp = dateToLong(currentEndTime);
                    tv_end_time.setText(currentEndTime);
                }


            }
        }, year, month, day);
        // min_time and max_time are millisecond epoch strings from the intent, and they bound both
        // pickers.
        if (min_time != null) {
            dialog.getDatePicker().setMinDate(Long.parseLong(min_time));
        }
        if (max_time != null) {
            dialog.getDatePicker().setMaxDate(Long.parseLong(max_time));
        }
        // These bounds are set after the intent bounds, so the other side's chosen date replaces
        // them. The start picker can go no later than the chosen end, and the end picker no
        // earlier than the chosen start.
        if (isStartTime) {
            if (currentEndTimeStamp != 0) {
                dialog.getDatePicker().setMaxDate(currentEndTimeStamp);
            }
        } else {
            if (currentStartTimeStamp != 0) {
                dialog.getDatePicker().setMinDate(currentStartTimeStamp);
            }
        }
        dialog.show();
    }

    /**
     * Parses "yyyy/M/d" as midnight in the default time zone and returns epoch milliseconds. The
     * literal "0" short-circuits to 0 as the unset marker.
     */
    public static Long dateToLong(String date) {
        if ("0".equals(date)) {
            return 0L;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d");
        Date dates = null;
        try {
            dates = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dates.getTime();
    }
}
