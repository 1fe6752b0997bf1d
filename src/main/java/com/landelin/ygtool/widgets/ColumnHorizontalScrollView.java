/*
 * Horizontal scroll strip that shows or hides a left and a right arrow image depending on whether
 * its content overflows and where it is scrolled. setup must run first, because both
 * onScrollChanged and updateArrows read activity without a null check. Both paths return early
 * while the activity is finishing. onScrollChanged judges overflow by comparing the content view's
 * width with screenWidth and the scroll offset. updateArrows instead measures this view
 * unconstrained and compares that width with its scroll position.
 */
package com.landelin.ygtool.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.landelin.ygtool.util.Logger;

/**
 * 继承自横向滚动视图的类,为了实现栏目的正确滚动，特写此类
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private ImageView rightArrow;
    private ImageView leftArrow;
    private View columnLayout;
    private Activity activity;
    private View contentLayout;
    private int screenWidth = 0;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Precondition: setup has already supplied activity before the first scroll callback.
        if (activity.isFinishing())
            return;

        if (contentLayout != null && leftArrow != null && rightArrow != null && columnLayout != null) {
            // Content no wider than the screen cannot scroll, so neither arrow is shown.
            if (contentLayout.getWidth() <= screenWidth) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                return;
            }
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            // l is the new horizontal scroll offset; 0 means the strip is at its left edge.
            if (l == 0) {
                leftArrow.setVisibility(View.GONE);
            }
            // Exact equality is required. Example: content 1500, getRight() 1080 and l 420 give
            // 1500, so the right arrow is hidden. A single pixel of difference keeps it shown.
            if (contentLayout.getWidth() == getRight() + l) {
                rightArrow.setVisibility(View.GONE);
            }
        }
    }

    public void setup(Activity activity, int screenWidth, View contentLayout, ImageView leftArrow, ImageView rightArrow, View columnLayout) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        // A screenWidth of 0 falls back to the display width in pixels.
        if (this.screenWidth == 0)
            this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.contentLayout = contentLayout;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.columnLayout = columnLayout;
    }

    public void updateArrows() {
        if (activity.isFinishing())
            return;

        if (contentLayout != null) {
            // A spec value of 0 is UNSPECIFIED with size 0, so the measured width is the full
            // width the content asks for.
            this.measure(0, 0);
            if (screenWidth >= getMeasuredWidth()) {
                // Only contentLayout is null-checked here, so the arrows must have been supplied
                // whenever contentLayout was.
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
            } else {
                Logger.logErrorMessage("onScrollChanged", "ll_content.getWidth():" + contentLayout.getWidth() + ";rl_column.getLeft():" + columnLayout.getLeft() + ";mScreenWitdh:" + screenWidth + ";");
                Logger.logErrorMessage("onScrollChanged", "getRight():" + this.getRight() + ";getMeasuredWidth():" + this.getMeasuredWidth() + ";mScreenWitdh:" + screenWidth + ";");

                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                if (this.getScrollX() == 0) {
                    leftArrow.setVisibility(View.GONE);
                }
                // Example: width 1080, measured 1500 and scrollX 420 reach 1500, so the right end
                // is in view and the right arrow is hidden.
                if (this.getScrollX() + this.getWidth() >= this.getMeasuredWidth()) {
                    rightArrow.setVisibility(View.GONE);
                }
            }
        }
    }
}
