package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;

import kankan.wheel.widget.WheelView;

/**
 * The app's wheel for the province, city and district pickers: five rows, with the current row
 * between two lines in the app's line colour.
 */
public class MyWheelView extends WheelView {

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibleItems(5);
        setSelectionLineColor(0xffe5e5e5);
    }
}
