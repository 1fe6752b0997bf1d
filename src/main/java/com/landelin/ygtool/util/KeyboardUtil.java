/*
 * Hides the soft keyboard for the window holding the given EditText, and does nothing if the input
 * method service is unavailable.
 */
package com.landelin.ygtool.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
        }
    }
    
}
