/*
 * Callback for a RecyclerView item tap, receiving holder, item object and position.
 */
package com.landelin.ygtool.listener;

import android.support.v7.widget.RecyclerView;

public interface ItemClickListener {
    void onCyclerItem(RecyclerView.ViewHolder holder, Object t, int position);
}
