/*
 * Creates or edits a sample showcase entry made of an image, a room type, a style and a material.
 * When a SampleModel arrives in the intent under "data", its values prefill the form and seed the
 * file and type fields; otherwise both start null. Tapping the image opens a bottom sheet for
 * camera or album, and the picked image comes back through onActivityResult to replace file, while
 * the room row opens a list that sets type. OK validates, then sends the save request, and a
 * successful "rq_templet_operate" reply returns RESULT_OK and closes the screen.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.SampleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class SampleEditActivity extends BaseProtocolActivity implements
		View.OnClickListener {
	private ImageView iv_head;
	private View ll_room_type;
	private TextView tv_room_type;
	private View ll_style;
	private TextView et_style;
	private View ll_material;
	private TextView et_material;
	private View btn_ok, btn_delete;
	private Dialog dialog;
	/**
	 * Existing entry being edited; null means a new one, and its id is sent on save.
	 */
	private SampleModel sm;
	/**
	 * Image path sent on save; null until prefilled from sm or picked.
	 */
	private String file;
	/**
	 * Room type kept as a 1-based index string into cities, e.g. "3" for cities[2].
	 */
	private String type;

	public SampleEditActivity() {
		super(R.layout.act_model_edit);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		sm = (SampleModel) getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		super.findIds();
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("样板展示");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		ll_room_type = findViewById(R.id.ll_room_type);
		tv_room_type = (TextView) findViewById(R.id.tv_room_type);
		ll_style = findViewById(R.id.ll_style);
		et_style = (TextView) findViewById(R.id.et_style);
		ll_material = findViewById(R.id.ll_material);
		et_material = (TextView) findViewById(R.id.et_material);
		btn_ok = findViewById(R.id.btn_ok);
	}

	@Override
	public void initViews() {
		if (sm != null) {
			ImageUtil.loadImage(this, sm.getImage(), iv_head);
			// Room ids are 1-based, so "1" shows cities[0]; this expects a numeric id from 1 to 8.
			tv_room_type.setText(cities[Integer.parseInt(sm.getRoom_id()) - 1]);
			et_style.setText(sm.getStyle());
			et_material.setText(sm.getMaterial());
			type = sm.getRoom_id();
			file = sm.getImage();
		}
		iv_head.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		ll_room_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_head:
			showSelectDialog();
			break;
		case R.id.btn_ok:
			if (check()) {
				isControl.add(false);
				showDialog();
				// An empty id is sent when no existing sample was passed in.
				ProtocolBill.getInstance().saveTemplet(this,
						getNowUser().getUserid(), sm == null ? "" : sm.getId(),
						type, et_style.getText().toString(),
						et_material.getText().toString(), file);
			}
			break;
		case R.id.ll_room_type:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择房间类型");
			builder.setItems(cities, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is 0-based; adding 1 keeps the same form as stored room ids, so
					// tapping the third item gives "3".
					type = which + 1 + "";
					tv_room_type.setText(cities[which]);
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * True only once both an image and a room type are set; style and material may be empty.
	 */
	private boolean check() {
		boolean valid = false;
		if (file == null) {
			showToast("请先选择要上传的样板图片");
		} else if (type == null) {
			showToast("请先选择房间类型");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Order matters: position i stands for room id i + 1.
	 */
	String[] cities = { "客厅", "储物间", "餐厅", "厨房", "卫生间", "阳台", "主卧室", "次卧室" };

	public void showSelectDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_selecthead, null);
		TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
		TextView selectAlbum = (TextView) view.findViewById(R.id.select_album);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageUtil.takePhoto(SampleEditActivity.this, "temp.jpg");
			}
		});
		selectAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageUtil.selectFromAlbum(SampleEditActivity.this);
			}
		});
		// Kept in a field so the cancel button and onActivityResult can close it.
		dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Replies with any other request code are ignored.
		if ("rq_templet_operate".equals(model.getRequestcode())) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves file and the shown image unchanged.
		if (resultCode == RESULT_OK) {
			ImageUtil
					.onActivityResult(this, requestCode, resultCode, data,
							720, 400, new SelectImageListener() {
								@Override
								public void selectPic() {
									// dialog is null if the picker sheet was never opened.
									if (dialog != null)
										dialog.dismiss();
									// The file name comes from ImageUtil after it handles the
									// result, so a fresh local file replaces any earlier image
									// path.
									file = ImageUtil.getFileName();
									ImageUtil.loadImage(
											SampleEditActivity.this,
											file, iv_head);
								}
							});
		}
	}
}
