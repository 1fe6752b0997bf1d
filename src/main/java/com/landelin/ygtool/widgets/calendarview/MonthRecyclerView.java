/*
 * Shows one year as twelve month cells in a three-column grid. setYear and setSchemes store their
 * value and rebind every cell. Binding reads the shared year and schemes to build the label, the
 * accent for today's month and the count of scheme days, and sizes each cell to a quarter of the
 * view height. Tapping a cell reports its year and month to whatever listener is set at that
 * moment. A change of height rebinds the cells so that they follow it.
 */
package com.landelin.ygtool.widgets.calendarview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The twelve months of one year in a grid of three columns. Each month shows how many of its days
 * have schemes, and the current month is drawn in the accent colour. Tapping a month tells the
 * {@link OnMonthSelectedListener}.
 */
public class MonthRecyclerView extends RecyclerView {

    private static final int ACCENT_COLOR = 0xffff8033;

    private int year;
    private List<Calendar> schemes;
    private OnMonthSelectedListener monthSelectedListener;

    public MonthRecyclerView(Context context) {
        this(context, null);
    }

    public MonthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new MonthAdapter());
    }

    void setYear(int year) {
        this.year = year;
        getAdapter().notifyDataSetChanged();
    }

    void setSchemes(List<Calendar> schemes) {
        this.schemes = schemes;
        getAdapter().notifyDataSetChanged();
    }

    void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.monthSelectedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // post runs the rebind after the current size change, when getHeight() already returns the
        // new height that onBindViewHolder divides.
        if (h != oldh) {
            // The month cells share the height, four rows of three.
            post(new Runnable() {
                @Override
                public void run() {
                    getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /** Days of the month (1 to 12) that have at least one scheme. */
    private int schemeDays(int month) {
        if (schemes == null) {
            return 0;
        }
        // A set, so several schemes on one day count once: schemes on the 3rd, the 3rd again and
        // the 9th give 2.
        Set<Integer> days = new HashSet<>();
        for (Calendar calendar : schemes) {
            if (calendar.getYear() == year && calendar.getMonth() == month) {
                days.add(calendar.getDay());
            }
        }
        return days.size();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {

        @Override
        public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            TextView name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            TextView count = new TextView(parent.getContext());
            count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            count.setTextColor(0xff888888);
            count.setGravity(Gravity.CENTER);
            cell.addView(count);
            cell.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(64)));
            return new MonthHolder(cell, name, count);
        }

        @Override
        public void onBindViewHolder(MonthHolder holder, int position) {
            // Position 0 to 11 maps to month 1 to 12.
            final int month = position + 1;
            // Today is read at each bind, so the accent follows the clock whenever the cells are
            // bound again.
            java.util.Calendar today = java.util.Calendar.getInstance();
            boolean current = year == today.get(java.util.Calendar.YEAR)
                    && month == today.get(java.util.Calendar.MONTH) + 1;
            holder.name.setText(month + "月");
            holder.name.setTextColor(current ? ACCENT_COLOR : 0xff333333);
            int days = schemeDays(month);
            holder.count.setText(days > 0 ? days + "天有安排" : "");
            // With no scheme days the count line is GONE, so it takes no space in the vertical
            // layout.
            holder.count.setVisibility(days > 0 ? VISIBLE : GONE);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // getHeight() is 0 before the first layout, so the 56 dp floor applies. A view 1000 px
            // tall gives 250 px cells, and the four rows fill it.
            params.height = Math.max(dp(56), getHeight() / 4);
            holder.itemView.setLayoutParams(params);
            // The listener is set again at each bind because a recycled holder may now show
            // another month; month is captured per bind.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monthSelectedListener != null) {
                        monthSelectedListener.onMonthSelected(year, month);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }

    private static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        MonthHolder(View itemView, TextView name, TextView count) {
            super(itemView);
            this.name = name;
            this.count = count;
        }
    }

    /** Told the year and month (1 to 12) of a tapped month. */
    public interface OnMonthSelectedListener {
        void onMonthSelected(int year, int month);
    }
}
