/*
 * Styles an activity's status bar: on API 19 and later it turns on the translucent status flag,
 * then enables tinting through SystemBarTintManager. Both methods cast the given Context to
 * Activity, so any other kind of context throws ClassCastException.
 */
package com.landelin.ygtool.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.landelin.ygtool.R;

public class WindowUtils {

	public static void applyStatusBarStyle(Context mContext) {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(mContext, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				(Activity) mContext);
		tintManager.setTintEnabled(true);
		tintManager.setTintColor(R.color.black);
	}

	@TargetApi(19)
	public static void setTranslucentFlag(Context mContext, boolean on) {
		Window win = ((Activity) mContext).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit changes and other window flags keep their values;
			// setAttributes then applies the change.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
