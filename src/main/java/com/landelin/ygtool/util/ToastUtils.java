/*
 * Shows toasts through one shared Toast, so a new message replaces the text already on screen
 * instead of queuing behind it.
 */
package com.landelin.ygtool.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast = null;

	public static void show(Context context, CharSequence message) {
		// Null or empty text is skipped and no toast is shown.
		if (!TextUtils.isEmpty(message)) {
			showText(context, message, Toast.LENGTH_SHORT);
		}
	}

	public static void showRes(Context context, int message) {
		showResDuration(context, message, Toast.LENGTH_SHORT);
	}

	public static void showResDuration(Context context, int message, int duration) {
		if (toast == null) {
			// Built from the application context so the static field holds no activity; the
			// duration is used only here, when the shared toast is first made.
			toast = Toast.makeText(context.getApplicationContext(), message, duration);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	public static void showText(Context context, CharSequence message, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), message, duration);
		} else {
			toast.setText(message);
		}
		// Gravity is set on the shared toast, so after any showText call, toasts from showRes also
		// appear centered.
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
}
