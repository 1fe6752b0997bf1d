package com.landelin.ygtool.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.landelin.ygtool.util.ObjectCache;

/**
 * Lays children out in wrapping rows aligned by gravity (LEFT/default, RIGHT or CENTER), caches
 * each child's rect by index, and on scroll lays out only children whose rect meets the visible
 * window.
 */
public class TagContainerLayoutManager extends RecyclerView.h {

    private ObjectCache<Rect> rectCache;

    private int gravity;

    private int offsetX;
    private int offsetY;

    private int totalWidth;
    private int totalHeight;

    /**
     * Flat pairs: x at index 2*i, y at 2*i+1, in content coordinates before scroll offsets.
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
    public RecyclerView.LayoutParams a() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void c(RecyclerView.m recycler, RecyclerView.q state) {
        // No layout pass when E() <= 0 or state.a() is true.
        if (E() <= 0 || state.a()) return;

        a(recycler);

        // Worked numbers: x()=400, z()=B()=10 gives content width 380, rightEdge 360, maxRight
        // 370.
        int rightEdge = getContentWidth() - z() - B();
        int maxRight = getContentWidth() - B();
        int rightColumnStart = 0;
        int topEdge = A();
        int leftEdge = z();

        int lineHeight = 0;
        // Reallocated on every pass, so a GONE child's pair stays 0.
        childPositions = new int[E() * 2];

        for (int i = 0; i < E(); i++) {
            Rect childRect = rectCache.getOrCreate(i);

            View child = recycler.c(i);
            a(child, 0, 0);

            // GONE children take no row space and leave their cached rect unchanged.
            if (child.getVisibility() == View.GONE)
                continue;

            int childWidth = f(child);
            int childHeight = g(child);


            // RIGHT fills each row leftwards from maxRight and wraps once the next child would
            // pass z(). A child wider than a row still gets a row to itself.
            switch (gravity){
                case Gravity.RIGHT:
                    if (maxRight - childWidth >= z()) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = maxRight - childWidth;
                        childPositions[i * 2 + 1] = topEdge;
                        maxRight -= childWidth;
                    } else {
                        // New row: it starts below the tallest child of the previous row, and
                        // lineHeight restarts at this child's height.
                        maxRight = getContentWidth() - B() ;
                        topEdge += lineHeight;
                        lineHeight = childHeight;
                        childPositions[i * 2 + 0] = maxRight - childWidth;
                        childPositions[i * 2 + 1] = topEdge;
                        maxRight -= childWidth;
                    }

                    break;
                case Gravity.CENTER:
                    if (leftEdge + childWidth - z()  <= rightEdge) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    } else {
                        // Spare space after the previous row's last child is halved and added to
                        // every x in that row. Example: content width 380, previous child ends at
                        // 300, B()=10 gives padding 70 and a shift of 35.
                        int padding = (getContentWidth() - childPositions[(i -1) * 2] - i(i - 1).getMeasuredWidth() - B()) ;
                        for (int k = rightColumnStart; k < i; k++) {
                            childPositions[k * 2]  += padding / 2;
                        }
                        // Children from this index on form the row that has not been centred yet.
                        rightColumnStart = i;
                        leftEdge = z();
                        topEdge += lineHeight;
                        lineHeight = childHeight;

                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    }

                    // Center the last line once the final child is placed
                    if(i == E() - 1){
                        int padding = (getContentWidth() - childPositions[i * 2]  - child.getMeasuredWidth() - B()) ;
                        for (int k = rightColumnStart; k < E(); k++) {
                            childPositions[k * 2]  += padding / 2;
                        }
                    }
                    break;
                default:
                    if (leftEdge + childWidth - z()  <= rightEdge) {
                        if (lineHeight < childHeight)
                            lineHeight = childHeight;
                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    } else {
                        leftEdge = z();
                        topEdge += lineHeight;
                        lineHeight = childHeight;

                        childPositions[i * 2 + 0] = leftEdge;
                        childPositions[i * 2 + 1] = topEdge;
                        leftEdge += childWidth;
                    }
                    break;
            }

            // Stored unshifted; scroll offsets are applied only when laying out.
            childRect.set(childPositions[i * 2 + 0], childPositions[i * 2 + 1], childPositions[i * 2 + 0] + childWidth, childPositions[i * 2 + 1] + childHeight);
        }

        totalWidth = getContentWidth();
        // Never below the content height, so the vertical scroll range is never negative.
        // totalWidth equals the content width, so horizontal scrolling can only clamp back to 0.
        totalHeight = Math.max(topEdge + lineHeight, getContentHeight());

        layoutVisibleChildren(recycler, state);
    }

    /**
     * Layout children that in visible bounds.
     * */
    private void layoutVisibleChildren(RecyclerView.m recycler, RecyclerView.q state) {
        if (E() <= 0 || state.a()) return;

        // The visible window in content coordinates, moved by the current scroll offsets.
        Rect visibleRect = new Rect(offsetX, offsetY, getContentWidth() + offsetX, getContentHeight() + offsetY);

        for (int i = 0; i < E(); i++) {
            Rect childRect = rectCache.getOrCreate(i);

            if (Rect.intersects(visibleRect, childRect)) {
                View child  = recycler.c(i);
                b(child);
                a(child, 0, 0);
                // Subtracting the offsets turns content coordinates into on-screen positions.
                a(child, childRect.left - offsetX, childRect.top - offsetY,
                        childRect.right - offsetX, childRect.bottom - offsetY);
            }
        }
    }

    @Override
    public boolean e() {
        return true;
    }

    @Override
    public int b(int dy, RecyclerView.m recycler, RecyclerView.q state) {
        a(recycler);

        // Clamps so offsetY stays within [0, totalHeight - content height]. Example: offsetY 50,
        // dy -80 gives dy -50. The clamped value is returned as the distance consumed.
        if (offsetY + dy < 0) {
            dy = -offsetY;
        } else if (offsetY + dy > totalHeight - getContentHeight()) {
            dy = totalHeight - getContentHeight() - offsetY;
        }


        k(-dy);

        layoutVisibleChildren(recycler, state);
        offsetY += dy;
        return dy;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public int a(int dx, RecyclerView.m recycler, RecyclerView.q state) {
        a(recycler);

        // Same clamp as vertical scrolling, applied to offsetX and totalWidth.
        if (offsetX + dx < 0) {
            dx = -offsetX;
        } else if (offsetX + dx > totalWidth - getContentWidth()) {
            dx = totalWidth - getContentWidth() - offsetX;
        }


        j(-dx);

        layoutVisibleChildren(recycler, state);
        offsetX += dx;
        return dx;
    }


    private int getContentWidth() {
        return x() - z() - B();
    }

    private int getContentHeight() {
        return y() - A() - C();
    }
}
