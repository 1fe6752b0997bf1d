/*
 * Edits one remote-acceptance step held in an InspectedShowModel.CheckStepModel: the user takes or
 * picks a photo and writes operating instructions. A chosen image is rescaled and saved as a
 * compressed PNG under StoragePaths.cpImageDir, and only that path is kept in the model and shown.
 * Before Save sends the path and the instructions through ProtocolBill.addOrUpdateTaskItem,
 * check() requires both to be present. A successful "rq_task_item_add" returns RESULT_OK and
 * closes the screen.
 */
package com.landelin.ygtool.activity.qualityline;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.HashMap;

public class EditRemoteActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private InspectedShowModel.CheckStepModel csm;
	private View llPhoto, llInstructions;
	private TextView tvInstructions;
	private ImageView ivPhoto;
	private Dialog dialog;
	/**
	 * These default to empty strings so that a new step sends the mode value "1" on save, while a
	 * passed-in model supplies the real ids.
	 */
	private String process_id="",task_id="",task_item_id="";
	public EditRemoteActivity() {
		super(R.layout.act_edit_remote);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		csm = (InspectedShowModel.CheckStepModel) getIntent().getSerializableExtra("data");
		if(csm==null){
			csm = new InspectedShowModel.CheckStepModel();
		}else{
			process_id = csm.getProcess_id();
			task_id = csm.getTask_id();
			task_item_id = csm.getId();
		}
	}
	
	@Override
	public void findIds() {
		super.findIds();
		llPhoto = $(R.id.ll_photo);
		ivPhoto = (ImageView) $(R.id.iv_photo);
		llInstructions = $(R.id.ll_instructions);
		tvInstructions = (TextView) $(R.id.tv_instructions);
	}

	@Override
	public void initViews() {
		// 顶部标题
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("编辑远程验收");
		mTitle.setRightText("保存");
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check()){
					isControl.add(false);
					showDialog();
					// Compared with the process editor, this call passes an empty name, "0" and
					// the stored photo path. An empty task_item_id sends "1", otherwise "2".
					ProtocolBill.getInstance().addOrUpdateTaskItem(EditRemoteActivity.this, process_id, task_id, tvInstructions.getText().toString(), getNowUser().getUserid(), task_item_id.isEmpty() ? "1" : "2", task_item_id, "2", "", "0", csm.getPhoto());
				}
			}
		});
		llPhoto.setOnClickListener(this);
		llInstructions.setOnClickListener(this);
		tvInstructions.setOnClickListener(this);

		upView();
	}
	
	private void upView(){
		// The photo is loaded from its stored path each time the view refreshes, so a new pick
		// replaces the image shown.
		if(csm.getPhoto()!=null)
			ImageUtil.loadImage(this, csm.getPhoto(), ivPhoto);
		if(csm.getDescription()!=null)
			tvInstructions.setText(csm.getDescription());
	}

	@Override
	public void onTaskSuccess(BaseModel mode) {
		if ("rq_task_item_add".equals(mode.getRequestcode())) {
			showToast((String)mode.getResponse());
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_photo:
			showSelectDialog();
			break;
		case R.id.ll_instructions:
		case R.id.tv_instructions:
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("name", tvInstructions.getText().toString());
			map.put("title", "修改操作说明");
			map.put("inputType", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			map.put("maxLine", 250);
			startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
			break;
		}
	}
	
	public void showSelectDialog() {
		// The dialog is built on first use and then reused. Its button listeners read the dialog
		// field, which is assigned before any of them can be clicked.
		if (dialog == null) {
			View layout = LayoutInflater.from(this).inflate(
					R.layout.dialog_selecthead, null);
			TextView takePhone = (TextView) layout
					.findViewById(R.id.take_photo);
			TextView takeAlbum = (TextView) layout
					.findViewById(R.id.select_album);
			TextView back = (TextView) layout.findViewById(R.id.tv_cancel);
			takePhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The camera option passes the fixed name "temp.jpg". Each option closes the
					// dialog right after starting its picker.
					ImageUtil.takePhoto(EditRemoteActivity.this, "temp.jpg",false);
					dialog.dismiss();
				}
			});
			takeAlbum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ImageUtil.selectFromAlbum(EditRemoteActivity.this,false);
					dialog.dismiss();
				}
			});
			dialog = DialogUtil.createBottomDialog(EditRemoteActivity.this,
					layout, Gravity.BOTTOM, false);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		// Every successful result, including one from the text editor, goes to ImageUtil first.
		// Image handling happens only inside its selectPic callback.
		ImageUtil.onActivityResult(EditRemoteActivity.this, requestCode, resultCode,
				data, new SelectImageListener() {
					@Override
					public void selectPic() {
						if (dialog != null)
							dialog.dismiss();
						// The picked file, found through ImageUtil.getFileName(), is loaded scaled
						// and then saved under a millisecond timestamp, for example
						// cpImageDir/<millis>.png. Because of that, each pick writes a new file.
						Bitmap bm = BitmapUtils
								.loadScaledBitmap(ImageUtil.getFileName());
						String path = BitmapUtils.saveCompressed(
								StoragePaths.cpImageDir + File.separator
										+ System.currentTimeMillis() + ".png",
								bm, 1024);
						csm.setPhoto(path);
						upView();
						// RESULT_OK is set as soon as the photo changes, before Save, so the
						// caller is told about the edit even if Save is never pressed.
						setResult(RESULT_OK, getIntent());
					}
				});
		switch (requestCode) {
		case REQUEST_CODE_RETURN_TEXT:
			// Only the instructions editor uses this request code here, so its text always
			// replaces the description.
			csm.setDescription(data.getStringExtra("data"));
			upView();
			setResult(RESULT_OK, getIntent());
			break;
		}
	}
	private boolean check(){
		boolean flag = false;
		// The photo is checked first, so when both are missing only the photo toast is shown. The
		// method returns false on the first missing value.
		if(csm.getPhoto()==null)
			showToast("请先选择图片");
		else if(tvInstructions.getText().length()==0)
			showToast("请输入操作说明");
		else
			flag = true;
		return flag;
	}
}
