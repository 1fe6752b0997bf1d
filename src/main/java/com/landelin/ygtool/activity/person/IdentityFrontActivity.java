/*
 * Lets the user upload, replace or delete one ID-card front photo, then move on to the
 * reverse-side screen. On start it fetches the saved record of type "2": company users go through
 * the certificate endpoints and everyone else through the professional endpoints. The first result
 * is kept in model. Whether model is null decides if a new pick is added or edited, and whether
 * the next button proceeds. A tap on the image opens a camera/album picker, and onActivityResult
 * compresses the chosen picture and uploads it. Every add, edit or delete reply triggers a fresh
 * fetch, so model tracks what the server holds.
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
 * 类描述：个人认证正面照
 */
public class IdentityFrontActivity extends BaseProtocolActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Path of the last compressed local copy; it is only checked for null when the next button is
     * tapped.
     */
    private String imagePath1;
    /**
     * Server record currently shown, or null when none exists; its id is required for the edit and
     * delete calls.
     */
    private CompanyCertificationModel model;
    /**
     * Bottom picker dialog, reassigned on each showSelectDialog call and read by the picker's
     * buttons only when they are tapped.
     */
    private Dialog dialog;
    //认证图片
    private View rl_img1;
    private ImageView iv_img1;
    private TextView btn_ok;

    public IdentityFrontActivity() {
        super(R.layout.act_company_certification);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("身份证正面照");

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
     * Re-requests the saved record, whose reply arrives in onTaskSuccess under a show request
     * code. It runs at start and after every add, edit or delete, so the screen never works from a
     * local guess of the server state.
     */
    public void getData() {
        isControl.add(false);
        showDialog();
        if (getNowType() == USER_TYPE_COMPANY) {
            ProtocolBill.getInstance().showCertificate(this, getNowUser().getUserid(), "2");
        } else {
            ProtocolBill.getInstance().showProfessional(this, getNowUser().getUserid(), "2");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        // Replies are routed by request code, and each branch accepts both the certificate and the
        // professional variant, so one handler serves both user kinds.
        if ("rq_add_certificate".equals(result.getRequestcode())
                || "rq_add_professional".equals(result.getRequestcode())) {
            // An add reply carries a UserModel whose message is toasted; an edit reply below
            // carries the message as a plain String.
            showToast(((UserModel) result.getResponse()).getTs());
            getData();
        } else if ("rq_edit_certificate".equals(result.getRequestcode())
                || "rq_edit_professional".equals(result.getRequestcode())) {
            showToast((String) result.getResponse());
            getData();
        } else if ("rq_show_certificate".equals(result.getRequestcode())
                || "rq_show_professional".equals(result.getRequestcode())) {
            // Only the first record is used. An empty list leaves model and the image untouched,
            // so after a delete the transparent placeholder stays and model stays null.
            ArrayList<CompanyCertificationModel> models = (ArrayList<CompanyCertificationModel>) result.getResponse();
            if (models.size() > 0) {
                model = models.get(0);
                ImageUtil.loadImage(this, model.getImage_url(), iv_img1);
            }
        } else if ("rq_del_certificate".equals(result.getRequestcode())
                || "rq_del_professional".equals(result.getRequestcode())) {
            // Clearing model before refetching makes the next upload an add rather than an edit.
            iv_img1.setImageResource(R.color.transparent);
            model = null;
            getData();
        }

    }

    @Override
    public void onClick(View v) {
        // Recorded for every click, the button included, and later used to name the compressed
        // file.
        currentId = v.getId();
        switch (v.getId()) {
            case R.id.rl_img1:
                showSelectDialog();
                break;
            case R.id.btn_ok:
                // With a saved record, the flow goes to the reverse-side screen and this one
                // finishes. Without one, the prompt appears only if nothing was compressed yet. If
                // a local file exists but its upload reply has not yet produced model, the tap
                // does nothing.
                if (model != null) {
                    startActivity(IdentityOppositeActivity.class);
                    finish();
                } else {
                    if (imagePath1 == null) {
                        showToast("请上传身份证正面照片");
                    }
                }

                break;
        }

    }

    /**
     * Id of the last clicked view. The picker opens only from the image click, so this holds
     * rl_img1's id by the time a picture comes back.
     */
    private int currentId = -1;

    @Override
    public boolean onLongClick(View v) {
        // The delete confirmation opens, and the press is consumed with true, only when a saved
        // record exists.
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
                // The camera writes to temp.jpg, and the result comes back through
                // onActivityResult.
                ImageUtil.takePhoto(IdentityFrontActivity.this, "temp.jpg");
                dialog.dismiss();

            }

        });

        selectImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(IdentityFrontActivity.this);
                dialog.dismiss();

            }

        });
        // Assigned after the listeners are attached. They read the field only when tapped, which
        // can happen only after show below, so it is set by then.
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

    /**
     * 展示删除照片dialog
     */
    public void showDeleteDialog() {
        // Reached only from onLongClick when model is non-null, so model.getId() has a record to
        // delete. The reply is handled in onTaskSuccess, which clears the preview and refetches.
        DialogUtil.createConfirmDialog(IdentityFrontActivity.this, "删除", "确认删除当前照片", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getNowType() == USER_TYPE_COMPANY) {
                    ProtocolBill.getInstance().deleteCertificate(IdentityFrontActivity.this, getNowUser().getUserid(), model.getId());
                } else {
                    ProtocolBill.getInstance().deleteProfessional(IdentityFrontActivity.this, getNowUser().getUserid(), model.getId());
                }
                dissDialog();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled camera or album leaves every field as
        // it was.
        if (resultCode == RESULT_OK) {
            // For these request codes the activity also marks its own result as OK for whatever
            // started it.
            if (requestCode == 99 || requestCode == 1 || requestCode == 32 ||
                    requestCode == 34 || requestCode == 35 || requestCode == 37) {
                setResult(RESULT_OK);
            }

            // ImageUtil processes the picker result and calls selectPic once an image file is
            // ready under ImageUtil.getFileName().
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 720, 400, new SelectImageListener() {
                @Override
                public void selectPic() {

                    ImageUtil.loadImage(IdentityFrontActivity.this, ImageUtil.getFileName(), iv_img1);
                    // The pick is shown at once from its file, then scaled, compressed and written
                    // to cpImageDir as select plus the clicked view id. Each new pick therefore
                    // overwrites the same file.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String imaPath =
                            StoragePaths.cpImageDir + File.separator + "select" + currentId + ".png";
                    imagePath1 = BitmapUtils.saveCompressed(imaPath, bitmap, 1024);

                    // Uploads as a one-element list. With no record the image is added; otherwise
                    // the existing record id is edited. Either way it goes through the certificate
                    // or the professional endpoint depending on user type.
                    List<String> listImage = new ArrayList<String>();
                    listImage.add(imagePath1);
                    //上传图片
                    isControl.add(false);
                    showDialog();
                    if (getNowType() == USER_TYPE_COMPANY) {
                        if (model == null) {
                            ProtocolBill.getInstance().addCertificate(IdentityFrontActivity.this, getNowUser().getUserid(), listImage, null,"2");

                        } else {
                            ProtocolBill.getInstance().editCertificate(IdentityFrontActivity.this, getNowUser().getUserid(), model.getId(), listImage, null,"2");
                        }
                    } else {
                        if (model == null) {
                            ProtocolBill.getInstance().addProfessional(IdentityFrontActivity.this, getNowUser().getUserid(), listImage, null,"2");

                        } else {
                            ProtocolBill.getInstance().editProfessional(IdentityFrontActivity.this, getNowUser().getUserid(), model.getId(), listImage, null,"2");
                        }
                    }

                }
            });

        }
    }


}
