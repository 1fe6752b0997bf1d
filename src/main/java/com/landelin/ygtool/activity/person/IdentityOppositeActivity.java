/*
 * Second step of the certification flow: uploads, replaces or deletes a single certificate or
 * business-license photo stored as type "3", then finishes. At start-up it fetches the saved
 * record, and model holds the first one returned. The null check on model decides add versus edit
 * on upload, and whether the done button closes the screen. The picker, compression and upload
 * path mirror the front-photo screen. Every add, edit or delete reply triggers a refetch, so model
 * and the preview follow the stored record.
 */
package com.landelin.ygtool.activity.person;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.CompanyCertificationModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：个人认证，上传证书或营业执照
 */
public class IdentityOppositeActivity extends BaseProtocolActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Path of the last compressed local copy; read only by the done button's null check.
     */
    private String imagePath1;
    /**
     * Saved record being shown, or null when none exists; its id feeds the edit and delete
     * requests.
     */
    private CompanyCertificationModel model;
    /**
     * Picker dialog, replaced on each showSelectDialog call and used by the picker buttons when
     * they fire.
     */
    private Dialog dialog;
    //认证图片
    private View rl_img1;
    private ImageView iv_img1;
    private TextView btn_ok;

    public IdentityOppositeActivity() {
        super(R.layout.act_company_certification);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);

        // Company and material users see the business-license wording; everyone else sees the
        // certificate wording. getData and the upload branch test only for company, so material
        // users still go through the professional endpoints.
        if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
            mTitle.setTitle("上传营业执照");
        } else {
            mTitle.setTitle("上传证书");
        }

        rl_img1 = findViewById(R.id.rl_img1);
        iv_img1 = (ImageView) findViewById(R.id.iv_img1);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
    }

    @Override
    public void initViews() {
        rl_img1.setOnClickListener(this);
        rl_img1.setOnLongClickListener(this);
        btn_ok.setOnClickListener(this);

        btn_ok.setText("完成");

        getData();
    }

    /**
     * Fetches the type "3" record. It is called at start and again after every add, edit or delete
     * reply, so model is always reset from the server.
     */
    public void getData() {
        isControl.add(false);
        showDialog();
        if (getNowType() == USER_TYPE_COMPANY) {
            ProtocolBill.getInstance().showCertificate(this, getNowUser().getUserid(), "3");
        } else {
            ProtocolBill.getInstance().showProfessional(this, getNowUser().getUserid(), "3");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Each branch matches both the certificate and the professional request code, since the
        // endpoint used depends on user type.
        if ("rq_add_certificate".equals(result.getRequestcode())
                || "rq_add_professional".equals(result.getRequestcode())) {
            // An add reply holds a UserModel whose message is toasted; an edit reply holds the
            // message as a plain String.
            showToast(((UserModel) result.getResponse()).getTs());
            getData();
        } else if ("rq_edit_certificate".equals(result.getRequestcode())
                || "rq_edit_professional".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
            getData();
        } else if ("rq_show_certificate".equals(result.getRequestcode())
                || "rq_show_professional".equals(result.getRequestcode())) {
            // Only the first returned record is kept. An empty list changes nothing, so after a
            // delete model remains null and the cleared preview stays.
            ArrayList<CompanyCertificationModel> models = (ArrayList<CompanyCertificationModel>) result.getResponse();
            if (models.size() > 0) {
                model = models.get(0);
                ImageUtil.loadImage(this, model.getImage_url(), iv_img1);
            }
        } else if ("rq_del_certificate".equals(result.getRequestcode())
                || "rq_del_professional".equals(result.getRequestcode())) {
            // Resetting model before the refetch makes the next pick go through the add call, not
            // edit.
            iv_img1.setImageResource(R.color.transparent);
            model = null;
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        // Stored on every click and later used in the compressed file name.
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.rl_img1:
                showSelectDialog();
                break;
            case R.id.btn_ok:
                // A saved record is enough to finish; unlike the front step, no further screen is
                // started. Without a record, the prompt follows the same user-type split as the
                // title. It appears only while no local file has been compressed.
                if (model != null) {
                   finish();
                } else {
                    if (imagePath1 == null) {
                        if (getNowType() == USER_TYPE_COMPANY || getNowType() == USER_TYPE_MATERIAL) {
                            showToast("请上传营业执照");
                        } else {
                            showToast("请上传个人证书照片");
                        }

                    }
                }

                break;
        }

    }

    /**
     * Last clicked view id. Pictures only arrive after the image click opens the picker, so it
     * then holds rl_img1's id.
     */
    private int currentId = -1;

    @Override
    public boolean onLongClick(View v) {
        // Long press shows the delete confirmation and returns true only when model exists;
        // otherwise it returns false.
        switch (v.getId()) {
            case R.id.rl_img1:
                if (model == null) {
                    rl_img1.setClickable(false);
                } else {
                    showDeleteDialog();
                    return true;
                }
                break;
        }
        return false;
    }


    /**
     * 展示图片选择dialog
     */
    public void showSelectDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);

        View contentView = inflater.inflate(R.layout.dialog_selecthead,
                null);

        TextView takePhoto = (TextView) contentView.findViewById(R.id.take_photo);
        TextView selectImage = (TextView) contentView.findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        //对弹出框中的控件进行监听

        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera output is named temp.jpg; the picture returns via onActivityResult.
                ImageUtil.takePhoto(IdentityOppositeActivity.this, "temp.jpg");
                dialog.dismiss();

            }

        });

        selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(IdentityOppositeActivity.this);
                dialog.dismiss();

            }

        });
        // Created after the listeners are set. The listeners read the field at tap time, which
        // comes after show below, so they see this dialog.
        dialog = DialogUtil.createBottomDialog(this, contentView, Gravity.BOTTOM, false);

        //取消按钮点击事件
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }

        });

        dialog.show();
    }

    public void showDeleteDialog() {
        DialogUtil.createConfirmDialog(IdentityOppositeActivity.this, "删除", "确认删除当前照片", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only reachable through onLongClick with a non-null model, which supplies the id
                // to delete. The reply clears the preview and triggers a refetch in onTaskSuccess.
                if (getNowType() == USER_TYPE_COMPANY) {
                    ProtocolBill.getInstance().deleteCertificate(IdentityOppositeActivity.this, getNowUser().getUserid(), model.getId());
                } else {
                    ProtocolBill.getInstance().deleteProfessional(IdentityOppositeActivity.this, getNowUser().getUserid(), model.getId());
                }
                dissDialog();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker results are ignored entirely.
        if (resultCode == RESULT_OK) {
            // For these request codes this screen also reports RESULT_OK to whatever started it.
            if (requestCode == 99 || requestCode == 1 || requestCode == 32 ||
                    requestCode == 34 || requestCode == 35 || requestCode == 37) {
                setResult(RESULT_OK);
            }

            // ImageUtil handles the returned data and invokes selectPic when the picked file is
            // available via ImageUtil.getFileName().
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 720, 400, new SelectImageListener() {
                @Override
                public void selectPic() {

                    ImageUtil.loadImage(IdentityOppositeActivity.this, ImageUtil.getFileName(), iv_img1);
                    // The preview loads straight from the picked file. A scaled and compressed
                    // copy is then saved as select plus the view id under cpImageDir, overwriting
                    // the previous pick.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String imaPath =
                            StoragePaths.cpImageDir + File.separator + "select" + currentId + ".png";
                    imagePath1 = BitmapUtils.saveCompressed(imaPath, bitmap, 1024);

                    // A single-path list is sent: added when no record exists, otherwise edited by
                    // model's id, through the endpoint that matches the user type.
                    List<String> listImage = new ArrayList<String>();
                    listImage.add(imagePath1);
                    //上传图片
                    isControl.add(false);
                    showDialog();
                    if (getNowType() == USER_TYPE_COMPANY) {
                        if (model == null) {
                            ProtocolBill.getInstance().addCertificate(IdentityOppositeActivity.this, getNowUser().getUserid(), listImage, null,"3");

                        } else {
                            ProtocolBill.getInstance().editCertificate(IdentityOppositeActivity.this, getNowUser().getUserid(), model.getId(), listImage, null,"3");
                        }
                    } else {
                        if (model == null) {
                            ProtocolBill.getInstance().addProfessional(IdentityOppositeActivity.this, getNowUser().getUserid(), listImage, null,"3");

                        } else {
                            ProtocolBill.getInstance().editProfessional(IdentityOppositeActivity.this, getNowUser().getUserid(), model.getId(), listImage, null,"3");
                        }
                    }

                }
            });

        }
    }


}
