package com.landelin.ygtool.views.NewUI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The 铺面图/水电图 switch of the ledgement screens, under the name their layouts use: AutoButton2,
 * with its SoftFloorListener and HydropowerListener.
 */
public class AutoButton extends AutoButton2 {

    public AutoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
