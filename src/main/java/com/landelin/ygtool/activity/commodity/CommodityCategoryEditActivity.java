/*
 * Lets the user create or edit one spec value, a SpecDataModel, with a name, remarks and a photo,
 * and hands the result back to the caller. getIntentData decides whether a new value is built from
 * a property model or an existing one is edited. initViews then sets up the title, delete action
 * and prefilled fields to match. The photo comes from the camera or album through ImageUtil and is
 * held in costImage until save copies it, with the inputs, into the model returned as data.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;

/**
 * 编辑物料分类
 */

public class CommodityCategoryEditActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ImageView iv_add_cost_photo;
    private TextView tv_name;
    private EditText et_name,et_remarks;
    private View tv_save;

    private String name;
    private CategoryPropertiesModel cpm;
    private SpecDataModel sdm;

    /**
     * Image path to save. It starts as the spec's current image and is replaced by the path of a
     * newly taken or picked photo.
     */
    private String costImage;
    private Dialog dialog;
    /**
     * True when the screen was opened with a CategoryPropertiesModel, meaning a spec value is
     * being created rather than edited.
     */
    private boolean isNew = false;

    public CommodityCategoryEditActivity() {
        super(R.layout.act_commodity_category_edit);
    }
    @Override
    public void getIntentData() {
        super.getIntentData();
        Serializable serializableExtra = getIntent().getSerializableExtra("data");
        // A property model means a new value, so a fresh SpecDataModel is built that carries the
        // property id and name and is marked default. Any other extra is cast to an existing
        // SpecDataModel.
        if (serializableExtra instanceof CategoryPropertiesModel){
            cpm = (CategoryPropertiesModel) serializableExtra;
            sdm = new SpecDataModel();
            sdm.setProperty_id(cpm.getProperty_id());
            sdm.setDefault(true);
            sdm.setName(cpm.getName());
            isNew=true;
        }else {
            sdm = (SpecDataModel) serializableExtra;
            isNew=false;
        }
        costImage = sdm.getImage();
        name = sdm.getName();
    }

    @Override
    public void findIds() {
        super.findIds();
        iv_add_cost_photo = (ImageView) $(R.id.iv_add_cost_photo);
        tv_name = (TextView) $(R.id.tv_name);
        et_name = (EditText) $(R.id.et_name);
        et_remarks = (EditText) $(R.id.et_remarks);
        tv_save = $(R.id.tv_save);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(name+"编辑");
        // Only existing, non-default values get a 删除 action; new values and default ones offer no
        // delete here.
        if (!isNew && !sdm.isDefault()){
            mTitle.setRightText("删除");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.createConfirmDialog(CommodityCategoryEditActivity.this,
                            "删除", "确认删除该" + name, "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Marks the spec deleted, closes any progress dialog and finishes with
                            // RESULT_OK. Unlike saving, this result attaches no Intent carrying
                            // the model.
                            sdm.setDelete(true);
                            dissDialog();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }).show();
                }
            });
        }
        tv_name.setText(name);
        tv_save.setOnClickListener(this);
        iv_add_cost_photo.setOnClickListener(this);
        // New values start with empty fields. Existing ones are prefilled, and the name of a
        // default value cannot be changed.
        if (!isNew){
            if (sdm.isDefault()){
                et_name.setEnabled(false);
            }
            ImageUtil.loadImage(this,sdm.getImage(),R.drawable.ic_add_cost_photo,iv_add_cost_photo);
            et_name.setText(sdm.getValue());
            et_remarks.setText(sdm.getDescription());
        }
    }

    /**
     * The code here sends no requests, so there is nothing to handle.
     */
    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                if (check()) {
                    // An empty image path leaves the spec's existing image untouched.
                    if (costImage!=null && !costImage.isEmpty()){
                        sdm.setImage(costImage);
                    }
                    sdm.setValue(et_name.getText().toString());
                    sdm.setDescription(et_remarks.getText().toString());
                    // The edited model goes back to the caller under the data extra.
                    Intent intent = new Intent();
                    intent.putExtra("data",sdm);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.iv_add_cost_photo:
                showSelectDialog();
                break;
        }
    }

    private boolean check() {
        boolean status = true;
        // Only an empty name fails the check; whitespace-only text passes.
        if (et_name.getText().length()==0) {
            status = false;
            showToast("请输入" + name);
        }
        return status;
    }

    /**
     * A new dialog is built on each call and stored in dialog. The button handlers read that field
     * when tapped, so they close the dialog that is currently shown.
     */
    private void showSelectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView cameraView = (TextView) view.findViewById(R.id.take_photo);
        TextView albumView = (TextView) view.findViewById(R.id.select_album);
        TextView cancleView = (TextView) view.findViewById(R.id.tv_cancel);
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes to temp.jpg, and the result comes back through
                // onActivityResult.
                ImageUtil.takePhoto(CommodityCategoryEditActivity.this, "temp.jpg");
                dialog.dismiss();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(CommodityCategoryEditActivity.this);
                dialog.dismiss();
            }
        });
        dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and photos are ignored. ImageUtil resolves the request; once an image is
        // ready, the callback shows it and keeps its path in costImage for the next save.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    ImageUtil.loadImage(CommodityCategoryEditActivity.this, ImageUtil.getFileName(),iv_add_cost_photo);
                    costImage = ImageUtil.getFileName();
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }
    }
}
