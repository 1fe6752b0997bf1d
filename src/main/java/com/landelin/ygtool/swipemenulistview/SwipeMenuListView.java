/*
 * Wraps the app's adapter in MenuAdapter so each row comes back as a SwipeMenuLayout, then moves
 * those rows from touch events. A gesture starts in handleDown, which picks the touched row; if a
 * row is open and the touch is not on its menu, it closes that row and swallows the whole gesture
 * instead. startSwipeIfNeeded turns a sideways move past the touch slop into a swipe that takes
 * the gesture from the list. Later moves set the row's offset, and finishSwipe decides open or
 * closed from fling speed or drag distance. touchState keeps the gesture's phase across these
 * calls and is reset on up or cancel. openRow is the one row left open and is cleared when that
 * row closes or is reused.
 */
package com.landelin.ygtool.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped left to show menu buttons built by a
 * {@link SwipeMenuCreator}. One row is open at a time: touching anywhere else, or tapping the
 * open row's content, closes it. A tap on a button goes to the
 * {@link OnMenuItemClickListener} with the row's position in the adapter (header views not
 * counted) and the button's index in the menu.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_REST = 0;
    private static final int TOUCH_SWIPING = 1;
    private static final int TOUCH_VERTICAL = 2;
    /** The gesture only closed an open menu and is consumed whole. */
    private static final int TOUCH_SWALLOW = 3;

    /**
     * Pixels a finger must move before a gesture counts as vertical or as a swipe.
     */
    private final int touchSlop;
    /**
     * Four times the system minimum, so only a brisk flick overrides the half-way rule in
     * finishSwipe.
     */
    private final int minFlingVelocity;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private MenuAdapter menuAdapter;
    /**
     * The row under the current gesture's down; null when there is none or the gesture was
     * swallowed.
     */
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;
    private int touchState = TOUCH_REST;
    private float downX;
    private float downY;
    /**
     * The row's scroll at down; drag distance is added to it, so dragging an open 360px menu right
     * by 100 leaves 260.
     */
    private int startOffset;
    private VelocityTracker velocityTracker;

    private final SwipeMenuLayout.MenuClickHandler clickHandler =
            new SwipeMenuLayout.MenuClickHandler() {
                @Override
                public void onMenuClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
                    // With no listener the menu always closes after a tap.
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
                    if (!keepOpen) {
                        row.smoothClose();
                        if (openRow == row) {
                            openRow = null;
                        }
                    }
                }
            };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows go with the old adapter, so no row can still be open.
        openRow = null;
        menuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter);
    }

    /**
     * Sets what builds each row's menu; null leaves rows without a menu. Rows already shown are
     * rebuilt.
     */
    public void setMenuCreator(SwipeMenuCreator creator) {
        this.menuCreator = creator;
        closeOpenRow(false);
        // Makes the list call getView again for every shown row, where the changed creator
        // triggers buildMenu.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    private void closeOpenRow(boolean animate) {
        if (openRow != null) {
            if (animate) {
                openRow.smoothClose();
            } else {
                openRow.closeNow();
            }
            openRow = null;
        }
    }

    // ===================== touch =====================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                // Taking the gesture here keeps a touch that only closes a menu from also clicking
                // a row or a button.
                if (touchState == TOUCH_SWALLOW) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                // Once a swipe starts the list intercepts, so later moves arrive in onTouchEvent.
                if (startSwipeIfNeeded(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the rest of a swallowed gesture here so none of it reaches the ListView.
                if (touchState == TOUCH_SWALLOW) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_SWALLOW) {
                    return true;
                }
                trackVelocity(ev);
                // Moves that never passed through onInterceptTouchEvent, as when no child took the
                // down, can still start a swipe here.
                if (touchState == TOUCH_REST) {
                    startSwipeIfNeeded(ev);
                }
                if (touchState == TOUCH_SWIPING) {
                    // A finger moving left grows the offset: down at 500, now at 380, with start 0
                    // shows 120px of menu.
                    touchRow.setOffset((int) (startOffset + downX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_SWALLOW) {
                    touchState = TOUCH_REST;
                    return true;
                }
                if (touchState == TOUCH_SWIPING) {
                    trackVelocity(ev);
                    // On a cancel, velocity stays 0 and only the row's position decides open or
                    // closed.
                    finishSwipe(ev.getActionMasked() == MotionEvent.ACTION_UP);
                    touchState = TOUCH_REST;
                    return true;
                }
                // Vertical and plain gestures end here and go on to the ListView.
                touchState = TOUCH_REST;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_REST;
        if (velocityTracker != null) {
            // Drops the previous gesture's points so the velocity covers this gesture only.
            velocityTracker.clear();
        }
        trackVelocity(ev);
        SwipeMenuLayout row = rowAt(ev.getX(), ev.getY());
        if (openRow != null && openRow.isOpen()) {
            // The touch x is turned into row coordinates by subtracting the row's left.
            boolean onOpenMenu = row == openRow && row.isOnMenu(ev.getX() - row.getLeft());
            if (!onOpenMenu) {
                closeOpenRow(true);
                touchState = TOUCH_SWALLOW;
                touchRow = null;
                return;
            }
        }
        touchRow = row;
        // Starting from the current scroll lets an open row be dragged shut from where it is.
        startOffset = row != null ? row.getOffset() : 0;
    }

    private boolean startSwipeIfNeeded(MotionEvent ev) {
        // No swipe for rows without a menu, rows the app's SwipeBaseAdapter refuses, or a gesture
        // that already has a phase.
        if (touchState != TOUCH_REST || touchRow == null || !touchRow.hasMenu()
                || !isSwipeEnabled(touchRow.getPosition())) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Vertical wins ties: with slop 16, dx 20 and dy 20 is a scroll, and TOUCH_VERTICAL keeps
        // later moves from becoming a swipe.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            touchState = TOUCH_VERTICAL;
            return false;
        }
        // A closed row opens only by a swipe to the left.
        if (Math.abs(dx) <= touchSlop || (startOffset == 0 && dx > 0)) {
            return false;
        }
        touchState = TOUCH_SWIPING;
        // Reset to the current x so the row starts moving from here, without jumping by the slop
        // distance.
        downX = ev.getX();
        if (getParent() != null) {
            // Keeps an enclosing scrolling parent from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The list forgets its press and its own scrolling for this gesture.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private void finishSwipe(boolean released) {
        SwipeMenuLayout row = touchRow;
        float velocity = 0;
        if (released && velocityTracker != null) {
            // Units of 1000 give pixels per second; a negative x velocity is leftward.
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        boolean open;
        // With minFlingVelocity 400 px/s, -600 opens, +600 closes and -200 falls back to the row's
        // position.
        if (velocity < -minFlingVelocity) {
            open = true;
        } else if (velocity > minFlingVelocity) {
            open = false;
        } else {
            // Past half the menu opens: with a 360px menu, an offset of 181 opens and 180 closes.
            open = row.getOffset() > row.getMenuWidth() / 2;
        }
        if (open) {
            row.smoothOpen();
            openRow = row;
        } else {
            row.smoothClose();
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Rows that are not SwipeMenuLayouts, such as header views, give null and cannot be
        // swiped.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean isSwipeEnabled(int position) {
        if (menuAdapter == null) {
            return false;
        }
        ListAdapter inner = menuAdapter.getWrappedAdapter();
        // An adapter that is not a SwipeBaseAdapter lets every row swipe.
        return !(inner instanceof SwipeBaseAdapter)
                || ((SwipeBaseAdapter) inner).isSwipeEnabled(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the tracker; trackVelocity obtains a new one if the view is attached again.
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ===================== adapter =====================

    /**
     * Hands the app's row views out wrapped in {@link SwipeMenuLayout}s and passes everything else
     * straight through.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a SwipeMenuLayout can be reused; its content is passed to the app's adapter as
            // that adapter's convertView.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout
                    ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row != null ? row.getContentView() : null,
                    parent);
            if (row == null) {
                row = new SwipeMenuLayout(getContext());
                row.setMenuClickHandler(clickHandler);
                row.setContentView(content);
                // Each new row view builds its own menu from the current creator.
                row.buildMenu(menuCreator);
            } else {
                row.setContentView(content);
                // Rebuilt only when the creator changed since the menu was built, as after
                // setMenuCreator.
                if (row.getCreator() != menuCreator) {
                    row.buildMenu(menuCreator);
                }
            }
            // A row view reused for another position starts closed.
            if (row.getPosition() != position || row != openRow) {
                if (openRow == row) {
                    openRow = null;
                }
                row.closeNow();
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the app's adapter, so its data-change notices reach the
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types come from the app's adapter, so a row view is reused only for rows of the
            // same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /**
     * Called when a menu button is tapped; return true to keep the menu open, false to close it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
