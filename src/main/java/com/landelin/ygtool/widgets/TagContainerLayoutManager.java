/*
 * Lays out RecyclerView items as tags that wrap into rows, aligned left, right or centred by
 * gravity, and supports scrolling. onLayoutChildren measures every item and computes its bounds in
 * content coordinates. Those bounds go into childPositions and into one Rect per position from
 * rectCache. layoutVisibleChildren then attaches and positions only the items whose Rect meets the
 * viewport shifted by offsetX and offsetY. The scroll methods clamp the requested delta to the
 * range given by totalWidth and totalHeight, update the offset and lay out the visible items
 * again.
 */
package com.landelin.ygtool.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.landelin.ygtool.util.ObjectCache;

public class TagContainerLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Each position gets a Rect through getOrCreate(i). onLayoutChildren writes it, and
     * layoutVisibleChildren reads it back to decide what is visible.
     */
    private ObjectCache<Rect> rectCache;

    /**
     * Gravity.RIGHT and Gravity.CENTER have their own placement. Any other value places items from
     * the left.
     */
    private int gravity;

    /**
     * Current scroll offsets in pixels. They are subtracted from each Rect when laying out and
     * grow as the content scrolls forward.
     */
    private int offsetX;
    private int offsetY;

    private int totalWidth;
    private int totalHeight;

    /**
     * Holds x at index 2i and y at index 2i+1 for item i. It is reallocated on each layout, so
     * GONE items keep (0,0).
     */
    private int[] childPositions;

    public TagContainerLayoutManager() {
        this(Gravity.LEFT);
    }

    public TagContainerLayoutManager(int gravity) {
        this.gravity = gravity;
        rectCache = new ObjectCache<>(new ObjectCache.Factory<Rect>() {
            @Override
            public Rect create() {
                return new Rect();
            }
        });
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Shown views are scrapped first, so an emptied adapter leaves none on screen. No layout
        // pass when getItemCount() <= 0 or state.isPreLayout() is true.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() <= 0 || state.isPreLayout()) return;

        // Worked numbers: getWidth()=400, getPaddingLeft()=getPaddingRight()=10 gives content width 380, rightEdge 360, maxRight
        // 370.
        int rightEdge = getContentWidth() - getPaddingLeft() - getPaddingRight();
        int maxRight = getContentWidth() - getPaddingRight();
        int rightColumnStart = 0;
        int topEdge = getPaddingTop();
        int leftEdge = getPaddingLeft();

        int lineHeight = 0;
        childPositions = new int[getItemCount() * 2];

        for (int i = 0; i < getItemCount(); i++) {
            Rect childRect = rectCache.getOrCreate(i);

            View child = recycler.getViewForPosition(i);
            // Both used-space arguments are 0, so each child is measured against the whole
            // RecyclerView.
            measureChild(child, 0, 0);

            // A GONE child takes no space, and its Rect is not updated in this pass.
            if (child.getVisibility() == View.GONE)
                continue;

            int childWidth = getDecoratedMeasuredWidth(child);
            int childHeight = getDecoratedMeasuredHeight(child);


            // RIGHT fills each row leftwards from maxRight and wraps once the next child would
            // pass getPaddingLeft(). A child wider than a row still gets a row to itself.
            switch (gravity){
                case Gravity.RIGHT:
                    if (maxRight - childWidth >= getPaddingLeft()) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = maxRight - childWidth;
                        childPositions[i * 2 + 1] = topEdge;
                        maxRight -= childWidth;
                    } else {
                        maxRight = getContentWidth() - getPaddingRight() ;
                        topEdge += lineHeight;
                        lineHeight = childHeight;
                        childPositions[i * 2 + 0] = maxRight - childWidth;
                        childPositions[i * 2 + 1] = topEdge;
                        maxRight -= childWidth;
                    }

                    break;
                case Gravity.CENTER:
                    if (leftEdge + childWidth - getPaddingLeft()  <= rightEdge) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    } else {
                        // Spare space after the previous row's last child is halved and added to
                        // every x in that row. Example: content width 380, previous child ends at
                        // 300, getPaddingRight()=10 gives padding 70 and a shift of 35.
                        int padding = (getContentWidth() - childPositions[(i -1) * 2] - rectCache.getOrCreate(i - 1).width() - getPaddingRight()) ;
                        for (int k = rightColumnStart; k < i; k++) {
                            childPositions[k * 2]  += padding / 2;
                        }
                        rightColumnStart = i;
                        leftEdge = getPaddingLeft();
                        topEdge += lineHeight;
                        lineHeight = childHeight;

                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    }

                    // Center the last line once the final child is placed
                    if(i == getItemCount() - 1){
                        // The space left of the right padding after the last child is halved and
                        // added to each x in the final row, from rightColumnStart on.
                        int padding = (getContentWidth() - childPositions[i * 2]  - child.getMeasuredWidth() - getPaddingRight()) ;
                        for (int k = rightColumnStart; k < getItemCount(); k++) {
                            childPositions[k * 2]  += padding / 2;
                        }
                    }
                    break;
                default:
                    // A child fits if its right end, measured from the left padding, stays within
                    // rightEdge. With paddingLeft 10 and rightEdge 360, a child of width 60 at
                    // leftEdge 300 gives 350 and fits. A child of width 80 gives 370 and wraps.
                    if (leftEdge + childWidth - getPaddingLeft()  <= rightEdge) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    } else {
                        // On a wrap, the next row starts at the left padding, below the tallest
                        // child of the row just finished. The new row's height starts from this
                        // child.
                        leftEdge = getPaddingLeft();
                        topEdge += lineHeight;
                        lineHeight = childHeight;

                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    }
                    break;
            }

            childRect.set(childPositions[i * 2 + 0], childPositions[i * 2 + 1], childPositions[i * 2 + 0] + childWidth, childPositions[i * 2 + 1] + childHeight);
        }

        totalWidth = getContentWidth();
        // The height is never less than the content height, so the vertical scroll range is never
        // negative. For example, rows ending at 140 in a 300-pixel content area give 300 and no
        // scrolling.
        totalHeight = Math.max(topEdge + lineHeight, getContentHeight());

        layoutVisibleChildren(recycler, state);
    }

    /**
     * Layout children that in visible bounds.
     * */
    private void layoutVisibleChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || state.isPreLayout()) return;

        // The viewport in content coordinates, moved by the current scroll offsets.
        Rect visibleRect = new Rect(offsetX, offsetY, getContentWidth() + offsetX, getContentHeight() + offsetY);

        for (int i = 0; i < getItemCount(); i++) {
            Rect childRect = rectCache.getOrCreate(i);

            // Only items that intersect the viewport are fetched, added and laid out. Each one is
            // shifted back by the offsets into view coordinates.
            if (Rect.intersects(visibleRect, childRect)) {
                View child  = recycler.getViewForPosition(i);
                addView(child);
                measureChild(child, 0, 0);
                layoutDecorated(child, childRect.left - offsetX, childRect.top - offsetY,
                        childRect.right - offsetX, childRect.bottom - offsetY);
            }
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every shown view is scrapped before the move. layoutVisibleChildren then re-adds those
        // visible at the new offset.
        detachAndScrapAttachedViews(recycler);

        // Clamps dy so that offsetY stays between 0 and totalHeight minus the content height. With
        // totalHeight 900, content height 300, offsetY 550 and dy 100, dy becomes 50 and offsetY
        // ends at 600.
        if (offsetY + dy < 0) {
            dy = -offsetY;
        } else if (offsetY + dy > totalHeight - getContentHeight()) {
            dy = totalHeight - getContentHeight() - offsetY;
        }


        offsetChildrenVertical(-dy);

        offsetY += dy;
        layoutVisibleChildren(recycler, state);
        return dy;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);

        // Same clamp for x. totalWidth is set to the content width by onLayoutChildren, so after a
        // layout the upper bound is 0 and dx becomes -offsetX.
        if (offsetX + dx < 0) {
            dx = -offsetX;
        } else if (offsetX + dx > totalWidth - getContentWidth()) {
            dx = totalWidth - getContentWidth() - offsetX;
        }


        offsetChildrenHorizontal(-dx);

        layoutVisibleChildren(recycler, state);
        offsetX += dx;
        return dx;
    }


    private int getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }
}
