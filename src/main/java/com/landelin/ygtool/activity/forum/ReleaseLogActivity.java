/*
 * Lets the user publish a new decoration log post or edit an existing one. A PostModel passed
 * under the "data" extra switches the screen to edit mode. Without it a blank model is created and
 * the post counts as new. The user picks a project through ChooseProjectActivity and a cover image
 * from the camera or album. The save button validates these and sends them through ProtocolBill,
 * and an "rq_add_post" reply closes the screen with RESULT_OK.
 */
package com.landelin.ygtool.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：发帖 or 编辑装修日志
 */
public class ReleaseLogActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View llSelectProject;
    private TextView etSelectProject;
    private TextView etDescribe;
    private ImageView ivPhoto;
    private Dialog dialog;

    private PostModel postModel;
    /**
     * Decides the title, the post id sent (empty when new), the action flag ("1" new, "2" edit)
     * and whether a cover image is required.
     */
    private boolean isNew = false;
    /**
     * Holds at most one local path, the cover chosen on this screen, because each pick clears it
     * first. In edit mode it stays empty unless a new cover is picked, since the existing cover
     * URL is only displayed.
     */
    private List<String> photoList;

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra is read before initViews runs, because the title and the prefilled fields
        // depend on isNew.
        postModel = (PostModel) getIntent().getSerializableExtra("data");
        if (postModel == null) {
            postModel = new PostModel();
            isNew = true;
        } else {
            isNew = false;
        }
    }

    public ReleaseLogActivity() {
        super(R.layout.act_release_log);
    }

    @Override
    public void findIds() {
        super.findIds();
        llSelectProject = $(R.id.ll_select_project);
        etSelectProject = (TextView) $(R.id.et_select_project);
        ivPhoto = (ImageView) $(R.id.iv_photo);
        etDescribe = (TextView) $(R.id.et_describe);

        // 封面图按 750:400 的比例显示
        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 400 / 750 = 576 px.
        layoutParams.height = ApplicationEx.getInstance().getScreenWidth() * 400 / 750;
        ivPhoto.setLayoutParams(layoutParams);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(isNew ? "发帖" : "编辑装修日志");
        mTitle.setRightText("保存");
        mTitle.getRightText().setTextColor(getResources().getColor(R.color.btn_bg));
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    // A new post sends an empty post id with flag "1", and an edit sends the
                    // stored post id with "2". The typed description, the selected project id and
                    // photoList go along.
                    ProtocolBill.getInstance().publishPost(ReleaseLogActivity.this,
                            isNew ? "" : postModel.getPost_id(),
                            getNowUser().getUserid(), isNew ? "1" : "2", "13", etDescribe.getText().toString(), postModel.getProject_id(), photoList);
                }


            }
        });
        photoList = new ArrayList<>();

        ivPhoto.setOnClickListener(this);
        llSelectProject.setOnClickListener(this);

        // 初始化编辑装修日志
        if (!isNew) {
            // Only the first image of an existing post is shown, and a null or empty image list
            // leaves the placeholder.
            if (postModel.getComment_img() != null && postModel.getComment_img().size() > 0) {
                ImageUtil.loadImage(this, postModel.getComment_img().get(0).getImage_url(), ivPhoto);
            }
            etDescribe.setText(postModel.getDescription());
            // In edit mode getCommon_info() must be non-null here, or this line throws.
            etSelectProject.setText(postModel.getCommon_info().getProject_name());
        }
    }

    /**
     * Rules are checked in order: project first, then a cover image for new posts only. The first
     * rule that fails shows its toast and blocks the save.
     */
    private boolean check() {
        if (postModel.getProject_id() == null || postModel.getProject_id().isEmpty()) {
            showToast("请先选择项目");
            return false;
        } else if (isNew && photoList.size() == 0) {
            showToast("请选择一张封面图");
            return false;
        }
        return true;
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Other request codes are ignored. The response is cast to String and shown as the
        // server's message.
        if ("rq_add_post".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored. ImageUtil receives every OK result along with the
        // listener, and the switch below handles the project choice separately.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    // Loads the file ImageUtil recorded and saves a compressed copy named with the
                    // current milliseconds, so repeated picks do not overwrite each other. It then
                    // shows the copy and makes it the only entry in photoList.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String path = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System
                            .currentTimeMillis() + ".png", bitmap, 1024);
                    ImageUtil.loadImage(ReleaseLogActivity.this, path, ivPhoto);
                    photoList.clear();
                    photoList.add(path);
                }
            });
            switch (requestCode) {
                // 选择项目返回
                case REQUEST_CODE_CHOOSE_PROJECT:
                    // The chooser must return a ProjectInfoModel under "data". Its name is shown,
                    // and only its id is stored on postModel for check() and the publish call.
                    ProjectInfoModel model = (ProjectInfoModel) data.getSerializableExtra("data");
                    etSelectProject.setText(model.getProject_name());
                    postModel.setProject_id(model.getProject_id());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                showSelectDialog();
                break;
            case R.id.ll_select_project:
                // The chosen project returns through onActivityResult with
                // REQUEST_CODE_CHOOSE_PROJECT.
                startActivityForResult(ChooseProjectActivity.class, null, REQUEST_CODE_CHOOSE_PROJECT);
                break;
        }
    }

    public void showSelectDialog() {

        // The dialog is built once and reused. The click handlers read the dialog field only when
        // clicked, by which time it has been assigned.
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead,
                    null);
            TextView takePhotoView = (TextView) view.findViewById(R.id.take_photo);
            TextView albumView = (TextView) view.findViewById(R.id.select_album);
            TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);

            takePhotoView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The camera output is saved as "temp.jpg", and the result comes back through
                    // onActivityResult.
                    ImageUtil.takePhoto(ReleaseLogActivity.this, "temp.jpg", false);
                    dialog.dismiss();
                }
            });

            albumView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ImageUtil.selectFromAlbum(ReleaseLogActivity.this, false);
                    dialog.dismiss();
                }
            });
            dialog = DialogUtil.createBottomDialog(this, view,
                    Gravity.BOTTOM, false);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }

}
