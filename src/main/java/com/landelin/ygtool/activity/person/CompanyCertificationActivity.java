/*
 * Lets the user upload, replace or delete a single certification photo, using the certificate
 * endpoints for non-owner users and the professional endpoints for owners. initViews loads the
 * current record; onTaskSuccess keeps the first returned record in model, and every add, edit or
 * delete reply calls getData again so model follows the server. Tapping the image opens a
 * camera/album sheet; the picked image returns through onActivityResult, is compressed to a file
 * and uploaded as an add when model is null or as an edit otherwise. The confirm button moves on
 * to the ID-card step only once a record exists.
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
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.model.CompanyCertificationModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyCertificationActivity extends BaseProtocolActivity
        implements View.OnClickListener, View.OnLongClickListener {

    private View rl_img1;
    private ImageView iv_img1;
    private TextView btn_ok;
    /**
     * Id of the last clicked view, including btn_ok; it becomes part of the compressed image's
     * file name.
     */
    private int currentId = -1;
    /**
     * Path of the last compressed upload; onClick only checks it for null.
     */
    private String imagePath1;
    private Dialog dialog;
    /**
     * First server record, or null when there is none; it decides add versus edit, whether a long
     * press offers deletion and whether the confirm button proceeds.
     */
    private CompanyCertificationModel model;

    public CompanyCertificationActivity() {
        super(R.layout.act_company_certification);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        // The same user-type test chooses the title here and the endpoint pair in every request
        // below.
        if (getNowType() != USER_TYPE_OWNER) {
            mTitle.setTitle("法人代表照片");
        } else {
            mTitle.setTitle("正面自拍照片");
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
        btn_ok.setText("下一步");
        getData();
    }

    /**
     * Shows the progress dialog and requests the current record; the reply code is
     * rq_show_certificate or rq_show_professional.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        if (getNowType() != USER_TYPE_OWNER) {
            ProtocolBill.getInstance().showCertificate(this,
                    getNowUser().getUserid(), "1");
        } else {
            ProtocolBill.getInstance().showProfessional(this,
                    getNowUser().getUserid(), "1");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_add_certificate".equals(bm.getRequestcode())
                || "rq_add_professional".equals(bm.getRequestcode())) {
            // Add replies carry a UserModel whose getTs text is shown, while edit replies below
            // carry a plain String; both then reload.
            showToast(((UserModel) bm.getResponse()).getTs());
            getData();
        } else if ("rq_edit_certificate".equals(bm
                .getRequestcode())
                || "rq_edit_professional".equals(bm.getRequestcode())
                ) {
            showToast((String) bm.getResponse());
            getData();
        } else if ("rq_show_certificate".equals(bm
                .getRequestcode())
                || "rq_show_professional".equals(bm.getRequestcode())
                ) {
            ArrayList<CompanyCertificationModel> list = (ArrayList<CompanyCertificationModel>) bm
                    .getResponse();
            // Only the first record is used. An empty list clears `model` and leaves the image as
            // it was.
            if (list.size() > 0) {
                model = list.get(0);
                ImageUtil.loadImage(this, model.getImage_url(), iv_img1);
            } else {
                model = null;
            }
        } else if ("rq_del_certificate".equals(bm
                .getRequestcode())
                || "rq_del_professional".equals(bm.getRequestcode())
                ) {
            // Clears the image locally before reloading, because an empty reply sets model to null
            // without touching the image.
            iv_img1.setImageResource(R.color.transparent);
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.rl_img1:
                showSelectDialog();
                break;
            case R.id.btn_ok:
                // With no record and no picked image a toast names the missing photo; with no
                // record but an image already picked, the click does nothing until the upload
                // reply sets model.
                if (model == null) {
                    if (imagePath1 == null) {
                        if (getNowType() != USER_TYPE_OWNER) {
                            showToast("请上传法人代表照片");
                        } else {
                            showToast("请上传正面自拍照片");
                        }
                        return;
                    }
                } else {
                    startActivity(IdentityFrontActivity.class);//身份证信息
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.rl_img1:
                // Deletion is offered only when a record exists, and the long press is then
                // consumed so no click follows it.
                if (model != null) {
                    showDeleteDialog();
                    return true;
                } else {
                    rl_img1.setClickable(false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Bottom sheet offering the camera, which writes to "temp.jpg", or the album; both choices
     * dismiss the sheet before their result returns to onActivityResult.
     */
    public void showSelectDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_selecthead, null);
        TextView tv_take_photo = (TextView) view.findViewById(R.id.take_photo);
        TextView tv_select_album = (TextView) view
                .findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhoto(CompanyCertificationActivity.this,
                        "temp.jpg");
                dialog.dismiss();
            }
        });
        tv_select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(CompanyCertificationActivity.this);
                dialog.dismiss();
            }
        });
        // The dialog field is assigned here, after the first two listeners are built but before
        // show, so their dismiss calls find it set.
        dialog = DialogUtil.createBottomDialog(this, view,
                Gravity.BOTTOM, false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void showDeleteDialog() {
        DialogUtil.createConfirmDialog(this, "删除", "确认删除当前照片", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // model.getId is safe to read here because the dialog is only opened while
                        // model is non-null; the progress dialog is dismissed as soon as the
                        // request is sent.
                        if (getNowType() != USER_TYPE_OWNER) {
                            ProtocolBill.getInstance().deleteCertificate(
                                    CompanyCertificationActivity.this,
                                    getNowUser().getUserid(), model.getId());
                        } else {
                            ProtocolBill.getInstance().deleteProfessional(
                                    CompanyCertificationActivity.this,
                                    getNowUser().getUserid(), model.getId());
                        }
                        dissDialog();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures or picks are ignored.
        if (resultCode == RESULT_OK) {
            // For these request codes the activity also reports RESULT_OK to its caller.
            if (requestCode == 99 || requestCode == 1 || requestCode == 32
                    || requestCode == 34 || requestCode == 35
                    || requestCode == 37) {
                setResult(RESULT_OK);
            }
            // ImageUtil processes the returned image and calls selectPic once a picture is ready
            // at ImageUtil.getFileName().
            ImageUtil.onActivityResult(this, requestCode, resultCode, data,
                    720, 400, new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            ImageUtil.loadImage(
                                    CompanyCertificationActivity.this,
                                    ImageUtil.getFileName(), iv_img1);
                            // The chosen file is shown at once, then rescaled and written to
                            // cpImageDir as "select" plus currentId plus ".png", e.g. a tap on
                            // rl_img1 always overwrites the same file.
                            Bitmap bitmap = BitmapUtils
                                    .loadScaledBitmap(ImageUtil.getFileName());
                            String savedPath;
                            savedPath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir
                                            + File.separator + "select"
                                            + currentId + ".png", bitmap,
                                    1024);
                            imagePath1 = savedPath;
                            // The upload APIs take a list of paths; this screen always sends
                            // exactly one.
                            List<String> filePaths = new ArrayList<>();
                            filePaths.add(imagePath1);
                            isControl.add(false);
                            showDialog();
                            // Adds when there is no record and otherwise edits the existing one by
                            // model.getId; the reply reaches onTaskSuccess, which reloads the
                            // record.
                            if (getNowType() != USER_TYPE_OWNER) {
                                if (model == null)
                                    ProtocolBill.getInstance().addCertificate(
                                            CompanyCertificationActivity.this,
                                            getNowUser().getUserid(), filePaths, null,"1");
                                else
                                    ProtocolBill.getInstance()
                                            .editCertificate(
                                                    CompanyCertificationActivity.this,
                                                    getNowUser().getUserid(),
                                                    model.getId(),
                                                    filePaths,
                                                    null, "1");
                            }else {
                                if (model == null)
                                    ProtocolBill.getInstance().addProfessional(
                                            CompanyCertificationActivity.this,
                                            getNowUser().getUserid(), filePaths, null,"1");
                                else
                                    ProtocolBill.getInstance()
                                            .editProfessional(
                                                    CompanyCertificationActivity.this,
                                                    getNowUser().getUserid(),
                                                    model.getId(),
                                                    filePaths,
                                                    null, "1");
                            }
                        }
                    });
        }
    }
}
