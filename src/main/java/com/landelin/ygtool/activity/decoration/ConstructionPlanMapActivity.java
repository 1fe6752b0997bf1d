/*
 * Shows the planned dates of every process on a month calendar, with a header that follows the
 * visible date. initViews turns the category list passed from the plan screen into calendar
 * markers once. The view callbacks only update the header labels. No request is sent here, so
 * onTaskSuccess has nothing to handle.
 */
package com.landelin.ygtool.activity.decoration;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.model.qualityline.QualityDetailsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.calendarview.Calendar;
import com.landelin.ygtool.widgets.calendarview.CalendarView;
import com.landelin.ygtool.widgets.calendarview.OnDateChangeListener;
import com.landelin.ygtool.widgets.calendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConstructionPlanMapActivity extends BaseProtocolActivity implements
        OnDateChangeListener, OnDateSelectedListener {

    private ArrayList<QualityDetailsModel> data;

    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;
    RelativeLayout mRelativeTool;
    CalendarView mCalendarView;
    TextView mTextCurrentDay;
    /**
     * Year shown by the calendar; onDateChange keeps it current so that the year view opens on it.
     */
    private int mYear;

    public ConstructionPlanMapActivity() {
        super(R.layout.act_construction_plan_map);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // List sent by the plan screen, with each category's processes already attached.
        data = (ArrayList<QualityDetailsModel>) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTextMonthDay = (TextView) $(R.id.tv_month_day);
        mTextYear = (TextView) $(R.id.tv_year);
        mTextLunar = (TextView) $(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) $(R.id.rl_tool);
        mCalendarView = (CalendarView) $(R.id.calendarView);
        mTextCurrentDay = (TextView) $(R.id.tv_current_day);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工视图");
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the month-day label switches to the year view and shows the year in that
                // label; onDateChange restores the normal header.
                mCalendarView.switchToYearView(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.scrollToToday();
            }
        });
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnDateChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        // Before any date change, the header shows the calendar's current day.
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" +
                mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        List<Calendar> calendars = new ArrayList<>();
        for(QualityDetailsModel qdm:data){
            for(ProcessModel pm:qdm.getProcess()){
                // A process with neither planned date gets no marker.
                if (pm.getPlan_start_time() == 0 && pm.getPlan_end_time() == 0) {
                    continue;
                }
                // When start and end are the same, a single marker shows just the process name.
                if(pm.getPlan_start_time() == pm.getPlan_end_time()){
                    Date start = new Date(pm.getPlan_start_time());
                    Calendar calendar = new Calendar();
                    calendar.setYear(DateUtil.formatDateToInt("yyyy", start));
                    calendar.setMonth(DateUtil.formatDateToInt("MM", start));
                    calendar.setDay(DateUtil.formatDateToInt("dd", start));
                    calendar.setScheme(pm.getName());
                    calendars.add(calendar);
                }else{
                    if (pm.getPlan_start_time() != 0) {
                        Date start = new Date(pm.getPlan_start_time());
                        Calendar calendar = new Calendar();
                        calendar.setYear(DateUtil.formatDateToInt("yyyy", start));
                        calendar.setMonth(DateUtil.formatDateToInt("MM", start));
                        calendar.setDay(DateUtil.formatDateToInt("dd", start));
                        // The start marker gets the start suffix only when an end date is also
                        // set; otherwise it shows the bare name.
                        calendar.setScheme(pm.getName()+(pm.getPlan_end_time()==0?"":"开始"));
                        calendars.add(calendar);
                    }
                    if(pm.getPlan_end_time() != 0){
                        if (pm.getPlan_start_time() != 0) {
                            // Fills each day between start and end with a blank marker, stepping
                            // 24 hours from the start. The loop stops on reaching the end's
                            // calendar day, even if d is still earlier in time. Example: with a
                            // start on day 1 at 08:00 and an end on day 2 at 20:00, d is day 2 at
                            // 08:00, which is before the end but on its day, so no blank marker is
                            // added and only the end marker follows.
                            for (long d = pm.getPlan_start_time() + 24 * 60 * 60 * 1000; d < pm.getPlan_end_time()
                                    && DateUtil.formatDateToInt("yyyyMMdd", new Date(d)) != DateUtil.formatDateToInt("yyyyMMdd", new Date(pm.getPlan_end_time())); d += 24 * 60 * 60 * 1000) {
                                Date now = new Date(d);
                                Calendar calendar = new Calendar();
                                calendar.setYear(DateUtil.formatDateToInt("yyyy", now));
                                calendar.setMonth(DateUtil.formatDateToInt("MM", now));
                                calendar.setDay(DateUtil.formatDateToInt("dd", now));
                                calendar.setScheme(" ");
                                calendars.add(calendar);
                            }
                        }
                        Date end = new Date(pm.getPlan_end_time());
                        Calendar calendar = new Calendar();
                        calendar.setYear(DateUtil.formatDateToInt("yyyy", end));
                        calendar.setMonth(DateUtil.formatDateToInt("MM", end));
                        calendar.setDay(DateUtil.formatDateToInt("dd", end));
                        // End marker: it gets the end suffix only when a start date is set.
                        calendar.setScheme(pm.getName()+(pm.getPlan_start_time()==0?"":"结束"));
                        calendars.add(calendar);
                    }
                }
            }
        }
        // All markers are passed to the calendar in one call.
        mCalendarView.setSchemeDate(calendars);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void onDateChange(int year, int month, int day, String year_str, String monthday_str) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        // Restores the normal header after the year view and stores the year in mYear for the next
        // switch.
        mTextMonthDay.setText(month + "月" + day + "日");
        mTextYear.setText(String.valueOf(year));
        mTextLunar.setText(year_str);
        mYear = year;
    }

    @Override
    public void onDateSelected(int year, int month, int day, String year_str, String monthday_str) {

    }

    @Override
    public void onYearChange(int year) {
        // In year view, the month-day label shows the year being browsed.
        mTextMonthDay.setText(String.valueOf(year));
    }
}
