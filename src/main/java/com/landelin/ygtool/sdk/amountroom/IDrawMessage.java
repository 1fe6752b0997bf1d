/*
 * Stores one popup message and the commands tied to its buttons, then shows it as a toast or a
 * dialog. The dialog text holds up to four ';'-separated fields, with defaults for missing ones.
 * Its buttons send the stored command names to idraw.mView.ygCmd.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

public class IDrawMessage
{
    String mPopupMessage;
    String mPopupCommandCancel;
    String mPopupCommandOk;

    /**
     * Leaves the ok and cancel commands as a previous call set them.
     */
    public
    void setMessage(String message)
    {
        mPopupMessage = message;
    }

    public
    void setMessage(String message, String ok_action, String cancel_action)
    {
        mPopupMessage = message;
        mPopupCommandCancel = cancel_action;
        mPopupCommandOk = ok_action;
    }

    public
    void showText(Context c)
    {
        Toast toast = Toast.makeText(c, mPopupMessage, Toast.LENGTH_SHORT);
        // The toast sits horizontally centred, two thirds of the render view's height below the
        // top.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 2*idraw.mView.render.viewHeight/3);
        toast.show();
    }

    public
    void showMessage(Context c)
    {
        popupMessageBox(mPopupMessage,c);
    }

    public
    void popupMessageBox(final String str, Context c)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(c);

        String message;
        String title;
        String confirmStr;
        String cancelStr;

        // fields: message;title;confirm;cancel
        String[] strs = str.split(";");
        switch(strs.length){
            case 0:
                message = "你确定要执行此动作？";
                title = "";
                confirmStr = "确定";
                cancelStr = "取消";
                break;
            case 1:
                message = strs[0];
                title = "";
                confirmStr = "确定";
                cancelStr = "取消";
                break;
            case 2:
                message = strs[0];
                title = strs[1];
                confirmStr = "确定";
                cancelStr = "取消";
                break;
            case 3:
                message = strs[0];
                title = strs[1];
                confirmStr = strs[2];
                cancelStr = "取消";
                break;
            default:
                message = strs[0];
                title = strs[1];
                confirmStr = strs[2];
                cancelStr = strs[3];
                Log.e("__confirmStr ", confirmStr);
                Log.e("__cancelStr ", cancelStr);
                break;
        }

        boolean mPopupCmdValid = true;
        // With no cancel command the dialog can't be dismissed and has no negative button, so the
        // positive button is the only way out.
        if (mPopupCommandCancel == null || mPopupCommandCancel.equals("")) mPopupCmdValid = false;
        Log.e("NNNNNNNN   ", "ffff ");
        builder.setMessage(message)
                .setCancelable(mPopupCmdValid)
                .setTitle(title)
                .setPositiveButton(confirmStr, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                        // The fields are read at click time, so a setMessage call made while the
                        // dialog is open changes which command runs.
                        idraw.mView.ygCmd(mPopupCommandOk, "");
                    }
                });
        Log.e("NNNNNNNN   ", "ffff 111");
        if ( mPopupCmdValid )
        {
            builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    idraw.mView.ygCmd(mPopupCommandCancel, "");
                    return;
                }
            });
        }
        Log.e("NNNNNNNN   ", "ffff 222");
        AlertDialog alert = builder.create();
        Log.e("NNNNNNNN   ", "ffff 23344");
        alert.show();
        Log.e("NNNNNNNN   ", "ffff 444");
    }
}
