/*
 * Lets each row of a RecyclerView be dragged left to uncover a delete area, then settles it fully
 * open or fully closed with a 200 ms linear Scroller animation. onTouchEvent records the touched
 * row on ACTION_DOWN, scrolls that row's content during ACTION_MOVE, and on ACTION_UP picks a
 * target from fling velocity or drag distance. computeScroll then moves the row frame by frame and
 * updates swipeState once the animation ends. The row fields set on DOWN are shared by MOVE and UP
 * in the same gesture, and taps are reported through ItemActionListener.
 */
package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.landelin.ygtool.R;

public class DeleteRecyclerView extends RecyclerView {
    private Scroller scroller;
    private int lastX;
    private int lastY;
    /**
     * Content view of the row being handled; this child, not the list, is what scrolls sideways.
     */
    private View itemLayout;
    /**
     * Width of the row's delete view, read again on each DOWN; it is both the largest allowed
     * scrollX and the fully open target.
     */
    private int deleteWidth;
    private int position;
    private boolean isSwiping;
    // 0: closed, 1: closing, 2: opening, 3: open
    private int swipeState = 0;
    private Context context;
    /**
     * True from ACTION_UP until the settle animation ends, so computeScroll only changes
     * swipeState after a release animation.
     */
    private boolean isSettling;
    private ItemActionListener itemClickListener;
    /**
     * Mirrors the list's dragging scroll state, so a vertical list scroll is not reported as an
     * item tap.
     */
    private boolean isDragging;
    private View deleteView;
    private VelocityTracker velocityTracker;

    public DeleteRecyclerView(Context context) {
        this(context, null);
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(this.context, new LinearInterpolator());
        velocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret = false;
        velocityTracker.addMovement(e);
        int x = (int) e.getX();
        int y = (int) e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While a row is not closed, a DOWN only closes it. From state 3 it animates
                // scrollX back by deleteWidth and sets state 0 at once. In states 1 and 2 it does
                // nothing. In every case it returns false without calling super, so the rest of
                // that gesture is not delivered here.
                if (swipeState != 0) {
                    if (swipeState == 3) {
                        scroller.startScroll(itemLayout.getScrollX(), 0, -deleteWidth, 0, 200);
                        invalidate();
                        swipeState = 0;
                    }
                    return ret;
                }
                View view = findChildViewUnder(x, y);
                if (view != null) {
                    // The adapter must create RecyclerHolder items that hold item_layout,
                    // item_delete and tv_delete views, or this cast or the lookups below fail.
                    RecyclerHolder holder = (RecyclerHolder) getChildViewHolder(view);
                    itemLayout = holder.findView(R.id.item_layout);
                    position = holder.getAdapterPosition();
                    deleteView = holder.findView(R.id.item_delete);
                    View clickView = holder.findView(R.id.tv_delete);
                    deleteWidth = deleteView.getWidth();
                    // The listener is attached again on each DOWN so it captures the current
                    // position. A tap snaps the row shut without animation and then reports the
                    // position.
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemLayout.scrollTo(0, 0);
                            swipeState = 0;
                            if (itemClickListener != null) {
                                itemClickListener.onDeleteClick(position);
                            }
                        }
                    });
                } else
                    return ret;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are previous minus current, so a leftward drag gives a positive deltaX,
                // which raises scrollX and reveals the delete area.
                int deltaX = lastX - x;
                int deltaY = lastY - y;
                int currentScrollX = itemLayout.getScrollX();
                // Only moves that are mostly horizontal scroll the row; vertical moves go on to
                // super so the list scrolls. Example: deleteWidth 200, scrollX 180 and deltaX 30
                // clamp to 200 and return true without calling super.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    isSwiping = true;
                    if (currentScrollX + deltaX >= deleteWidth) {
                        itemLayout.scrollTo(deleteWidth, 0);
                        return true;
                    } else if (currentScrollX + deltaX <= 0) {
                        itemLayout.scrollTo(0, 0);
                        return true;
                    }
                    itemLayout.scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release counts as a tap only if the gesture had no horizontal swipe and no
                // list drag.
                if (!isSwiping && !isDragging && itemClickListener != null) {
                    itemClickListener.onItemClick(itemLayout, position);
                }
                isSwiping = false;
                velocityTracker.computeCurrentVelocity(1000);
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                int startX = itemLayout.getScrollX();
                int dx;
                // Velocity is in px/s. A clearly horizontal fling of at least 100 decides the
                // direction: rightward closes and leftward opens. Otherwise distance decides. With
                // deleteWidth 200, scrollX 120 opens by 80, while scrollX 90 closes by -90.
                if (Math.abs(xVelocity) > Math.abs(yVelocity) && Math.abs(xVelocity) >= 100) {
                    if (xVelocity >= 100) {
                        dx = -startX;
                        swipeState = 1;
                    } else if (xVelocity <= -100) {
                        dx = deleteWidth - startX;
                        swipeState = 2;
                    } else {
                        dx = 0;
                    }
                } else if (startX >= deleteWidth / 2) {
                    dx = deleteWidth - startX;
                    swipeState = 2;
                } else {
                    dx = -startX;
                    swipeState = 1;
                }
                scroller.startScroll(startX, 0, dx, 0, 200);
                isSettling = true;
                invalidate();
                // The tracker is reused across gestures, so clearing it here makes the next
                // gesture start from fresh samples.
                velocityTracker.clear();
                break;
        }
        // Kept for the next MOVE delta.
        lastX = x;
        lastY = y;

        ret = super.onTouchEvent(e);
        return ret;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing. While the scroller is running, each frame copies its position onto
        // the row and invalidates to ask for another frame.
        if (scroller.computeScrollOffset()) {
            itemLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else {
            // When the animation ends, closing (1) becomes closed (0) and opening (2) becomes open
            // (3).
            if (isSettling) {
                isSettling = false;
                if (swipeState == 1) {
                    swipeState = 0;
                }
                if (swipeState == 2) {
                    swipeState = 3;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tracker is recycled on detach, so a view that is attached again obtains a new one.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        velocityTracker.recycle();
        velocityTracker = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        isDragging = state == SCROLL_STATE_DRAGGING;
    }

    public void setOnItemClickListener(ItemActionListener listener) {
        itemClickListener = listener;
    }
}
