/*
 * Shows a month calendar as a ViewPager with one CalendarCardView page per month, plus a weekday
 * header and a SelectLayout year picker that takes their place. Colors, the year range and the
 * scheme text come from XML attributes. The year range is then widened around the current year,
 * and a page index maps to year index / 12 + minYear and month index % 12 + 1. Page changes and
 * year changes are reported to the OnDateChangeListener. A month chosen in the picker brings the
 * pager back at that month through showCalendarPage. The selected day, the schemes and the
 * listeners are kept here and handed to each page as it is created.
 */
package com.landelin.ygtool.widgets.calendarview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;

import java.util.Date;
import java.util.List;

public class CalendarView extends FrameLayout {

    private ViewPager viewPager;
    private LinearLayout weekLayout;
    private int curYear;
    private int curMonth;
    private int curDay;
    private Calendar selectedCalendar;
    private int selectedBgColor;
    private int selectedTextColor;
    private int weekBgColor;
    private int weekTextColor;
    private int textColor;
    private int schemeColor;
    /**
     * The current scheme list. Pages created later read it in instantiateItem, and setSchemeDate
     * also pushes it to the pages that already exist.
     */
    private List<Calendar> schemes;
    private int disabledColor;
    private String schemeText;
    private OnCalendarSelectListener calendarSelectListener;
    private OnDateChangeListener dateChangeListener;
    private OnDateSelectedListener dateSelectedListener;
    private SelectLayout selectLayout;
    private int minYear;
    private int maxYear;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        selectedTextColor = typedArray.getColor(R.styleable.CalendarView_selectedTextColor, 0xffff0000);
        selectedBgColor = typedArray.getColor(R.styleable.CalendarView_selectedBackground, 0xffff0000);
        weekBgColor = typedArray.getColor(R.styleable.CalendarView_weekBackground, 0xffffffff);
        weekTextColor = typedArray.getColor(R.styleable.CalendarView_weekTextColor, 0xffff0000);
        schemeColor = typedArray.getColor(R.styleable.CalendarView_schemeColor, 0x50cfcfcf);
        textColor = typedArray.getColor(R.styleable.CalendarView_dayTextColor, 0xff111111);
        disabledColor = typedArray.getColor(R.styleable.CalendarView_disabledTextColor, 0xff888888);
        minYear = typedArray.getInt(R.styleable.CalendarView_minYear, 2010);
        maxYear = typedArray.getInt(R.styleable.CalendarView_maxYear, 2050);
        schemeText = typedArray.getString(R.styleable.CalendarView_schemeText);
        // Years are clamped to 1900..2099 before initView widens the range around today. For
        // example, an attribute of 1850 becomes 1900.
        if (minYear <= 1900) {
            minYear = 1900;
        }
        if (maxYear >= 2099) {
            maxYear = 2099;
        }
        typedArray.recycle();
        // initView runs after the attributes are read, because it uses minYear, maxYear and the
        // colors to build the pages.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_view, this, true);

        viewPager = (ViewPager) findViewById(R.id.vp_calendar);
        weekLayout = (LinearLayout) findViewById(R.id.ll_week);
        selectLayout = (SelectLayout) findViewById(R.id.selectLayout);
        weekLayout.setBackgroundColor(weekBgColor);
        for (int i = 0; i < weekLayout.getChildCount(); i++) {
            TextView week = (TextView) weekLayout.getChildAt(i);
            week.setTextColor(weekTextColor);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (dateChangeListener != null) {
                    // Inverse of the position formula. With minYear 2010, page 170 gives 2010 + 14
                    // = 2024 and month 170 % 12 + 1 = 3.
                    int year = position / 12 + minYear;
                    int month = position % 12 + 1;
                    // The reported day is always the 1st. The third element of
                    // CalendarUtil.convertDate's result for that day is passed to getDayName.
                    int[] ints = CalendarUtil.convertDate(year, month, 1);
                    dateChangeListener.onDateChange(year, month, 1,
                            CalendarUtil.getDayName(ints[2]), "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        selectLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (dateChangeListener != null) {
                    // The year picker's pages are indexed from minYear, so page 0 is minYear.
                    dateChangeListener.onYearChange(position + minYear);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pages report taps through this inner listener, so selectedCalendar holds the last tapped
        // day and pages created later are marked with it.
        calendarSelectListener = new OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar) {
                selectedCalendar = calendar;
            }
        };

        selectedCalendar = new Calendar();
        Date date = new Date();
        // DateFormatUtil gives the month as 1-based "MM", which matches the "- 1" in the page
        // position formula.
        selectedCalendar.setYear(DateFormatUtil.formatToInt("yyyy", date));
        selectedCalendar.setMonth(DateFormatUtil.formatToInt("MM", date));
        selectedCalendar.setDay(DateFormatUtil.formatToInt("dd", date));
        curYear = selectedCalendar.getYear();
        // The range always includes today. If minYear is after the current year it drops to the
        // current year, and if maxYear is at or before the current year it becomes the current
        // year + 2. For example, with the current year 2024 and maxYear 2020, maxYear becomes
        // 2026.
        minYear = minYear >= curYear ? curYear : minYear;
        maxYear = maxYear <= curYear ? curYear + 2 : maxYear;
        selectLayout.setYearRange(minYear, maxYear);

        curMonth = selectedCalendar.getMonth();
        curDay = selectedCalendar.getDay();
        // One pager page per month, counted from January of minYear
        int position = (selectedCalendar.getYear() - minYear) * 12 + selectedCalendar.getMonth() - 1;

        CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter();
        viewPager.setAdapter(calendarPagerAdapter);
        viewPager.setCurrentItem(position);

        selectLayout.setOnMonthSelectedListener(new MonthRecyclerView.OnMonthSelectedListener() {
            @Override
            public void onMonthSelected(int year, int month) {
                int position = (year - minYear) * 12 + month - 1;
                showCalendarPage(position);
            }
        });
    }

    public int getCurDay() {
        return curDay;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurYear() {
        return curYear;
    }

    /**
     * Over 180 ms the weekday header slides up by its own height and the pager shrinks to scale 0.
     * Only when the header's animation ends are the views swapped and the picker moved to the
     * year.
     */
    public void switchToYearView(final int year) {
        weekLayout.animate().translationY(-weekLayout.getHeight())
                .setInterpolator(new LinearInterpolator())
                .setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weekLayout.setVisibility(GONE);
                selectLayout.setVisibility(VISIBLE);
                selectLayout.selectYear(year);
            }
        });

        // The listener set here stays on the pager's animator. showCalendarPage sets a new one, so
        // its own animation end does not hide the pager again.
        viewPager.animate().scaleX(0).scaleY(0).setDuration(180)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        viewPager.setVisibility(GONE);
                    }
                });
    }

    public void scrollToToday() {
        // Uses the same position formula with the year and month saved at start-up, not the last
        // selected day.
        viewPager.setCurrentItem((curYear - minYear) * 12 + curMonth - 1);
    }

    /**
     * Reverses switchToYearView. The views are made visible first so that the scale and
     * translation animations can be seen, and the new listeners replace the ones that hid the
     * views.
     */
    public void showCalendarPage(int position) {
        selectLayout.setVisibility(GONE);
        weekLayout.setVisibility(VISIBLE);
        viewPager.setVisibility(VISIBLE);
        viewPager.setCurrentItem(position, true);
        weekLayout.animate().translationY(0)
                .setInterpolator(new LinearInterpolator())
                .setDuration(180).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weekLayout.setVisibility(VISIBLE);
            }
        });

        viewPager.animate().scaleX(1f).scaleY(1f).setDuration(180)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        viewPager.setVisibility(VISIBLE);
                    }
                });
    }

    public void setOnDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    /**
     * Only pages the pager currently holds are updated here. Pages created afterwards take the
     * schemes from the field in instantiateItem.
     */
    public void setSchemeDate(List<Calendar> schemes) {
        this.schemes = schemes;
        selectLayout.setSchemes(schemes);
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            // The cast holds because this adapter adds only CalendarCardView children to the
            // pager.
            CalendarCardView calendarCardView = (CalendarCardView) viewPager.getChildAt(i);
            calendarCardView.setSchemes(schemes);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    private class CalendarPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // There are 12 pages per year from January of minYear. With 2010..2050 that makes 480
            // pages, and the last one is December 2049.
            return (maxYear - minYear) * 12;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity with the key is
            // enough here.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int year = position / 12 + minYear;
            int month = position % 12 + 1;
            CalendarCardView calendarCardView = new CalendarCardView(getContext(), null);
            calendarCardView.setColors(schemeColor, textColor);
            calendarCardView.setInnerListener(calendarSelectListener);
            calendarCardView.setSchemes(schemes);
            calendarCardView.setScheme(schemeText);

            // The tag stores the page position as an Integer.
            calendarCardView.setTag(Integer.valueOf(position));
            calendarCardView.setOnDateSelectedListener(dateSelectedListener);
            calendarCardView.showMonth(year, month);
            // The selection is set after showMonth has laid out the month.
            calendarCardView.setSelectedCalendar(selectedCalendar);
            calendarCardView.setOnDateChangeListener(dateChangeListener);
            calendarCardView.setSelectedColors(selectedBgColor, selectedTextColor);
            container.addView(calendarCardView);
            return calendarCardView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((CalendarCardView) object);
        }
    }

    interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar);
    }
}
