/*
 * Lets the user name a set of design drawings, build a grid of images for it, and upload the
 * result, either as a new record or as edits to an existing one. All images sit in one list, url,
 * which holds remote URLs from the loaded record and local paths of newly compressed files. The
 * adapter displays that list, and results from the camera, the single album picker and the
 * multi-select picker all land in it. Saving a new record sends every path in one request with
 * mode "1". Saving an existing record compares url with the original images, deletes the missing
 * ones one request at a time, and then submits only the local paths with mode "2".
 */
package com.landelin.ygtool.activity.decoration;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DesignDrawingAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DrawListModel;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddDesignDrawingsActivity extends BaseProtocolActivity implements View.OnClickListener {

    private View tv_save;
    private View mLlName;
    private TextView mEtName;
    /**
     * Record id sent with every save request; it stays empty unless the loaded model carries a
     * draw record with a non-null record id.
     */
    private String mMeastureRoomId = "";
    private View mLlPhoto;
    private ImageView ivCamera;
    private RecyclerView mRvPhoto;

    private DesignDrawingAdapter mAdapter;
    /**
     * Paths backing the grid, in display order; the adapter and the big-picture viewer both
     * receive this same list, so edits here must be followed by adapter notifications.
     */
    private ArrayList<String> url;
    private Dialog dialog;
    private MultiAlbumModel multiAlbumModel;
    private DrawListModel drawData;
    private String projectId = "";
    private ArrayList<DrawListModel.ImageModel> imageList;
    /**
     * Local paths found in url at save time in edit mode; cleared and rebuilt on every save.
     */
    private ArrayList<String> addUrl = new ArrayList<>();
    /**
     * Queue of image ids still to delete on the server; its head is removed as soon as its request
     * is sent.
     */
    private ArrayList<String> deleteIdList = new ArrayList<>();

    public AddDesignDrawingsActivity() {
        super(R.layout.act_add_design_drawings);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The "data" extra is required: drawData is dereferenced here and throughout the activity.
        drawData = (DrawListModel) getIntent().getSerializableExtra("data");
        projectId = drawData.getProject_id();

    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitleBackground(R.color.tffd333);
        mTitle.setTitle("上传图纸");
        tv_save = $(R.id.tv_save);
        mLlName = $(R.id.ll_name);
        mEtName = (TextView) $(R.id.et_name);
        mLlPhoto = $(R.id.ll_photo);
        ivCamera = (ImageView) $(R.id.iv_camera);
        mRvPhoto = (RecyclerView) $(R.id.rv_photo);
    }

    @Override
    public void initViews() {
        tv_save.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        url = new ArrayList<>();
        url.clear();
        // A non-null id means an existing record is being edited. In that case its draw record is
        // read without a null check, and that record's name replaces the model's name whenever its
        // record id is set.
        if (drawData.getId() != null) {
            mEtName.setText(drawData.getName());
            if (drawData.getDraw_record().getRecord_id() != null) {
                mEtName.setText(drawData.getDraw_record().getName());
                mMeastureRoomId = drawData.getDraw_record().getRecord_id();
            }
            if (drawData.getImg_list() != null) {
                for (DrawListModel.ImageModel model : drawData.getImg_list()) {
                    url.add(model.getImage());
                }
            }

        }
        mAdapter = new DesignDrawingAdapter(this);
        mRvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPhoto.setAdapter(mAdapter);
        mAdapter.setPaths(url);
        mAdapter.setOnDrawingActionListener(new DesignDrawingAdapter.DrawingActionListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
                currentPosition = position;
                Map<String, Object> map = new HashMap<>();
                map.put(ViewBigPicActivity.LIST, url);
                map.put(ViewBigPicActivity.POSITION, currentPosition);
                startActivity(ViewBigPicActivity.class, map);
            }

            @Override
            public void onItemDeleteClick(RecyclerView.ViewHolder holder, Object item, int position) {
                currentPosition = position;
                showDeleteDialog(currentPosition);
            }
        });
        // The notified range extends one position past the last path.
        mAdapter.notifyItemRangeChanged(0, url.size() + 1);
        mRvPhoto.setVisibility((url.size() == 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the image only from the local list; the server copy is deleted later, when saving
     * finds its URL gone from url.
     */
    public void showDeleteDialog(final int position) {
        Dialog dialog = DialogUtil.createConfirmDialog(this, "删除", "确认删除当前照片", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                url.remove(position);
                mAdapter.notifyItemRemoved(position);
                mAdapter.notifyItemRangeChanged(position, url.size());
                dissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Index that the next single picked image replaces; a value equal to url.size() means append
     * instead. The camera button sets it to the list size, and item taps set it to the tapped
     * position.
     */
    private int currentPosition = 0;

    /**
     * Cap on total images. Multi-select is offered count minus the current size, e.g. 20 - 7 = 13
     * more when seven are shown.
     */
    private int count = 20;

    /**
     * The bottom sheet is inflated once, on first use, and reused on later calls.
     */
    public void showSelectDialog() {
        if (dialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
            TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
            TextView select_album = (TextView) view.findViewById(R.id.select_album);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageUtil.takePhoto(AddDesignDrawingsActivity.this, "temp.jpg", Boolean.valueOf(false));
                    dialog.dismiss();
                }
            });

            select_album.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replacing an existing slot uses the single-image album picker; appending
                    // opens the app's own album, whose result leads to multi-select.
                    if (currentPosition < url.size()) {
                        ImageUtil.selectFromAlbum(AddDesignDrawingsActivity.this, false);
                    } else {
                        startActivityForResult(PhotoAlbumActivity.class, null, REQUEST_CODE_PHOTO_ALBUM);
                    }
                    dialog.dismiss();
                }
            });
            dialog = DialogUtil.createBottomDialog(this, view, 80, false);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_draw_modify".equals(result.getRequestcode())) {
            imageList = (ArrayList<DrawListModel.ImageModel>) result.getResponse();
            // Only an existing record with an image list gets that list replaced by the images the
            // server returned.
            if (drawData.getId() != null && drawData.getImg_list() != null) {
                drawData.getImg_list().clear();
                drawData.getImg_list().addAll(imageList);
            }
            setResult(RESULT_OK);
            finish();
        } else if ("rq_delete_img".equals(result.getRequestcode())) {
            // Each successful deletion sends the next queued deletion; once the queue is empty,
            // the final edit request follows.
            isControl.add(false);
            // Removed images are deleted one at a time before the new local files are submitted
            if (deleteIdList.size() > 0) {
                ProtocolBill.getInstance().deleteDrawImage(this, deleteIdList.get(0), drawData.getId());
                deleteIdList.remove(0);
            } else {
                ProtocolBill.getInstance().editDrawImages(this, projectId, "2", drawData.getId(), mMeastureRoomId, mEtName.getText().toString(), getNowUser().getUserid(), addUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                currentPosition = url.size();
                showSelectDialog();
                break;
            case R.id.tv_save:
                // A name and at least one image are required before any request is sent.
                if (mEtName.getText().toString().isEmpty()) {
                    showToast("请先设置图纸名称");
                    return;
                }
                if (url.size() == 0) {
                    showToast("请至少选择一个量房图片");
                    return;
                }
                isControl.add(false);
                showDialog();
                // With no id the record is new, so every path in url is uploaded and no record id
                // is passed.
                if (drawData.getId() == null) {
                    ProtocolBill.getInstance().editDrawImages(this, projectId, "1", "", mMeastureRoomId, mEtName.getText().toString(), getNowUser().getUserid(), url);
                } else {
                    addUrl.clear();
                    deleteIdList.clear();
                    if (drawData.getImg_list() != null) {
                        // Example: originals A, B, C with url now A, C, local1 queues B's id for
                        // deletion, and the next loop adds local1 to addUrl.
                        for (int i = 0; i < drawData.getImg_list().size(); i++) {
                            if (!url.contains(drawData.getImg_list().get(i).getImage())) {
                                deleteIdList.add(drawData.getImg_list().get(i).getId());
                            }
                        }
                        // Local paths (not remote URLs) are the newly added images
                        for (int i = 0; i < url.size(); i++) {
                            // Any path without "http" anywhere in it is treated as a new local
                            // file.
                            if (url.get(i).indexOf("http") == -1) {
                                addUrl.add(url.get(i));
                            }
                        }
                    }
                    // Starts the chain: only the first deletion is sent here, and onTaskSuccess
                    // sends the rest, so the edit request runs after all deletions succeed.
                    if (deleteIdList.size() > 0) {
                        ProtocolBill.getInstance().deleteDrawImage(this, deleteIdList.get(0), drawData.getId());
                        deleteIdList.remove(0);
                    } else {
                        ProtocolBill.getInstance().editDrawImages(this, projectId, "2", drawData.getId(), mMeastureRoomId, mEtName.getText().toString(), getNowUser().getUserid(), addUrl);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Canceled or failed results are ignored entirely, including for the two album request
        // codes below.
        if (resultCode == RESULT_OK) {
            // ImageUtil handles the camera and single-album request codes and calls selectPic once
            // the picked file is available.
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    Bitmap bmp = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    // The picked image is scaled, then saved as a new PNG in cpImageDir named by
                    // the current time in milliseconds, and that copy's path is what goes into
                    // url.
                    String filePath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bmp, 1024);
                    // Replaces the image at currentPosition when one exists, otherwise appends the
                    // new path.
                    if (currentPosition < url.size()) {
                        url.remove(currentPosition);
                        url.add(currentPosition, filePath);
                    } else {
                        url.add(filePath);
                    }
                    mAdapter.notifyItemRangeChanged(0, url.size() + 1);
                    mRvPhoto.setVisibility((url.size() == 0) ? View.GONE : View.VISIBLE);
                }
            });
            // The album screen returns a folder path, which is passed to multi-select along with
            // the remaining allowance.
            if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
                multiAlbumModel = new MultiAlbumModel();
                // Can reach zero or below once url holds count or more entries.
                multiAlbumModel.setMaxCount(count - this.url.size());
                multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
                startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, REQUEST_CODE_MULTI_ALBUM);
            } else if (requestCode == REQUEST_CODE_MULTI_ALBUM) {
                isControl.add(false);
                showDialog();
                multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");
                // Decoding and compressing run on a background thread; url and the adapter are
                // touched only on the UI thread, after the whole batch is done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<String> picked = new ArrayList<>();
                        // A file that fails to decode is skipped with a toast; the remaining files
                        // are still processed and added.
                        for (final String path : multiAlbumModel.getPhotoList()) {
                            try {
                                Bitmap bmp = BitmapUtils.loadScaledBitmap(path);
                                String filepath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bmp, 1024);
                                picked.add(filepath);
                            } catch (Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("不是有效图片无法解析");
                                        dissDialog();
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                        // The paths that were processed successfully are appended in selection
                        // order, and the full data-set refresh also covers the range the grid
                        // gained.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                url.addAll(picked);
                                mAdapter.notifyDataSetChanged();
                                mRvPhoto.setVisibility((url.size() == 0) ? View.GONE : View.VISIBLE);
                                dissDialog();
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
