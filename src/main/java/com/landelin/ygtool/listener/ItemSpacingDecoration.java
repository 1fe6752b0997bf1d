/*
 * RecyclerView item decoration that stores four spacing values and writes them into the offset
 * rectangle requested for each item view.
 */
package com.landelin.ygtool.listener;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.util.DensityUtil;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Arguments are in dp and converted to whole pixels once here with DensityUtil, so a later
     * density change is not picked up.
     */
    public ItemSpacingDecoration(Context context, float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        this.paddingLeft = DensityUtil.dpToPx(context, paddingLeft);
        this.paddingTop = DensityUtil.dpToPx(context, paddingTop);
        this.paddingRight = DensityUtil.dpToPx(context, paddingRight);
        this.paddingBottom = DensityUtil.dpToPx(context, paddingBottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four insets; neither the item's position nor the adapter state
        // is consulted.
        outRect.left = paddingLeft;
        outRect.top = paddingTop;
        outRect.right = paddingRight;
        outRect.bottom = paddingBottom;
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        super.getItemOffsets(outRect, itemPosition, parent);
    }
}
