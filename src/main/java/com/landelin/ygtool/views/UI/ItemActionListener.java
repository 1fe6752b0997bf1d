/*
 * Reports a tap on a row's delete button or a plain tap on a row, by adapter position.
 */
package com.landelin.ygtool.views.UI;

import android.view.View;

public interface ItemActionListener {
    void onDeleteClick(int position);

    void onItemClick(View view, int position);
}
