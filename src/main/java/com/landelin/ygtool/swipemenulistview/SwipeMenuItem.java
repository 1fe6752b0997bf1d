package com.landelin.ygtool.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a title with its colour and size on a background, or a layout of
 * its own given with {@link #setLayout(int)}.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleColor = 0xffffffff;
    private int titleSize = 15;
    private int layoutRes;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        this.title = context.getString(resId);
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
    }

    /** Title size in sp. */
    public void setTitleSize(int size) {
        this.titleSize = size;
    }

    /** A layout shown as the button instead of the title. */
    public void setLayout(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    int getLayout() {
        return layoutRes;
    }
}
