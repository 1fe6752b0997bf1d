/*
 * Horizontal, centered row of dot images that shows a count and marks one selected position.
 * setCountNum removes the old dots and builds n new ones in the default drawable. setSelectOrder
 * gives the dot at the chosen index the custom selected drawable, or the built-in one when none is
 * set, and resets all other dots.
 */
package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;

public class ImageCountView extends LinearLayout {
    private ImageView[] dots;
    /**
     * -1 means no custom selected drawable has been set.
     */
    private int selectResId = -1;

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageCountView(Context context) {
        this(context, null);
    }

    /**
     * 加载控件
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置总数
     */
    public void setCountNum(int n) {
        if (dots != null) {
            for (int i = 0; i < dots.length; i++)
                removeView(dots[i]);
        }
        // A count of 0 or 1 leaves the row empty, but dots still refers to the old, already
        // removed views.
        if (n == 0 || n == 1)
            return;
        dots = new ImageView[n];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageResource(R.drawable.ic_imagecount_default);
            // The padding values are in pixels, not density-independent units.
            dots[i].setPadding(8, 0, 8, 0);
            addView(dots[i]);
        }
    }

    /**
     * 设置选中
     */
    public void setSelectOrder(int order) {
        // A negative order passes this check but matches no dot. Example: order -1 resets every
        // dot to the default drawable.
        if (dots == null || order >= dots.length)
            return;
        int selectPos = 0;
        for (ImageView dot : dots) {
            if (selectPos == order){
                if (selectResId != -1){
                    dot.setImageResource(selectResId);
                }else {
                    dot.setImageResource(R.drawable.ic_imagecount_select);
                }
            }else {
                dot.setImageResource(R.drawable.ic_imagecount_default);
            }
            selectPos ++;
        }
    }

    public int getSelectid() {
        return selectResId;
    }

    public void setSelectid(int selectid) {
        this.selectResId = selectid;
    }
}
