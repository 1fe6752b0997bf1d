package com.landelin.ygtool.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;

/**
 * Some common methods for dialogs.
 * 
 */
public class DialogUtil
{

	/**
	 * 创建简单对话框
	 * 
	 * @param ctx
	 *            context.
	 * @param title
	 *            Title of dialog.
	 * @param message
	 *            Message of dialog.
	 * @param postivieLabel
	 *            Lable of positive button.
	 * @param negativeLabel
	 *            Label of negative button.
	 * @param listener
	 *            DialogInterface object of positive button.
	 * @return Dialog object.
	 */
	public static AlertDialog createConfirmDialog(Context ctx, String title, String message,
			String postivieLabel, String negativeLabel, DialogInterface.OnClickListener listener)
	{
		// Not cancelable, so the back key does nothing. The dialog closes only through a button.
		// Only the positive button reaches the caller's listener.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(postivieLabel, listener);
		// The negative button only dismisses the dialog. Callers are never notified of it.
		builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		return builder.create();
	}

	/**
	 * 创建系统风格的对话框.
	 * 
	 * @param ctx
	 *            ctx.
	 * @param message
	 *            Message of dialog.
	 * @param postivieLabel
	 *            Positive text.
	 * @param negativeLabel
	 *            Negative text
	 * @param listener
	 *            DialogInterface of Positive Button Clicked.
	 * @return System Dialog.
	 */
	public static AlertDialog createMessageDialog(Context ctx, String message, String postivieLabel,
			String negativeLabel, DialogInterface.OnClickListener listener)
	{
		// Same rules as createConfirmDialog, but without a title.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(postivieLabel, listener);
		builder.setNegativeButton(negativeLabel, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		return builder.create();
	}
	
	public static AlertDialog createListDialog(Context ctx,String title,String[] items, DialogInterface.OnClickListener listener){
		// The listener's "which" argument is the index of the tapped entry in items. The back key
		// cannot close this dialog.
		AlertDialog dialog = new AlertDialog.Builder(ctx).setItems(items,listener).create();
    	dialog.setTitle(title);
        dialog.setCancelable(false);
        return dialog;
	}

	/**
	 * Create bottom dialog from specified view.
	 * 
	 * @param ctx
	 *            Context.
	 * @param contentView
	 *            The view of dialog.
	 * @param gravity
	 *            Gravity.
	 * @param cancelable
	 *            True if cancelable.
	 * @return Dialog object.
	 */
	public static Dialog createBottomDialog(Context ctx, View contentView, int gravity,
			boolean cancelable)
	{
		Dialog dialog = new Dialog(ctx, R.style.MyDialogStyleBottom);
		dialog.setCancelable(cancelable);
		dialog.getWindow().setContentView(contentView);
		dialog.getWindow().setGravity(gravity);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 设置对话框的宽高.
		lp.width = ApplicationEx.getInstance().getScreenWidth() - 80;
		if (ApplicationEx.getInstance().getScreenWidth() > ApplicationEx.getInstance()
				.getScreenHeight())
		{
			lp.width = ApplicationEx.getInstance().getScreenHeight() - 80;
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * 创建进度对话框
	 * 
	 * @param ctx
	 *            Context
	 * @param message
	 *            Message
	 * @return Progress Dialog object.
	 */
	public static ProgressDialog createProgressDialog(Context ctx, String message)
	{
		return createProgressDialogWithCancel(ctx, message, false);
	}

	/**
	 * Create progress dialog with cancel option.
	 * 
	 * @param ctx
	 *            Context
	 * @param message
	 *            Message
	 * @param canceledOnTouchOutside
	 *            True if the dialog is cancelable.
	 * @return ProgressDialog object.
	 */
	public static ProgressDialog createProgressDialogWithCancel(Context ctx, String message,
			boolean canceledOnTouchOutside)
	{
		ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setIndeterminate(false);
		dialog.setMessage(message);
		// The flag is passed to setCancelable, so it controls whether the back key cancels the
		// dialog.
		dialog.setCancelable(canceledOnTouchOutside);
		return dialog;
	}
}
