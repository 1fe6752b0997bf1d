/*
 * Composes a post, either new or an edit of the post passed under "data", with a description and
 * up to count photos. The adapter receives a two-item list holding releaseModel and photoList
 * themselves, so edits made in the adapter and photos added here are the same objects that release
 * reads. Publishing first deletes, one request at a time, each image the adapter marked as
 * deleted, and only then sends the post. Camera or single picks replace or append one photo. Album
 * picks go through a multi-select screen limited to the remaining slots, and the chosen files are
 * compressed on a background thread.
 */
package com.landelin.ygtool.activity.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ReleaseAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.model.ReleaseModel;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 发布日志界面
 */
public class ReleaseActivity extends BaseProtocolActivity {
    private RecyclerView rvList;
    private ReleaseAdapter mAdapter;
    private ReleaseModel releaseModel;
    private ArrayList<Object> data;
    private PostModel postModel;
    /**
     * Upper bound on photos, given to the adapter and used to size album selections.
     */
    private int count = 9;// 照片的最多张数
    private MultiAlbumModel multiAlbumModel;
    private List<CommentImgModel> photoList;

    /**
     * True when no post came in the intent; selects the empty post id and "1" rather than the post
     * id and "2" when publishing.
     */
    private boolean isNew = false;

    public ReleaseActivity() {
        super(R.layout.act_release);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        data = new ArrayList<>();
        releaseModel = new ReleaseModel();
        photoList = new ArrayList<>();

        postModel = (PostModel) getIntent().getSerializableExtra("data");
        if (postModel == null) {
            isNew = true;
        } else {
            isNew = false;
            // Editing prefills the description and the existing images; photoList copies the
            // post's image list rather than sharing it.
            releaseModel.setDescription(postModel.getDescription());
            photoList.addAll(postModel.getComment_img());

        }
        data.add(releaseModel);
        data.add(photoList);
    }

    @Override
    public void findIds() {
        super.findIds();
        rvList = $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);

        mTitle.setTitle("发布装修话题");
        mTitle.setRightText("发布");
        mTitle.getRightText().setTextColor(getResources().getColor(R.color.btn_bg));
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check always returns true, so every tap on the title bar's right text publishes.
                if (check()) {
                    release();
                }
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.offsetChildrenVertical(getResources().getDimensionPixelOffset(R.dimen.dim10));
        rvList.setLayoutManager(manager);
        mAdapter = new ReleaseAdapter(this);
        mAdapter.setMaxPhotos(count);
        rvList.setAdapter(mAdapter);
        mAdapter.setItems(data);
    }

    /**
     * Runs once per deleted image before publishing. Example with two deleted images: the first
     * release deletes image 0, its success removes it and calls release again, that call deletes
     * the next one, and the third call publishes. The dialog is shown again on each call.
     */
    private void release() {
        isControl.add(false);
        showDialog();
        if (mAdapter.deletedImages.size() == 0) {

            List<String> images = new ArrayList<String>();
            for (CommentImgModel model : photoList) {
                // Photo URLs containing "http" are left out, so only local file paths go to
                // publishPost.
                if (model.getImage_url().indexOf("http") == -1) {
                    images.add(model.getImage_url());
                }
            }

            ProtocolBill.getInstance().publishPost(ReleaseActivity.this, isNew ? "" : postModel.getPost_id(),
                    getNowUser().getUserid(), isNew ? "1" : "2", "1",
                    releaseModel.getDescription(), "", images);
        } else {
            ProtocolBill.getInstance().deletePostImg(this, mAdapter.deletedImages.get(0).getId(), getNowUser().getUserid());

        }
    }

    private boolean check() {
        return true;
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_add_post".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("rq_delete_post_img".equals(model.getRequestcode())) {
            // Drops the image just deleted so the next release call moves to the next one or
            // publishes.
            mAdapter.deletedImages.remove(0);
            release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here data is the result Intent, shadowing the list field. ImageUtil handles camera and
        // crop results and calls selectPic when an image is ready.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    // The picked image is scaled, then saved compressed under cpImageDir with a
                    // millisecond timestamp as its file name.
                    Bitmap mBitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String mPath = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator
                            + System.currentTimeMillis() + ".png", mBitmap, 1024);
                    CommentImgModel commentImgModel = new CommentImgModel();
                    commentImgModel.setImage_url(mPath);

                    // A selectedPosition inside the list replaces that photo; any other value
                    // appends. Example: with 3 photos, position 1 replaces the second and position
                    // 3 adds a fourth.
                    if (mAdapter.selectedPosition < photoList.size()) {
                        photoList.remove(mAdapter.selectedPosition);
                        photoList.add(mAdapter.selectedPosition, commentImgModel);
                    } else {
                        photoList.add(commentImgModel);
                    }
                    mAdapter.notifyDataSetChanged();

                }
            });

            // 处理多选图片
            if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
                multiAlbumModel = new MultiAlbumModel();
                // The album may return only the free slots, e.g. 9 - 4 = 5 when four photos are
                // present.
                multiAlbumModel.setMaxCount(count - photoList.size());
                multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
                startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, REQUEST_CODE_MULTI_ALBUM);
            } else if (requestCode == REQUEST_CODE_MULTI_ALBUM) {
                isControl.add(false);
                showDialog();
                multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");
                // Decoding and compressing run off the UI thread. The toast, the photo list update,
                // the adapter refresh and the dialog go through runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        final List<CommentImgModel> added = new ArrayList<CommentImgModel>();
                        for (String pathstr : multiAlbumModel.getPhotoList()) {
                            try {
                                Bitmap bitmap = BitmapUtils.loadScaledBitmap(pathstr);
                                String path = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator
                                        + System.currentTimeMillis() + ".png", bitmap, 1024);
                                CommentImgModel commentImgModel = new CommentImgModel();
                                commentImgModel.setImage_url(path);
                                added.add(commentImgModel);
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
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                photoList.addAll(added);
                                mAdapter.notifyDataSetChanged();
                                dissDialog();
                            }
                        });
                    }
                }).start();
            }

        }
    }
}
