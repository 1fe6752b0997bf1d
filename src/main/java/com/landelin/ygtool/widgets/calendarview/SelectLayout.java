/*
 * Pages through years with one MonthRecyclerView per page, where page p shows year minYear + p.
 * Schemes and the month listener are stored here for pages made later and are also pushed to the
 * pages that already exist. Changing the year range rebuilds every page, and selectYear jumps to a
 * year's page without animation.
 */
package com.landelin.ygtool.widgets.calendarview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The year picker of {@link CalendarView}: one page per year, from the lowest year of the range
 * up to but not including the highest, each page a {@link MonthRecyclerView} of that year's
 * months.
 */
public class SelectLayout extends ViewPager {

    /**
     * The default range gives 40 pages, 2010 to 2049.
     */
    private int minYear = 2010;
    private int maxYear = 2050;
    private List<Calendar> schemes;
    private MonthRecyclerView.OnMonthSelectedListener monthSelectedListener;

    public SelectLayout(Context context) {
        this(context, null);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new YearAdapter());
    }

    void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
        getAdapter().notifyDataSetChanged();
    }

    /** Turns to the page of year, at once. */
    void selectYear(int year) {
        // Clamped to the pages that exist: with the default range, 2060 goes to page 39 (2049) and
        // 2000 goes to page 0.
        int page = Math.max(0, Math.min(year - minYear, getAdapter().getCount() - 1));
        setCurrentItem(page, false);
    }

    void setSchemes(List<Calendar> schemes) {
        this.schemes = schemes;
        // The pager holds as children only the pages it currently keeps; the stored field reaches
        // pages created later in instantiateItem.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MonthRecyclerView) {
                ((MonthRecyclerView) getChildAt(i)).setSchemes(schemes);
            }
        }
    }

    void setOnMonthSelectedListener(MonthRecyclerView.OnMonthSelectedListener listener) {
        this.monthSelectedListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MonthRecyclerView) {
                ((MonthRecyclerView) getChildAt(i)).setOnMonthSelectedListener(listener);
            }
        }
    }

    private class YearAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Never fewer than one page: when maxYear is not above minYear, the single page shows
            // minYear.
            return Math.max(1, maxYear - minYear);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthRecyclerView months = new MonthRecyclerView(container.getContext());
            months.setYear(minYear + position);
            months.setSchemes(schemes);
            months.setOnMonthSelectedListener(monthSelectedListener);
            container.addView(months);
            return months;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged remove each page and call instantiateItem
         * again, so the new years take effect.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the year range changes.
            return POSITION_NONE;
        }
    }
}
