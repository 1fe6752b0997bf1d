/*
 * Lets the user pick a start date and an end date with date-picker dialogs, then returns both to
 * the caller as seconds. The starting dates come in a HashMap extra "data", and dateToLong turns
 * them into millisecond stamps. Each onDateSet call replaces one stamp and its label, and
 * isStartTime decides which side the shared dialog edits. On save the two stamps are checked, the
 * labels are parsed again, and a HashMap with content_title, startTime and endTime goes into the
 * result Intent before the activity finishes.
 */
package com.landelin.ygtool.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.landelin.ygtool.R;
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

public class ReturnTimeActivity extends BaseProtocolActivity implements View.OnClickListener{
    private String title;
    private View ll_start_time;
    private TextView tv_start_time;
    private View ll_end_time;
    private TextView tv_end_time;
    private String start_time;
    private String end_time;
    /**
     * Chooses which side the shared date dialog writes to; onClick sets it before every showTime
     * call.
     */
    private boolean isStartTime = true;
    private boolean isShowTime=false;
    private String currentStartTime = "0";
    private String currentEndTime = "0";
    /**
     * A stamp of 0 means no date has been chosen yet: showTime then opens on today, and saving is
     * refused.
     */
    private Long currentStartTimeStamp = 0L;
    private Long currentEndTimeStamp = 0L;


    public ReturnTimeActivity(){
        super(R.layout.act_maintenance_time);
    }

    @Override
    public void getIntentData() {
        // Expects start_time and end_time in the yyyy/M/d form that dateToLong reads; a missing
        // key leaves its stamp at 0.
        HashMap<String,String> params = (HashMap<String, String>)getIntent().getSerializableExtra("data");
        title = params.get("title");
        start_time = params.get("start_time");
        end_time = params.get("end_time");
        if (start_time!=null){
            currentStartTimeStamp = dateToLong(start_time);
        }
        if (end_time!=null){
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
        // The labels show the passed-in strings and are parsed again on save, so their text must
        // stay in yyyy/M/d form.
        tv_start_time.setText(start_time);
        tv_end_time.setText(end_time);
    }

    @Override
    protected String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_start_time:
                isStartTime=true;
                showTime();
                break;
            case R.id.ll_end_time:
                isStartTime=false;
                showTime();
                break;
            case R.id.tv_right:
                // The order check runs first, so with only a start date set, the end stamp of 0 is
                // smaller and this message shows rather than the next one.
                if (currentEndTimeStamp<currentStartTimeStamp){
                    ToastUtils.show(ReturnTimeActivity.this,"结束时间不能小于开始时间！");
                    return;
                }
                if (currentStartTimeStamp==0 || currentEndTimeStamp==0){
                    ToastUtils.show(ReturnTimeActivity.this,"请设置开始时间和结束时间！");
                    return;

                }
                Intent intent = new Intent();
                Map<String,String> params = new HashMap<>();
                params.put("content_title",title);
                // The labels are parsed again and divided by 1000 to give seconds, e.g. a stamp of
                // 1700000000000 ms becomes "1700000000".
                params.put("startTime",""+dateToLong(tv_start_time.getText().toString())/1000);
                params.put("endTime",""+dateToLong(tv_end_time.getText().toString())/1000);
                intent.putExtra("data", (Serializable) params);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }
    public void showTime() {
        isShowTime = true;
        // The Calendar only splits the chosen stamp into year, month and day, so the dialog opens
        // on the stored date, or on today when the stamp is 0.
        Calendar date = Calendar.getInstance(Locale.CHINA);
        Date dateTime = new Date();
        if (isStartTime){
            dateTime.setTime(currentStartTimeStamp == 0 ? System.currentTimeMillis() : currentStartTimeStamp);
        }else {
            dateTime.setTime(currentEndTimeStamp == 0 ? System.currentTimeMillis() : currentEndTimeStamp);
        }
        date.setTime(dateTime);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH);
        int day = date.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                ReturnTimeActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i,
                                  int j, int k) {
                if (isStartTime) {
                    // The flag is cleared once a start date is picked; each row click sets it
                    // again before a new dialog opens.
                    isStartTime = false;
                    // DatePicker months are zero-based, hence j + 1: with j = 0 and k = 5 in year
                    // i the label becomes i + "/1/5", which the yyyy/M/d pattern accepts.
                    currentStartTime = i+"/"+(j + 1)+"/"+k;
                    currentStartTimeStamp = dateToLong(currentStartTime);
                    tv_start_time.setText(currentStartTime);
                }else{
                    currentEndTime = i+"/"+(j + 1)+"/"+k;
                    currentEndTimeStamp = dateToLong(currentEndTime);
                    tv_end_time.setText(currentEndTime);
                }


            }
        // /设置初始日期
        }, year, month, day);
        datePickerDialog.show();
    }
    public static Long dateToLong(String date){
        Long aLong = 0L;
        // "0" counts as no date and returns 0 without parsing.
        if ("0".equals(date)) {
            aLong = 0L;
        } else {
            // Parses in the default time zone, so the result is local midnight of that day;
            // single-digit months and days are accepted because the pattern uses M and d.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/M/d");
            Date date1 = null;
            try {
                date1 = formatter.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long time = date1.getTime();
            aLong = Long.valueOf( time );
        }
        return aLong;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
