/*
 * Shows one project's details from the serialized ProjectInfoModel passed under the "data" extra
 * and lets the user replace its picture from the camera or the album. The base-class hooks
 * getIntentData, findIds and initViews all read pim, and findIds already uses it for the title, so
 * pim must be set before findIds runs. Tapping the picture opens a bottom dialog. The camera or
 * album result comes back through onActivityResult, where ImageUtil reloads the picture and the
 * dialog is dismissed. The server callback onTaskSuccess is empty, and onClick reacts only to the
 * picture.
 */
package com.landelin.ygtool.activity.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

/**
 * @包名 com.landelin.ygtool.activity.owner
 * @类描述 项目详情
 */
public class ProjectDetailActivity extends BaseProtocolActivity implements View.OnClickListener {

    LinearLayout llType;
    TextView tvProjectName;
    TextView tvProjectAddress;
    TextView tvProjectSize;
    TextView tvProjectMoney;
    View rlSave;
    View rlSelect;
    ImageView iv_addimg;

    /**
     * The project being shown, read once from the intent. If the "data" extra is absent it stays
     * null, and findIds and initViews then throw a NullPointerException.
     */
    private ProjectInfoModel pim;
    /**
     * Kept as a field so the cancel button and onActivityResult can close the dialog. It is null
     * until showPhotoDialog first runs, and each call replaces it with a new dialog.
     */
    private Dialog dialog;

    public ProjectDetailActivity() {
        super(R.layout.act_project_detail);

    }

    @Override
    public void getIntentData() {
        pim = (ProjectInfoModel) this.getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitleShowRight(pim.getProject_name(), false);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        tvProjectAddress = (TextView) findViewById(R.id.tv_project_address);
        tvProjectSize = (TextView) findViewById(R.id.tv_project_size);
        tvProjectMoney = (TextView) findViewById(R.id.tv_project_money);
        rlSave = findViewById(R.id.rl_save);
        rlSelect = findViewById(R.id.rl_select);
        iv_addimg = (ImageView) findViewById(R.id.iv_addimg);
        tvProjectName.setOnClickListener(this);
        tvProjectAddress.setOnClickListener(this);
        tvProjectSize.setOnClickListener(this);
        tvProjectMoney.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        rlSelect.setOnClickListener(this);
        iv_addimg.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void initViews() {
        tvProjectName.setText(pim.getProject_name());
        tvProjectAddress.setText(pim.getAddress());
        // The area is shown with a square-metre suffix, so a value of 120 is displayed as "120㎡".
        tvProjectSize.setText(pim.getDecoration_area() + "㎡");
        tvProjectMoney.setText(pim.getDecoration_price());
        ImageUtil.loadImage(this, pim.getPhoto(), iv_addimg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addimg:
                showPhotoDialog();
                break;
        }
    }

    /**
     * Builds a new bottom dialog from dialog_selecthead on each tap, with three choices: camera,
     * album and cancel.
     */
    private void showPhotoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView takePhotoView = (TextView) view.findViewById(R.id.take_photo);
        TextView albumView = (TextView) view.findViewById(R.id.select_album);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        takePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The captured picture is not handled here but arrives later through
                // onActivityResult.
                ImageUtil.takePhoto(ProjectDetailActivity.this, "temp.jpg");
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(ProjectDetailActivity.this);
            }
        });

        // The dialog is assigned before the cancel listener is attached, so the listener's
        // reference to the field points at this dialog.
        dialog = DialogUtil.createBottomDialog(ProjectDetailActivity.this, view, Gravity.BOTTOM, false);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed to ImageUtil. A cancelled pick leaves both the
        // picture and the open dialog unchanged.
        if (resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {

                @Override
                public void selectPic() {
                    // The new picture replaces the shown one. The dialog is dismissed only if
                    // this instance created it.
                    ImageUtil.loadImage(ProjectDetailActivity.this, ImageUtil.getFileName(), iv_addimg);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
