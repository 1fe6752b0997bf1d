/*
 * Shows one acceptance row per photoData entry, pairing the reference step photo in checkSteps
 * with the uploaded inspection photo and status in photoData at the same position. getView reuses
 * a ContrastHolder kept in the row tag and calls bind. bind picks the check-box text, colours and
 * click handlers from the current user type and checkMode. For owners, toggling the box writes the
 * new status into photoData and sends it through ProtocolBill. For foremen and workers, a photo
 * tap goes through openAlbum, first asking to start the project when checkMode is "0". Tapping the
 * reference image opens a full-screen viewer over all step photos.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.decoration.AcceptanceActivity;
import com.landelin.ygtool.activity.decoration.ShootAlbumActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.qualityline.HoldModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.sdk.net.ProcotolCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 验收对比Adapter
 */
public class CheckContrastAdapter extends ListViewAdapter {
	/**
	 * Passed as the second id to setTaskStatus when the project is started from the dialog.
	 */
	public String userId;

	/**
	 * Handed to the superclass, but the constructor then points mList at photoData.
	 */
	protected List<InspectedShowModel.StandStepModel> standSteps;
	// 验收步骤数据
	protected List<InspectedShowModel.CheckStepModel> checkSteps;
	// 验收图文数据
	protected List<InspectedShowModel.PhotoDataModel> photoData;

	protected BaseProtocolActivity activity;

	/**
	 * Sent with every album request and protocol call made from this adapter.
	 */
	protected String projectId;

	public HashMap<String, HoldModel.TList> holdLists = new HashMap<String, HoldModel.TList>();

	/**
	 * 验收模式
	 */
	public String checkMode;

	/**
	 * 验收状态累计和
	 */
	public int statusSum = 0;

	public CheckContrastAdapter(BaseProtocolActivity activity,
			List<InspectedShowModel.StandStepModel> standSteps,
			List<InspectedShowModel.CheckStepModel> checkSteps,
			List<InspectedShowModel.PhotoDataModel> photoData, String projectId) {
		super(activity, standSteps);
		this.activity = activity;
		this.standSteps = standSteps;
		this.checkSteps = checkSteps;
		this.photoData = photoData;
		// Rows follow photoData rather than standSteps, so checkSteps must hold at least as many
		// entries as photoData, or bind fails on get(position).
		this.mList = photoData;
		for (InspectedShowModel.PhotoDataModel checkInfo : photoData) {
			// Each status must be a numeric string: for "1", "0", "1" the sum is 2, while a null
			// or non-numeric status makes parseInt throw NumberFormatException and the constructor
			// fails.
			statusSum = statusSum + Integer.parseInt(checkInfo.getStatus());
		}
		this.projectId = projectId;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ContrastHolder holder;
		// The row is inflated without a parent, and its holder is stored in the tag so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contrast_new, null);
			holder = new ContrastHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ContrastHolder) convertView.getTag();
		}
		holder.bind(position);
		return convertView;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 打开相册 传参
	 * 
	 * @param position
	 */
	public void openAlbum(int position) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("task_id", checkSteps.get(position).getTask_id());
		map.put("task_item_id", checkSteps.get(position).getId());
		// The photo entry is added only when this row has a photoData object; task ids always come
		// from checkSteps at the same index.
		if (photoData.get(position) != null) {
			map.put("photo", photoData.get(position).getPhoto());
		}
		map.put("project_id", projectId);
		// Uses request code 24, the same code the owner's photo tap uses.
		activity.startActivityForResult(ShootAlbumActivity.class, map, 24);
	}

	/**
	 * 显示开始项目dialog
	 */
	private void showStartProjectDialog(final int position) {
		new AlertDialog.Builder(activity).setTitle("开始项目").setMessage("项目还未开始，不能上传图片，是否立即开始项目？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.isControl.add(false);
						// The progress dialog opened here is closed by dissDialog in both the
						// success and the failure callback.
						activity.showDialog();
						ProtocolBill.getInstance().setTaskStatus(new ProcotolCallBack() {

							@Override
							public void onTaskSuccess(BaseModel model) {
								((AcceptanceActivity) activity).getData();
								// Runs after the host's getData call, which needs the host to be
								// an AcceptanceActivity or the cast throws ClassCastException;
								// then it opens the album for the same row.
								activity.setResult(Activity.RESULT_OK);
								openAlbum(position);
								activity.dissDialog();
							}

							@Override
							public void onTaskFinished(String taskName) {

							}

							@Override
							public void onTaskFail(BaseModel model) {
								// A failure shows a toast only when the message is non-empty, but
								// the dialog is dismissed either way.
								if (!TextUtils.isEmpty(model.getMsg())) {
									activity.showToast(model.getMsg() + "");
								}
								activity.dissDialog();
							}
						}, BaseActivity.getNowUser().getOwner_id(), userId, projectId);
					}
				}).setNegativeButton("否", null).show();
	}

	private class ContrastHolder {
		private ImageView defaultImage;
		public TextView hintText;
		private CheckBox checkBox;
		private TextView infoText;
		private TextView sizeText;
		private ImageView photoImage;
		private int position = 0;

		public ContrastHolder(View convertView) {
			defaultImage = findView(convertView, R.id.iv_default);
			hintText = findView(convertView, R.id.tv_check_hint);
			checkBox = findView(convertView, R.id.cb_check);
			infoText = findView(convertView, R.id.tv_check_info);
			sizeText = findView(convertView, R.id.tv_photo_size);
			photoImage = findView(convertView, R.id.iv_check_photo);
		}

		@SuppressWarnings("unchecked")
		private <T extends View> T findView(View view, int id) {
			return (T) view.findViewById(id);
		}

		public void bind(final int position) {
			this.position = position;

			sizeText.setText(photoData.get(position).getPhoto_count() + "张");
			// Clearing the listener before setChecked stops a recycled row's old listener from
			// firing and sending a status request for this programmatic change.
			checkBox.setOnCheckedChangeListener(null);

			// Checked when checkMode is "3" or the row status is "1"; for example, mode "1" with
			// status "0" leaves the box unchecked.
			checkBox.setChecked("3".equals(checkMode)
					|| "1".equals(photoData.get(position).getStatus()));
			// Grey text and the normal background are the defaults; only the owner branch replaces
			// them.
			checkBox.setTextColor(activity.getResources().getColor(R.color.taaaaaa));
			checkBox.setBackgroundResource(R.drawable.shape_round_check_bg_nor);

			if (activity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
				checkBox.setText(checkBox.isChecked() ? "已验收" : "确认验收");
				checkBox.setTextColor(activity.getResources().getColor(
						checkBox.isChecked() ? R.color.taaaaaa : R.color.t333333));
				checkBox.setBackgroundResource(checkBox.isChecked() ? R.drawable.shape_round_check_bg_nor
						: R.drawable.shape_round_check_bg_sel);
				// In mode "3" every box is already checked and no listener is attached, so
				// toggling sends nothing.
				if (!"3".equals(checkMode)) {
					checkBox.setClickable(true);
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								final boolean isChecked) {
							activity.isControl.add(false);
							activity.showDialog();
							// The local status changes before the request, so a rebind of this row
							// shows the new state.
							photoData.get(position).setStatus(isChecked ? "1" : "0");
							ProtocolBill.getInstance().acceptSingleInspection(
									activity,
									BaseActivity.getNowUser().getOwner_id(),
									projectId,
									checkSteps.get(position).getTask_id(),
									checkSteps.get(position).getId(),
									isChecked ? "1" : "0");
						}
					});
				}

				photoImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A null or empty photo means nothing has been uploaded, so the owner gets
						// a toast instead of the album.
						if (photoData.get(position).getPhoto() == null
								|| photoData.get(position).getPhoto().isEmpty()) {
							activity.showToast("项目经理还未上传图片");
							return;
						}
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("task_id", checkSteps.get(position).getTask_id());
						map.put("task_item_id", checkSteps.get(position).getId());
						map.put("project_id", projectId);
						// Unlike openAlbum, this map carries no "photo" entry.
						activity.startActivityForResult(ShootAlbumActivity.class,
								map, 24);
					}
				});
			} else if (context.getNowType() == BaseActivity.USER_TYPE_FOREMAN
					|| context.getNowType() == BaseActivity.USER_TYPE_WORKERS) {
				checkBox.setText(checkBox.isChecked() ? "已验收" : "待验收");

				checkBox.setBackgroundResource(R.drawable.shape_round_check_bg_nor);
				photoImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A checkMode of "0" means the project must be started through the dialog
						// before the album opens.
						if ("0".equals(checkMode)) {
							showStartProjectDialog(position);
						} else {
							openAlbum(position);
						}
					}
				});
				photoImage.setBackgroundResource(R.drawable.bg_camera);
				hintText.setVisibility(View.GONE);
			} else {
				checkBox.setText(checkBox.isChecked() ? "已验收" : "待验收");
				defaultImage.setClickable(false);
				photoImage.setClickable(false);
			}
			ImageUtil.loadImage(activity, checkSteps.get(this.position).getPhoto(),
					defaultImage);
			ImageUtil.loadImage(activity, photoData.get(this.position).getPhoto(),
					R.drawable.ic_add_photo, photoImage);

			// Only non-null step photos go into the viewer list, and this row's place among them is
			// passed as the starting index.
			defaultImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Map<String, Object> map = new HashMap<String, Object>();
					List<String> list = new ArrayList<String>();
					int viewerPosition = 0;
					for (InspectedShowModel.CheckStepModel model : checkSteps) {
						// For step photos [a, null, c], tapping the third row builds [a, c] and
						// starts at 1; tapping the second row also gives 1, the next photo after
						// the missing one.
						if (model == checkSteps.get(position)) viewerPosition = list.size();
						if (model.getPhoto() != null) {
							list.add(model.getPhoto());
						}
					}
					map.put("list", list);
					map.put("position", viewerPosition);
					activity.startActivity(ViewBigPicActivity.class, map);

				}
			});
			// The description text comes from the step at this row's position.
			infoText.setText(checkSteps.get(this.position).getDescription());
		}
	}

}
