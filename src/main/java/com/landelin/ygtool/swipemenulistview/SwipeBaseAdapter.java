package com.landelin.ygtool.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Base for adapters shown in a {@link SwipeMenuListView}: a row can be swiped open only while
 * {@link #isSwipeEnabled(int)} says so.
 */
public abstract class SwipeBaseAdapter extends BaseAdapter {

    /**
     * Whether the row at position may be swiped to show its menu; every row may by default.
     */
    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
