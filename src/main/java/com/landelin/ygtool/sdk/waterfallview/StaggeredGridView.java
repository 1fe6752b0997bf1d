/*
 * populate() rebuilds all children from the adapter whenever the adapter or its data changes, and
 * records each row's view type. A view is offered back as convertView only at the same position
 * with the same type. onMeasure measures each child at column width and records its left, its top
 * and the total content height; onLayout then places the children at those spots and clamps the
 * scroll offset. The view's own scrollY does the scrolling: a drag sets it directly, a fling runs
 * an OverScroller that computeScroll steps on each frame, and maxScroll() bounds both. A gesture
 * past the touch slop is taken from the children, and a touch that ends without dragging is
 * matched to a row by clickItemAt.
 */
package com.landelin.ygtool.sdk.waterfallview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A staggered (waterfall) grid: the adapter's rows are laid out in two columns of equal width,
 * each row going under the column that is shortest so far, so rows of different heights pack
 * without gaps. The grid scrolls vertically by drag and fling. A tap on a row reaches the
 * OnItemClickListener with that row's view and position, as in a ListView.
 *
 * Every row of the adapter is kept as a child, child i showing position i; after a data change
 * each row is asked again from the adapter, getting back the view it had at that position as its
 * convertView.
 */
public class StaggeredGridView extends AdapterView<ListAdapter> {

    /**
     * Used by the width and column math below; it must be at least 1, since the width is divided
     * by it.
     */
    private static final int COLUMN_COUNT = 2;
    /** Space between columns and between rows of one column, in dp. */
    private static final int ITEM_MARGIN_DP = 4;

    private ListAdapter adapter;
    /**
     * Both a change and an invalidation rebuild every row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    /**
     * Child i shows position i; click handling and layout index into this list, not into
     * getChildAt.
     */
    private final List<View> itemViews = new ArrayList<>();
    /**
     * View type of each position from the last populate, so populate can decide whether a view may
     * be reused.
     */
    private int[] itemTypes = new int[0];
    /**
     * Positions in content coordinates, padding included, filled by onMeasure. They can lag behind
     * itemViews until the next measure, so readers check both lengths.
     */
    private int[] itemLefts = new int[0];
    private int[] itemTops = new int[0];
    /**
     * Top padding plus the tallest column plus bottom padding, set in onMeasure.
     */
    private int contentHeight;
    private final int itemMargin;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * downY is measured against the touch slop; lastY gives the distance of each move.
     */
    private float downY;
    private float lastY;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent.
     */
    private boolean dragging;

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(context);
        // Converts dp to pixels, rounded: at density 2.75, 4 * 2.75 + 0.5 = 11.5, which becomes
        // 11.
        itemMargin = (int) (ITEM_MARGIN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        // A ViewGroup skips draw() by default; clearing the flag lets the enabled vertical scroll
        // bar be painted.
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(true);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's changes no longer rebuild this grid.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts from fresh rows and the top of the grid.
        removeAllViewsInLayout();
        // Cleared before populate, so views from the old adapter are never offered to the new one
        // as convertView.
        itemViews.clear();
        scrollTo(0, 0);
        populate();
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the last measured range are ignored. Subtracting the top padding puts
        // the row's top at the padding edge, clamped to the scroll range.
        if (position >= 0 && position < itemTops.length) {
            scrollTo(0, clampScroll(itemTops[position] - getPaddingTop()));
        }
    }

    /**
     * Asks the adapter for every row again and replaces the children by them.
     */
    private void populate() {
        int count = getCount();
        // Copies the old views before the list is cleared, so they can be offered back as
        // convertView.
        List<View> old = new ArrayList<>(itemViews);
        int[] oldTypes = itemTypes;
        itemTypes = new int[count];
        removeAllViewsInLayout();
        itemViews.clear();
        for (int i = 0; i < count; i++) {
            itemTypes[i] = adapter.getItemViewType(i);
            // Checking i < old.size() also keeps oldTypes[i] in range, since oldTypes is never
            // shorter than old.
            View convertView = i < old.size() && oldTypes[i] == itemTypes[i] ? old.get(i) : null;
            View child = adapter.getView(i, convertView, this);
            LayoutParams lp = child.getLayoutParams();
            // Views inflated without a parent have no params; they get MATCH_PARENT width and
            // WRAP_CONTENT height.
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            // Passing true stops each added row from requesting a layout; one request follows the
            // loop.
            addViewInLayout(child, i, lp, true);
            itemViews.add(child);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, the grid falls back to its suggested minimum width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: for width 1080, no padding and margin 11, (1080 -
        // 11) / 2 = 534.
        int columnWidth = Math.max(0, (width - getPaddingLeft() - getPaddingRight()
                - (COLUMN_COUNT - 1) * itemMargin) / COLUMN_COUNT);

        int count = itemViews.size();
        itemLefts = new int[count];
        itemTops = new int[count];
        int[] columnBottoms = new int[COLUMN_COUNT];
        for (int i = 0; i < count; i++) {
            View child = itemViews.get(i);
            LayoutParams lp = child.getLayoutParams();
            // A fixed height is measured exactly. WRAP_CONTENT and MATCH_PARENT, both negative,
            // are measured without a limit, so the row takes its own height.
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), childHeightSpec);

            // The row goes under the shortest column; on a tie the leftmost one.
            int column = 0;
            for (int c = 1; c < COLUMN_COUNT; c++) {
                if (columnBottoms[c] < columnBottoms[column]) {
                    column = c;
                }
            }
            // A row in column 1 starts one column width plus one margin to the right of the left
            // padding.
            itemLefts[i] = getPaddingLeft() + column * (columnWidth + itemMargin);
            itemTops[i] = getPaddingTop() + columnBottoms[column];
            // Rows of 300, 200 and 150 px with margin 11 place row 0 in column 0 (bottom 311) and
            // row 1 in column 1 (bottom 211). Row 2 goes to column 1 at top 211, as 211 < 311.
            columnBottoms[column] += child.getMeasuredHeight() + itemMargin;
        }
        int tallest = 0;
        for (int bottom : columnBottoms) {
            tallest = Math.max(tallest, bottom);
        }
        // The margin after the last row of a column is not part of the content.
        contentHeight = getPaddingTop() + Math.max(0, tallest - itemMargin) + getPaddingBottom();

        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY uses the given size. AT_MOST shrinks to a short grid's content. UNSPECIFIED, as
        // inside a ScrollView, takes the full content height, which leaves nothing to scroll.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(contentHeight, heightSize);
        } else {
            height = contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both bounds guard against arrays left from an older measure.
        for (int i = 0; i < itemViews.size() && i < itemTops.length; i++) {
            View child = itemViews.get(i);
            // Children stay at their content positions; scrollY only shifts the drawing, so
            // scrolling needs no new layout.
            child.layout(itemLefts[i], itemTops[i],
                    itemLefts[i] + child.getMeasuredWidth(), itemTops[i] + child.getMeasuredHeight());
        }
        // Fewer or shorter rows may leave the old offset past the end.
        int clamped = clampScroll(getScrollY());
        if (clamped != getScrollY()) {
            scrollTo(0, clamped);
        }
    }

    /**
     * getHeight includes padding, as contentHeight does, so an exactly fitting grid has a range of
     * 0.
     */
    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    private int clampScroll(int y) {
        return Math.max(0, Math.min(y, maxScroll()));
    }

    @Override
    protected int computeVerticalScrollRange() {
        // The scroll bar compares this range with the view's height.
        return Math.max(contentHeight, getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // A touch during a fling stops it and takes over as a drag.
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                // Once the finger passes the slop, the grid takes the gesture and its children get
                // a cancel. lastY is reset here, so the first scroll step does not jump by the
                // slop.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            // A disabled grid still swallows touches if it is clickable, as a View does.
            return isClickable() || isLongClickable();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Keeps a drag that onInterceptTouchEvent already started.
                dragging = dragging || !scroller.isFinished();
                scroller.abortAnimation();
                trackVelocity(ev, true);
                // Claims the gesture when no child took the down event.
                return true;
            case MotionEvent.ACTION_MOVE: {
                trackVelocity(ev, false);
                float y = ev.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    // The finger moving up gives a positive dy and a larger scrollY; each step
                    // drops any fraction of a pixel.
                    int dy = (int) (lastY - y);
                    lastY = y;
                    scrollTo(0, clampScroll(getScrollY() + dy));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    trackVelocity(ev, false);
                    // 1000 gives pixels per second, capped at the system's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated, so a flick upward scrolls down the content; the
                        // fling stays within 0 to maxScroll.
                        scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, maxScroll());
                        // The invalidation makes the framework call computeScroll, which runs the
                        // fling.
                        postInvalidateOnAnimation();
                    }
                } else {
                    // Reached only when this view handled the gesture itself, that is, when no
                    // child consumed it.
                    clickItemAt(ev.getX(), ev.getY());
                }
                dragging = false;
                recycleVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                return true;
        }
        return true;
    }

    /**
     * x and y are in this view's coordinates; the row under them, if any, gets the item click
     * (performItemClick also plays the click sound).
     */
    private void clickItemAt(float x, float y) {
        // Children are laid out in content coordinates, so the tap's y is shifted by the scroll. x
        // needs no shift, as the grid never scrolls sideways.
        float contentY = y + getScrollY();
        for (int i = 0; i < itemViews.size(); i++) {
            View child = itemViews.get(i);
            if (x >= child.getLeft() && x < child.getRight()
                    && contentY >= child.getTop() && contentY < child.getBottom()) {
                // Rows never overlap, so the first hit is the only one.
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped again because maxScroll may have shrunk since the fling started.
            scrollTo(0, clampScroll(scroller.getCurrY()));
            // Asks for another frame until the scroller finishes.
            postInvalidateOnAnimation();
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        if (velocityTracker == null) {
            // The tracker is obtained lazily; a new gesture clears the old samples.
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            // Cleared after recycling, so the next gesture obtains a fresh tracker.
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends a running fling, so computeScroll stops moving a detached view.
        scroller.abortAnimation();
    }
}
