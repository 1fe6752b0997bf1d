/*
 * Adds a new brand, or edits or deletes an existing one, depending on whether a BrandModel arrived
 * under the "data" extra. initViews picks the mode. In edit mode it fills in the name and logo,
 * seeds imageFile with the existing logo path and puts a delete action in the title bar. The logo
 * comes from a bottom dialog that offers the camera or the album, and ImageUtil reports the picked
 * file through onActivityResult, which stores it for upload. The upload and delete replies both
 * show the server message, set RESULT_OK and finish.
 */
package com.landelin.ygtool.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class AddBrandActivity extends BaseProtocolActivity implements OnClickListener {
	private TextView et_name;
	private ImageView iv_add_pic;
	/**
	 * An empty string means no image has been chosen, and check refuses to add a new brand then.
	 * In edit mode it holds the current logo path until another image is picked.
	 */
	private String imageFile = "";
	private View btn_ok;
	/**
	 * Null selects add mode; otherwise its id goes with the upload and delete requests, and "" is
	 * sent when it is null.
	 */
	private BrandModel bm;
	public AddBrandActivity() {
		super(R.layout.act_add_brand);
	}

	public void getIntentData() {
		super.getIntentData();
		bm = (BrandModel) getIntent().getSerializableExtra("data");
	}

	public void findIds() {
		super.findIds();
		et_name = (TextView) findViewById(R.id.et_name);
		iv_add_pic = (ImageView) findViewById(R.id.iv_add_pic);
		btn_ok = findViewById(R.id.btn_ok);
	}

	public void initViews() {
		mTitle = new CommonTitleBar(this);
		if (bm == null) {
			mTitle.setTitle("添加品牌");
		} else {
			imageFile = bm.getLogo_path();
			mTitle.setTitle("编辑品牌");
			mTitle.setRightText("删除");
			mTitle.getRightText().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isControl.add(false);
					showDialog();
					ProtocolBill.getInstance().deleteCompanyLogo(AddBrandActivity.this, getNowUser().getUserid(),
							bm == null ? "" : bm.getId());
				}
			});
			et_name.setText(bm.getBrand());
			ImageUtil.loadImage(this, bm.getLogo_path(), iv_add_pic);
		}
		iv_add_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelectDialog();
			}
		});
		btn_ok.setOnClickListener(this);;

	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		if ("rq_upload_logo".equals(model.getRequestcode())) {
			showToast((String) model.getResponse());
			setResult(RESULT_OK);
			finish();
		} else if ("rq_delete_logo".equals(model.getRequestcode())) {
			showToast((String) model.getResponse());
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Created on the first showSelectDialog call and reused after that.
	 */
	private Dialog dialog;

	/**
	 * The view is inflated and the listeners are wired only on the first call. The listeners use
	 * the dialog field, which is set before any of them can be clicked.
	 */
	public void showSelectDialog() {
		if (dialog == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
			TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
			TextView select_album = (TextView) view.findViewById(R.id.select_album);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			take_photo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The photo goes to "temp.jpg", and the result comes back through
					// onActivityResult.
					ImageUtil.takePhoto(AddBrandActivity.this, "temp.jpg", false);
					dialog.dismiss();
				}
			});
			select_album.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageUtil.selectFromAlbum(AddBrandActivity.this, false);
					dialog.dismiss();
				}
			});
			dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
			tv_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		}
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that are not OK, such as a cancelled pick, are skipped, so imageFile keeps its
		// earlier value.
		if(resultCode==RESULT_OK){
		ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
			@Override
			public void selectPic() {
				if (dialog != null)
					dialog.dismiss();
				// The picked file replaces the previous logo path, so the next upload sends the
				// new image.
				imageFile = ImageUtil.getFileName();
				ImageUtil.loadImage(AddBrandActivity.this, imageFile, iv_add_pic);
			}
		});
		if (requestCode == 99 || requestCode == 1 || requestCode == 32 || requestCode == 34
				|| requestCode == 35 || requestCode == 37) {
			// This marks the screen's own result as OK even if the user then leaves without
			// saving.
			setResult(RESULT_OK);
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (check()) {
				isControl.add(false);
				showDialog();
				ProtocolBill.getInstance().uploadCompanyLogo(this, getNowUser().getUserid(), imageFile,
						et_name.getText().toString(), bm == null ? "" : bm.getId());
			}
			break;
		}
	}

	/**
	 * Checks apply only in add mode. When editing, a cleared name still passes and is sent as it
	 * stands.
	 */
	private boolean check() {
		if (bm == null) {
			if (et_name.getText().toString().isEmpty()) {
				showToast("请输入品牌名");
				return false;
			}
			if (imageFile.isEmpty()) {
				showToast("请选择品牌图片");
				return false;
			}
		}
		return true;
	}
}
