/*
 * Lets the user create or edit a contact with a name, phone and photo, then save it through
 * ProtocolBill. The WorkAddressModel from the intent sets the mode in initViews and carries the
 * ids and image path into the save request. A photo taken or picked comes back in
 * onActivityResult, where it is scaled and compressed into a new PNG file. That file's path
 * replaces the model's image, so the next save sends it. A successful save returns RESULT_OK to
 * the caller and closes the screen.
 */
package com.landelin.ygtool.activity.all;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.WorkAddressModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;

public class EditAddressListActivity extends BaseProtocolActivity implements View.OnClickListener {
    private WorkAddressModel info;
    private CommonTitleBar titleBar;
    private ImageView iv_photo;
    private EditText et_name;
    private EditText et_phone;
    private Dialog dialog;
    /**
     * "1" when the model arrives without a name, which is treated as a new entry, and "2" when
     * editing; it is sent as the first argument of the save.
     */
    private String type;

    public EditAddressListActivity() {
        super(R.layout.activity_edit_address_list);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        info = (WorkAddressModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    public void initViews() {
        titleBar = new CommonTitleBar(this);
        titleBar.setTitle("联系人信息");
        titleBar.setRightText("保存");
        titleBar.getRightText().setVisibility(View.VISIBLE);

        // Only a null name selects new mode; an empty but non-null name counts as editing and
        // fills the fields.
        if (info.getName() == null) {
            type = "1";
        } else {
            type = "2";
            ImageUtil.loadImage(this, info.getImage(), iv_photo);
            et_name.setText(info.getName());
            et_phone.setText(info.getTelephone());
        }
        titleBar.getRightText().setOnClickListener(this);
        iv_photo.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("add_address_list".equals(model.getRequestcode())) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                showSelectDialog();
                break;
            case R.id.tv_right:
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and shows
                // the toast.
                if (!name.isEmpty() && !phone.isEmpty()) {
                    isControl.add(false);
                    showDialog();
                    // The image sent is whatever the model holds: its original path, or the file
                    // newly compressed in onActivityResult.
                    ProtocolBill.getInstance().addAddressList(this, type, info.getId(),
                            info.getUser_id(), info.getType(), name, phone, info.getImage());
                } else {
                    ToastUtils.show(this, "请填写联系人信息");
                }
                break;
        }
    }

    public void showSelectDialog() {
        View mRootView = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView takePhoto = (TextView) mRootView.findViewById(R.id.take_photo);
        TextView selectAlbum = (TextView) mRootView.findViewById(R.id.select_album);
        TextView tvCancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ImageUtil.takePhoto(EditAddressListActivity.this, "temp.jpg");
            }
        });
        selectAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ImageUtil.selectFromAlbum(EditAddressListActivity.this);
            }
        });
        // The click listeners above read this field only when tapped, which can happen only after
        // it is assigned here and shown.
        dialog = DialogUtil.createBottomDialog(this, mRootView, Gravity.BOTTOM, false);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are dropped before ImageUtil sees them, so the previous photo
        // stays.
        if (resultCode == RESULT_OK)
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {

                @Override
                public void selectPic() {
                    // Loads the file ImageUtil last recorded as a scaled bitmap. The compressed
                    // copy gets a timestamped name under cpImageDir, so repeated picks write
                    // separate files.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String path = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator +
                            "select" + System.currentTimeMillis() + ".png", bitmap, 1024);
                    info.setImage(path);
                    ImageUtil.loadImage(EditAddressListActivity.this, info.getImage(), iv_photo);
                }
            });
    }
}
