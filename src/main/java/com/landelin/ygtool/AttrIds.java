package com.landelin.ygtool;

/**
 * The attribute sets that the custom views read, index by index in the order their attrs are
 * declared in res/values/attrs.xml.
 */
public final class AttrIds {
    public static final class Styleable {
        public static final int[] CountDownButton = R.styleable.CountDownButton;
        public static final int[] TipsView = R.styleable.TipsView;
        public static final int[] CellView = R.styleable.CellView;
        public static final int[] CalendarView = R.styleable.CalendarView;
        public static final int[] RatioImageView = R.styleable.RatioImageView;
        public static final int[] MateriaLayout = R.styleable.MateriaLayout;
        public static final int[] MeasureToolView = R.styleable.MeasureToolView;
        public static final int[] YGTopLayout = R.styleable.YGTopLayout;
    }
}
