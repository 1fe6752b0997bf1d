package com.landelin.ygtool.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling. A ScrollListener set with setOnScrollChangeListener hears
 * every scroll change, and also onPageTop when the page is back at its top and onPageEnd when the
 * bottom of the content has come into view.
 */
public class MyWebView extends WebView {

    private ScrollListener scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        scrollListener.onScrollChanged(l, t, oldl, oldt);
        // The content height is in CSS pixels, so it is scaled to screen pixels before it is
        // compared with the visible bottom edge. One pixel of slack absorbs rounding.
        float contentBottom = getContentHeight() * getScale();
        if (t + getHeight() >= contentBottom - 1) {
            scrollListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            scrollListener.onPageTop(l, t, oldl, oldt);
        }
    }

    /**
     * Scroll reports of a MyWebView. The arguments are the new and the old scroll origin in pixels,
     * as in View.onScrollChanged.
     */
    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }
}
