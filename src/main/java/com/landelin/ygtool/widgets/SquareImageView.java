/*
 * Makes an ImageView square, with its height always equal to the width its parent allows.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {


    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass only finds the width the spec allows. That width is then passed as an
        // EXACTLY spec for both axes, so the parent's height spec has no effect.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(childMeasureSpec, childMeasureSpec);

    }
}
