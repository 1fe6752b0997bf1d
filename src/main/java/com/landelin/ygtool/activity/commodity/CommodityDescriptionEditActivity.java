/*
 * Lets the user add or edit one product description, made of an image and a text, and hands it
 * back to the calling screen as an activity result. getIntentData reads an optional model from the
 * "data" extra. initViews fills the fields from that model, or creates an empty one, and marks
 * whether the entry is new. Tapping the image opens a bottom dialog for the camera or the album,
 * and onActivityResult turns the picked picture into a compressed local file whose path becomes
 * fileName. save refuses to finish until fileName is set, then copies the image path and text into
 * the model and returns it with the "add" and "isNew" flags.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;

/**
 * 新增/编辑商品描述
 */
public class CommodityDescriptionEditActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_description;
    private EditText et_description;
    private TextView tv_add;
    /**
     * Image path or URL of the description. It stays null until an existing model supplies one or
     * a picture is picked, and while it is null save will not finish.
     */
    private String fileName;
    private Dialog dialog;
    /**
     * The model that is edited and returned. It is never null after initViews, which creates an
     * empty one when no extra was passed.
     */
    private CommodityDescriptionModel description;
    /**
     * Returned to the caller as "isNew". It is set to false only when an existing model came in
     * through the intent.
     */
    private boolean isNew=true;

    public CommodityDescriptionEditActivity() {
        super(R.layout.activity_commodity_description_edit);
    }

    @Override
    public void findIds() {
        et_description = (EditText) findViewById(R.id.et_description);
        iv_description = (ImageView) findViewById(R.id.iv_description);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    public void getIntentData() {
        // The extra may be absent, which leaves description null; initViews treats that case as a
        // new entry.
        description = (CommodityDescriptionModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("新增");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar save passes add=false, while the tv_add button passes true, so the
                // caller can tell the two actions apart.
                save(false);
            }
        });
        if(description!=null){
            isNew=false;
            // Reusing the existing image URL lets the user save an edit without picking a new
            // picture.
            fileName=description.getImage_url();
            et_description.setText(description.getDescription());
            // The image is loaded only for a non-empty URL, so an entry without an image shows no
            // picture.
            if (!TextUtils.isEmpty(fileName)) {
                ImageUtil.loadImage(CommodityDescriptionEditActivity.this, fileName, iv_description);
            }
        }else{
            // A fresh model lets save call its setters without a null check.
            description = new CommodityDescriptionModel();
        }
        iv_description.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                save(true);
                break;
            case R.id.iv_description:
                showSelectDialog();
                break;
        }
    }

    private void save(boolean isAdd) {
        // Only the image is required: the text is saved even when it is empty.
        if (fileName != null) {
            description.setImage_url(fileName);
            description.setDescription(et_description.getText().toString());
            Intent intent = new Intent();
            intent.putExtra("description", description);
            // For example, tapping tv_add on a new entry returns add=true and isNew=true.
            intent.putExtra("add", isAdd);
            intent.putExtra("isNew",isNew);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show(this, "请添加描述图片");
        }

    }

    private void showSelectDialog() {
        // The dialog is built once and then reused. Its click handlers refer to the dialog field,
        // which is assigned below before any click can reach them.
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.dialog_selecthead, null);
            TextView tackPhoto = (TextView) view.findViewById(R.id.take_photo);
            TextView selectAlbum = (TextView) view.findViewById(R.id.select_album);
            TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tackPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera result comes back through onActivityResult, like the album
                    // result.
                    ImageUtil.takePhoto(CommodityDescriptionEditActivity.this, "temp.jpg", false);
                    dialog.dismiss();
                }
            });
            selectAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtil.selectFromAlbum(
                            CommodityDescriptionEditActivity.this,
                            false);
                    dialog.dismiss();
                }
            });

            dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM,
                    false);
            cancel.setOnClickListener(new View.OnClickListener() {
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
        // A cancelled pick is ignored, so the previous fileName and image stay.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {

                @Override
                public void selectPic() {
                    // The picked image is loaded, scaled, from the path that ImageUtil.getFileName
                    // returns.
                    Bitmap loadScaledBitmap = BitmapUtils.loadScaledBitmap(ImageUtil
                            .getFileName());
                    // The file name is the current time in milliseconds, so each pick gets its own
                    // file in cpImageDir. The path that saveCompressed returns replaces fileName,
                    // so a later save sends this local path.
                    fileName = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System
                            .currentTimeMillis() + ".jpg", loadScaledBitmap, 1024);
                    ImageUtil.loadImage(
                            CommodityDescriptionEditActivity.this, fileName, iv_description);

                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard first and is then dispatched as usual.
        KeyboardUtil.hideKeyboard(this, et_description);
        return super.dispatchTouchEvent(ev);
    }

}
