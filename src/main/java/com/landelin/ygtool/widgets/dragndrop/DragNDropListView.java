package com.landelin.ygtool.widgets.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose child rows can be moved by hand. With setDragOnLongPress(true), a
 * finger held still on a child row for the long-press time lifts that row: a copy of it, on the
 * colour given to setSelectedBackgroud, follows the finger, and letting go over another child row
 * hands both positions to the DragNDropExpandableAdapter as drop({group, child}, {group, child}).
 * The adapter decides what a move means; it ignores a drop into another group or onto a group
 * header. Groups themselves are not draggable, and the list scrolls when the finger nears its top
 * or bottom edge.
 */
public class DragNDropListView extends ExpandableListView {

    private boolean dragOnLongPress = false;
    private int selectedBackground = 0;

    private final int touchSlop;
    private final int longPressTimeout;

    private DragNDropExpandableAdapter dragAdapter;

    /** {group, child} of the row being moved, or null while nothing is lifted. */
    private int[] dragFrom;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    private int dragY;
    /** Distance from the finger to the top of the lifted row, kept while it moves. */
    private int dragOffsetY;
    private int dragLeft;

    private float downX;
    private float downY;
    private boolean waitingForLongPress;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (waitingForLongPress) {
                waitingForLongPress = false;
                startDrag((int) downX, (int) downY);
            }
        }
    };

    public DragNDropListView(Context context) {
        this(context, null);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        dragPaint.setAlpha(200);
    }

    /**
     * Colour (ARGB, not a resource id) painted behind the lifted row, so that it stands out from
     * the rows it passes over. 0, the default, leaves the row's own background.
     */
    public void setSelectedBackgroud(int color) {
        this.selectedBackground = color;
    }

    /**
     * Turns moving rows by long press on or off; off by default. Turning it off also drops any row
     * being moved, without a move.
     */
    public void setDragOnLongPress(boolean dragOnLongPress) {
        this.dragOnLongPress = dragOnLongPress;
        if (!dragOnLongPress) {
            cancelLongPress();
            cancelDrag();
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        dragAdapter = adapter instanceof DragNDropExpandableAdapter
                ? (DragNDropExpandableAdapter) adapter : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragFrom != null) {
            return true;
        }
        if (dragOnLongPress && dragAdapter != null) {
            watchForLongPress(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    dragY = (int) ev.getY();
                    autoScroll(dragY);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    drop((int) ev.getX(), (int) ev.getY());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    return true;
                default:
                    return true;
            }
        }
        if (dragOnLongPress && dragAdapter != null) {
            watchForLongPress(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A long press is a down that neither moves past the touch slop nor lifts before the
     * long-press time.
     */
    private void watchForLongPress(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                waitingForLongPress = true;
                removeCallbacks(longPressRunnable);
                postDelayed(longPressRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        waitingForLongPress = false;
        removeCallbacks(longPressRunnable);
    }

    /**
     * Lifts the child row under (x, y); a group header or empty space lifts nothing.
     */
    private void startDrag(int x, int y) {
        int[] from = childAt(x, y);
        if (from == null) {
            return;
        }
        int flatPosition = pointToPosition(x, y);
        View row = getChildAt(flatPosition - getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (selectedBackground != 0) {
            canvas.drawColor(selectedBackground);
        }
        row.draw(canvas);
        dragBitmap = bitmap;
        dragFrom = from;
        dragLeft = row.getLeft();
        dragOffsetY = y - row.getTop();
        dragY = y;
        dragAdapter.select(from);
        // From now on this list keeps the gesture; its parents must not take it for scrolling,
        // and the list's own tap, press and scroll tracking of this touch is called off.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        invalidate();
    }

    private void drop(int x, int y) {
        int[] from = dragFrom;
        int[] to = childAt(x, y);
        stopDrag();
        if (from == null) {
            return;
        }
        if (to == null || (from[0] == to[0] && from[1] == to[1])) {
            // Let go over a group header, below the last row or where it started: no move, and
            // the lifted row is no longer marked.
            unselect();
            return;
        }
        dragAdapter.drop(from, to);
    }

    /**
     * Drops the lifted row without a move.
     */
    private void cancelDrag() {
        if (dragFrom != null) {
            stopDrag();
            unselect();
        }
    }

    private void unselect() {
        if (dragAdapter != null) {
            dragAdapter.select(new int[]{-1, -1});
            dragAdapter.notifyDataSetChanged();
        }
    }

    private void stopDrag() {
        dragFrom = null;
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        invalidate();
    }

    /**
     * {group, child} of the child row under (x, y), or null when that is not a child row.
     */
    private int[] childAt(int x, int y) {
        int flatPosition = pointToPosition(x, y);
        if (flatPosition == INVALID_POSITION) {
            return null;
        }
        long packed = getExpandableListPosition(flatPosition);
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_CHILD) {
            return null;
        }
        return new int[]{getPackedPositionGroup(packed), getPackedPositionChild(packed)};
    }

    /**
     * Scrolls a little while the lifted row is within a sixth of the height of either edge.
     */
    private void autoScroll(int y) {
        int height = getHeight();
        int band = height / 6;
        if (y < band) {
            smoothScrollBy(-Math.max(1, (band - y) / 2), 0);
        } else if (y > height - band) {
            smoothScrollBy(Math.max(1, (y - (height - band)) / 2), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragLeft, dragY - dragOffsetY, dragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLongPress();
        cancelDrag();
        super.onDetachedFromWindow();
    }
}
