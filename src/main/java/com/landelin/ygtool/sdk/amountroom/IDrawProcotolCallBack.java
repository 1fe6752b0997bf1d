package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.app.ProgressDialog;

import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.views.Model.HistoryOfRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles network task results: a successful rq_set_room stores the returned record id on
 * idraw.instance.hor, shows the save toast and finishes the main activity with RESULT_OK. The
 * progress dialog closes once every flag in isControl is set, or at once on failure or when the
 * list is empty.
 */
public class IDrawProcotolCallBack implements ProcotolCallBack {
	private static ProgressDialog dialog_p;
	/**
	 * One flag per expected task, static and so shared by all instances; dissDialog clears it.
	 */
	public static List<Boolean> isControl = new ArrayList<Boolean>();
	/**
	 * 用来判断进程的个数
	 */
	private int type = 0; 

	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_set_room".equals(model.getRequestcode())) {
			((HistoryOfRoom)idraw.instance.hor).setRecord_id((String) model.getResponse());
			showToast("保存成功");
			idraw.mMainActivity.setResult(Activity.RESULT_OK);
			idraw.mMainActivity.finish();
		}
	}

	@Override
	public void onTaskFail(BaseModel model) {

		showToast("" + model.getError());
		dissDialog();
	}

	@Override
	public void onTaskFinished(String tag) {		
		if(isControl.size()==0){
		dissDialog();
		return ;
		}
		// Sets the flag at index type, then advances type. With two false flags, the first finish
		// gives [true, false] and type 1; the second gives [true, true], which dismisses the
		// dialog and resets type to 0.
		if(type<isControl.size()){
		isControl.set(type,true);
		}
		if(isControl.size()>type-1){
			type++;
		}
		isNeedFinished();
	}
	
	public void isNeedFinished(){
		for (Boolean iscontrol : isControl) {
			if(!iscontrol){
				return ;
			}
	    }
		dissDialog();
	}

	public void showToast(String toast) {
		ToastUtils.show(idraw.mMainActivity, toast);
	}
	
	public void showDialog() {
		if (dialog_p == null) {
			dialog_p = DialogUtil.createProgressDialog(
					idraw.mMainActivity, "正在加载...");
			dialog_p.show();
		}
	}

	public void dissDialog() {
		isControl.clear();
		type = 0; 
		if (dialog_p != null) {
			dialog_p.dismiss();
			dialog_p = null;
		}
	}

}
