/*
 * Edits one material item passed in the intent: its photo, brand, specification and configuration,
 * with the category shown but locked. Each text dialog or photo pick writes straight into the
 * model field and its matching view. Nothing is sent until the save button passes the whole model
 * to updateUserMaterialItem. On a successful update the screen returns result code 200 and closes,
 * and the list screen reloads on that return. The text dialog and the photo dialog share the
 * dialog field, so their dismiss calls act on whichever dialog was built last.
 */
package com.landelin.ygtool.activity.material;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.MaterialsListModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class ReviseMaterialsActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    private LinearLayout llMenu1, llMenu2, llMenu3, llMenu4, llMenu5;
    private ImageView ivProcutPic;
    private TextView tvBrand, tvSpec, tvConfig,  tvClassify, btn_save;
    /**
     * Holds the most recently built dialog; reviseDialog and photoDialog both overwrite it, and a
     * picked image dismisses it from onActivityResult.
     */
    private Dialog dialog;
    private MaterialsListModel model = null;

    public ReviseMaterialsActivity() {
        super(R.layout.act_revise_materials);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // findIds reads model.classify, so this has to run before findIds; the intent must carry
        // an extras bundle with a "model" entry.
        model = (MaterialsListModel) getIntent().getExtras().getSerializable("model");
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only the update reply is handled; replies with any other request code are ignored.
        if ("rq_update_user_material_item".equals(model.getRequestcode())) {
            ToastUtils.show(ReviseMaterialsActivity.this, "更新成功");
            // The list screen reloads for any result code, so this 200 only marks the return.
            setResult(200);
            finish();
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(ReviseMaterialsActivity.this);
        mTitle.setTitle(model.classify);
        tvClassify = (TextView) $(R.id.tv_classify);
        llMenu1 = (LinearLayout) $(R.id.ll_menu1);
        ivProcutPic = (ImageView) $(R.id.iv_procut_pic);
        llMenu2 = (LinearLayout) $(R.id.ll_menu2);
        tvBrand = (TextView) $(R.id.tv_brand);
        llMenu3 = (LinearLayout) $(R.id.ll_menu3);
        tvSpec = (TextView) $(R.id.tv_spec);
        llMenu4 = (LinearLayout) $(R.id.ll_menu4);
        tvConfig = (TextView) $(R.id.tv_config);
        llMenu5 = (LinearLayout) $(R.id.ll_menu5);
        btn_save = (TextView) $(R.id.btn_save);
    }

    @Override
    public void initViews() {
        tvClassify.setText(model.classify);
        // A null image path becomes an empty string, so loadImage is never handed null, and imgbg
        // is passed as the placeholder image.
        ImageUtil.loadImage(this, model.image == null ? "" : model.image, R.drawable.imgbg, ivProcutPic);
        tvBrand.setText(model.name);
        tvSpec.setText(model.specifications);
        tvConfig.setText(model.setting);
        llMenu1.setOnClickListener(this);
        llMenu2.setOnClickListener(this);
        llMenu3.setOnClickListener(this);
        llMenu4.setOnClickListener(this);
        llMenu5.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_menu1 is the category row; it only shows a toast, because the category is fixed
            // by the list screen.
            case R.id.ll_menu1:
                ToastUtils.show(ReviseMaterialsActivity.this, "不可更改");
                break;
            case R.id.ll_menu2:
                photoDialog();
                break;
            // The numbers 3, 4 and 5 select brand, specification and configuration inside
            // reviseDialog.
            case R.id.ll_menu3:
                reviseDialog(3);
                break;
            case R.id.ll_menu4:
                reviseDialog(4);
                break;
            case R.id.ll_menu5:
                reviseDialog(5);
                break;
            // Saving is the only step that sends the edits; closing the screen without it discards
            // them.
            case R.id.btn_save:
                uploadData();
                break;
            default:
                break;
        }
    }

    private void uploadData() {
        isControl.add(false);
        this.showDialog();
        ProtocolBill.getInstance().updateUserMaterialItem(this, model, getNowUser().getUserid());
    }

    /**
     * Builds a centered dialog with one text field; menu picks the label and hint, and on OK it
     * picks which model field and text view get the typed text. For example, menu 4 writes into
     * model.specifications and tvSpec.
     */
    private void reviseDialog(final int menu) {
        View dialog_create_potrait_choose1 = LayoutInflater.from(
                ReviseMaterialsActivity.this).inflate(R.layout.dialog_brand_revise, null);
        TextView tvName = (TextView) dialog_create_potrait_choose1
                .findViewById(R.id.tv_name);
        final EditText tv_title = (EditText) dialog_create_potrait_choose1
                .findViewById(R.id.tv_title);
        Button btnCancel = (Button) dialog_create_potrait_choose1
                .findViewById(R.id.btn_cancel);
        Button btnOk = (Button) dialog_create_potrait_choose1
                .findViewById(R.id.btn_ok);
        switch (menu) {
            case 3:
                tvName.setText("品牌:");
                tv_title.setHint("请输入品牌");
                break;
            case 4:
                tvName.setText("规格:");
                tv_title.setHint("请输入规格");
                break;
            case 5:
                tvName.setText("配置:");
                tv_title.setHint("请输入配置");
                break;
            default:
                break;
        }
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is not prefilled with the current value here, and OK stores whatever
                // the field holds, even an empty string.
                switch (menu) {
                    case 3:
                        model.name = tv_title.getText().toString();
                        tvBrand.setText(model.name);
                        break;
                    case 4:
                        model.specifications = tv_title.getText().toString();
                        tvSpec.setText(model.specifications);
                        break;
                    case 5:
                        model.setting = tv_title.getText().toString();
                        tvConfig.setText(model.setting);
                        break;
                    default:
                        break;
                }
                // dialog is read when OK is clicked, and by then it holds the dialog built below.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Assigned after the listeners are attached, which works because they read the field only
        // when clicked.
        dialog = DialogUtil.createBottomDialog(ReviseMaterialsActivity.this,
                dialog_create_potrait_choose1, Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL, true);
        dialog.show();

    }

    /**
     * Bottom dialog offering camera or album; both hand off to ImageUtil, and the picture comes
     * back through onActivityResult.
     */
    public void photoDialog() {
        View dialog_create_potrait_choose = LayoutInflater.from(
                ReviseMaterialsActivity.this).inflate(R.layout.dialog_selecthead,
                null);
        TextView takePhotoText = (TextView) dialog_create_potrait_choose
                .findViewById(R.id.take_photo);
        TextView selectAlbumText = (TextView) dialog_create_potrait_choose
                .findViewById(R.id.select_album);
        TextView cancelText = (TextView) dialog_create_potrait_choose
                .findViewById(R.id.tv_cancel);
        takePhotoText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ImageUtil is given temp.jpg as the file name for the camera shot.
                ImageUtil.takePhoto(ReviseMaterialsActivity.this, "temp.jpg");
            }
        });
        selectAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(ReviseMaterialsActivity.this);
            }
        });
        this.dialog = DialogUtil.createBottomDialog(
                ReviseMaterialsActivity.this, dialog_create_potrait_choose,
                Gravity.BOTTOM, false);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored; on RESULT_OK ImageUtil handles the result by request code
        // and calls selectPic back.
        if (resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data,
                    new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            // Only the file name from ImageUtil is stored; it goes to the server
                            // with the rest of the model on save.
                            model.image = ImageUtil.getFileName();
                            ImageUtil.loadImage(ReviseMaterialsActivity.this,
                                    model.image, ivProcutPic);
                            // The null check covers a result arriving when no dialog has been
                            // built yet.
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
        }
    }

}
