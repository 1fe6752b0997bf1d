/*
 * Lays out and fills a month grid. showMonth works out the first weekday, the day count and the
 * lunar day names. refresh then maps each of the 42 cells to a day number, hides cells outside the
 * month and gives each visible cell its day, lunar name, joined scheme note and colours. Every
 * setter calls refresh, which does nothing until showMonth has set a month. A tap moves the
 * selected Calendar to the tapped day, refreshes every sibling month view under the same parent
 * and then tells the three listeners.
 */
package com.landelin.ygtool.widgets.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * One month of {@link CalendarView}: six rows of seven {@link CellView}s, Sunday first. Days of
 * other months are left blank. Each day shows the schemes set for it, and the selected day is
 * drawn on a circle.
 */
public class CalendarCardView extends ViewGroup {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;
    private static final int LUNAR_COLOR = 0xff888888;

    /**
     * Filled row by row: cell i sits at column i % 7 and row i / 7, and stands for day i -
     * firstWeekday + 1.
     */
    private final CellView[] cells = new CellView[COLUMNS * ROWS];
    private int year;
    private int month;
    /**
     * 0 for Sunday to 6 for Saturday; it is also the number of blank cells before day 1.
     */
    private int firstWeekday;
    private int monthDays;
    /** Lunar day names of the shown month, index 0 for day 1. */
    private String[] lunarNames = new String[0];
    private List<Calendar> schemes;
    private String defaultScheme;
    private Calendar selectedCalendar;
    private int schemeColor = 0x50cfcfcf;
    private int textColor = 0xff111111;
    private int selectedBgColor = 0x50cfcfcf;
    private int selectedTextColor = 0xffff0000;
    private CalendarView.OnCalendarSelectListener innerListener;
    private OnDateSelectedListener dateSelectedListener;
    private OnDateChangeListener dateChangeListener;

    public CalendarCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cells.length; i++) {
            final int index = i;
            CellView cell = new CellView(context);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // firstWeekday is read at tap time, so the same cell maps to another day after
                    // showMonth. Example: with firstWeekday 3, cell 10 is day 8.
                    onDayClick(index - firstWeekday + 1);
                }
            });
            cells[i] = cell;
            addView(cell);
        }
    }

    /**
     * @param schemeColor colour of the scheme circle
     * @param textColor   colour of the day numbers
     */
    void setColors(int schemeColor, int textColor) {
        this.schemeColor = schemeColor;
        this.textColor = textColor;
        refresh();
    }

    void setSelectedColors(int selectedBgColor, int selectedTextColor) {
        this.selectedBgColor = selectedBgColor;
        this.selectedTextColor = selectedTextColor;
        refresh();
    }

    void setInnerListener(CalendarView.OnCalendarSelectListener listener) {
        this.innerListener = listener;
    }

    void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    void setOnDateChangeListener(OnDateChangeListener listener) {
        this.dateChangeListener = listener;
    }

    /** The days with notes; a scheme without text takes the text set by {@link #setScheme}. */
    void setSchemes(List<Calendar> schemes) {
        this.schemes = schemes;
        refresh();
    }

    /** Text for scheme days whose Calendar has no scheme text. */
    void setScheme(String schemeText) {
        this.defaultScheme = schemeText;
        refresh();
    }

    /**
     * The selected day. The same instance is shared by the months of one calendar, and a tap
     * moves it to the tapped day.
     */
    void setSelectedCalendar(Calendar calendar) {
        this.selectedCalendar = calendar;
        refresh();
    }

    void showMonth(int year, int month) {
        this.year = year;
        this.month = month;
        firstWeekday = CalendarUtil.getFirstWeekday(year, month);
        monthDays = CalendarUtil.getMonthDays(year, month);
        // Rebuilt for each month so that lunarNames[day - 1] exists for every day refresh shows.
        // Where convertDate gives all zeros, getDayName(0) gives "", so the lunar line stays
        // empty.
        lunarNames = new String[monthDays];
        for (int day = 1; day <= monthDays; day++) {
            lunarNames[day - 1] = CalendarUtil.getDayName(CalendarUtil.convertDate(year, month, day)[2]);
        }
        refresh();
    }

    private void refresh() {
        // month stays 0 until showMonth runs, so setters called before it leave the cells
        // untouched.
        if (month == 0) {
            return;
        }
        for (int i = 0; i < cells.length; i++) {
            CellView cell = cells[i];
            // Six rows are enough. A 31-day month starting on Saturday (firstWeekday 6) ends at
            // cell 36, inside the 42 cells.
            int day = i - firstWeekday + 1;
            if (day < 1 || day > monthDays) {
                cell.setVisibility(INVISIBLE);
                // A blank slot is also made unclickable, so tapping it does nothing.
                cell.setClickable(false);
                continue;
            }
            cell.setVisibility(VISIBLE);
            cell.setClickable(true);
            // The selected Calendar may lie in another month, but isDay also compares the year and
            // month, so only the matching month marks it.
            boolean selected = selectedCalendar != null
                    && selectedCalendar.isDay(year, month, day);
            cell.setData(day, lunarNames[day - 1], noteOf(day));
            cell.setPaintColors(selected ? selectedTextColor : textColor, LUNAR_COLOR);
            cell.setSelectedColor(selectedBgColor);
            cell.setSelectedDay(selected);
            cell.setCircleColor(schemeColor);
            cell.invalidate();
        }
    }

    /** The day's scheme texts joined with ";", or null when it has none. */
    private String noteOf(int day) {
        if (schemes == null) {
            return null;
        }
        StringBuilder note = null;
        for (Calendar scheme : schemes) {
            if (!scheme.isDay(year, month, day)) {
                continue;
            }
            String text = scheme.getScheme();
            if (text == null || text.isEmpty()) {
                // A scheme without text shows the default text, or a single space when that is
                // unset too, so the day still gets a non-null note. Example: schemes "A" and "" on
                // one day with no default give "A; ".
                text = defaultScheme != null && !defaultScheme.isEmpty() ? defaultScheme : " ";
            }
            if (note == null) {
                note = new StringBuilder(text);
            } else {
                note.append(';').append(text);
            }
        }
        return note == null ? null : note.toString();
    }

    private void onDayClick(int day) {
        // The day comes from the tapped cell's index. Out-of-range days belong to blank cells and
        // are ignored.
        if (day < 1 || day > monthDays) {
            return;
        }
        if (selectedCalendar == null) {
            // A Calendar made here is held only by this month view; the other months keep whatever
            // instance they were given.
            selectedCalendar = new Calendar();
        }
        // The shared instance is changed in place rather than replaced, which is how every month
        // holding it sees the new day.
        selectedCalendar.setYear(year);
        selectedCalendar.setMonth(month);
        selectedCalendar.setDay(day);
        // The other months on show may still mark the old day.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof CalendarCardView) {
                    ((CalendarCardView) group.getChildAt(i)).refresh();
                }
            }
        }
        refresh();
        if (innerListener != null) {
            innerListener.onCalendarSelect(selectedCalendar);
        }
        // lunarText is "" where the lunar date is unknown; extraText is always passed empty.
        String lunarText = lunarNames[day - 1];
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(year, month, day, lunarText, "");
        }
        if (dateChangeListener != null) {
            dateChangeListener.onDateChange(year, month, day, lunarText, "");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cells are square unless the height is exact. A width of 700 gives cellWidth 100 and a
        // wanted height of 600, limited by the spec; each cell then gets height / 6.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / COLUMNS;
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = resolveSize(cellWidth * ROWS, heightMeasureSpec);
        }
        int cellHeight = height / ROWS;
        for (CellView cell : cells) {
            cell.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division can leave a few pixels unused: a width of 703 gives cells 100 wide and
        // 3 spare pixels at the right.
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < cells.length; i++) {
            int left = (i % COLUMNS) * cellWidth;
            int top = (i / COLUMNS) * cellHeight;
            cells[i].layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
