/*
 * Layout manager that lets a RecyclerView take its size from its items whenever either measure
 * spec is not EXACTLY. For each adapter position, it measures the child unbounded along the
 * scrolling axis and adds up those sizes. It stops once an AT_MOST bound is reached and takes the
 * cross-axis size from the first child. childSize persists across passes and holds the last
 * measured child's size. setInitialSize seeds it, and setOrientation zeroes it. When built from a
 * RecyclerView whose over-scroll mode was IF_CONTENT_SCROLLS, each measure pass switches that view
 * between NEVER and ALWAYS.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FitHeightLinearLayoutManager extends LinearLayoutManager {
    public FitHeightLinearLayoutManager(Context context) {
        super(context);
        // With no RecyclerView, the over-scroll switching in onMeasure is skipped.
        recyclerView = null;
    }

    public FitHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        recyclerView = null;
    }

    public FitHeightLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        // Only the mode at construction is kept; onMeasure later overwrites the view's mode but
        // compares against this value.
        this.overScroll = ViewCompat.getOverScrollMode(recyclerView);
    }

    public FitHeightLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.overScroll = ViewCompat.getOverScrollMode(recyclerView);
    }

    /**
     * Index 0 is width and index 1 is height, both including margins. When a position is skipped
     * or cannot be fetched, the previous values are added to the total again.
     */
    private final int[] childSize = new int[2];

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private boolean skipChildMeasure;
    /**
     * Seed size in pixels along the scrolling axis, used until a real child has been measured.
     */
    private int defaultSize = 100;
    private final RecyclerView recyclerView;
    private int overScroll = 0;

    private final Rect decorRect = new Rect();

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        final boolean hasWidthMode = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightMode = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeight = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecified = unspecifiedSpec();

        // When both dimensions are fixed, the content cannot change the size, so the superclass
        // measures normally.
        if (!(exactWidth && exactHeight)) {
            final boolean vertical = getOrientation() == LinearLayoutManager.VERTICAL;

            setInitialSize(widthSize, heightSize, vertical);

            int totalWidth = 0;
            int totalHeight = 0;

            // Empties the recycler's scrap before views are fetched below for measuring.
            recycler.clear();

            // Positions at or beyond the state's item count are not measured, yet the loop still
            // adds childSize for them.
            final int stateItemCount = state.getItemCount();
            final int adapterItemCount = getItemCount();

            // Sum the child sizes along the orientation until the available space is filled
            for (int i = 0; i < adapterItemCount; i++) {
                if (vertical) {
                    if (!skipChildMeasure) {
                        if (i < stateItemCount) {
                            measureChild(recycler, i, widthSize, unspecified, childSize);
                        } else { // item is no longer present in the adapter
                            skipPosition(i);
                        }
                    }
                    // add to the total height
                    totalHeight += childSize[1];
                    // The cross-axis size comes from the first child only.
                    if (i == 0) { // but we need only record the initial width once
                        totalWidth = childSize[0];
                    }
                    // Example: an AT_MOST height of 500 with children 200 tall stops after the
                    // third child at 600. The height below becomes padding plus 600, clamped to
                    // 500.
                    if (hasHeightMode && totalHeight >= heightSize) {
                        break;
                    }
                } else { // horizontal
                    if (!skipChildMeasure) {
                        if (i < stateItemCount) {
                            measureChild(recycler, i, unspecified, heightSize, childSize);
                        } else { // item is no longer present in the adapter
                            skipPosition(i);
                        }
                    }
                    // add to the total width
                    totalWidth += childSize[0];
                    if (i == 0) { // but we need only record the initial height once
                        totalHeight = childSize[1];
                    }
                    if (hasWidthMode && totalWidth >= widthSize) {
                        break;
                    }
                }
            }
            int width;
            if (exactWidth) {
                width = widthSize;
            } else {
                // Padding is added back because the totals hold children only; under AT_MOST, the
                // result is clamped to the bound.
                width = getPaddingLeft() + getPaddingRight() + totalWidth;
                if (hasWidthMode) {
                    width = Math.min(width, widthSize);
                }
            }
            int height;
            if (exactHeight) {
                height = heightSize;
            } else {
                height = getPaddingTop() + getPaddingBottom() + totalHeight;
                if (hasHeightMode) {
                    height = Math.min(height, heightSize);
                }
            }
            setMeasuredDimension(width, height);
            if (recyclerView != null && overScroll == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                // Disable over-scroll while the content does not fill the available space
                boolean contentFits = (vertical && !(hasHeightMode && height >= heightSize)) ||
                        (!vertical && !(hasWidthMode && width >= widthSize));
                // Example: vertical, AT_MOST 500, measured height 300 → content fits → NEVER;
                // measured 500 → ALWAYS.
                ViewCompat.setOverScrollMode(recyclerView, contentFits ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        } else {
            // super will determine itself if it's vertical or horizontal
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void skipPosition(int position) {

    }

    /**
     * Seeds only when both slots are 0, that is on the first pass or after an orientation change.
     * The scrolling axis gets defaultSize and the cross axis gets the full available size.
     */
    private void setInitialSize(int width, int height, boolean vertical) {
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {
                childSize[0] = width;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = height;
            }
        }
    }

    /**
     * childSize can still be null here, because the superclass constructor calls setOrientation
     * before this class's field initializers run.
     */
    @Override
    public void setOrientation(int orientation) {
        // An orientation that differs from getOrientation() zeroes the cached size, so setInitialSize seeds it
        // again on the next pass.
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Static, so a single reflection failure turns the flag off for every instance, and nothing in
     * this class sets it back to true.
     */
    private static boolean reflectionAllowed = true;
    private static Field insetsDirtyField = null;

    /**
     * Fetches the view for a position, measures it against the space left after padding, margins
     * and decorations, and writes its decorated size plus margins into dimensions. The child is
     * then handed back to the recycler. If the position cannot be fetched, dimensions keeps its
     * previous values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Padding, margins and item decorations count against the available space
        final int widthUsed = getPaddingLeft() + getPaddingRight();
        final int heightUsed = getPaddingTop() + getPaddingBottom();
        int horizontal = widthUsed + lp.leftMargin + lp.rightMargin;
        int vertical = heightUsed + lp.topMargin + lp.bottomMargin;

        // Marking the insets dirty makes calculateItemDecorationsForChild compute decoration
        // insets anew instead of reusing cached ones.
        forceInsetsDirty(lp);
        calculateItemDecorationsForChild(child, decorRect);

        horizontal += getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        vertical += getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        child.measure(
                getChildMeasureSpec(widthSpec, horizontal, lp.width, canScrollHorizontally()),
                getChildMeasureSpec(heightSpec, vertical, lp.height, canScrollVertically()));

        // Decorated sizes include decoration insets but not margins, so the margins are added
        // here.
        dimensions[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        dimensions[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        // Marked stale again so the later layout pass recomputes insets for the view's real
        // placement.
        forceInsetsDirty(lp);

        // Returns the child to the recycler so the layout pass can reuse it.
        recycler.recycleView(child);
    }

    // Sets the layout params' private insets-dirty flag through reflection; stops trying after the first failure
    private static void forceInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionAllowed) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                disableReflection();
            }
        }
    }

    private static void disableReflection() {
        reflectionAllowed = false;
    }

}
