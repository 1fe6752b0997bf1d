/*
 * Lets the user rate an order on three star bars, write a review and attach up to nine photos, but
 * it first asks the server for an existing review of the order. getIntentData reads order_id and
 * photo, findIds binds the views, and initViews sets up the title, adapter and rating listener
 * before calling getData. onTaskSuccess either fills and locks the form from the fetched review or
 * closes the screen after publishing. onActivityResult turns camera or album picks into compressed
 * local files. photoList is shared by the adapter and the publish call, and it is changed only on
 * the UI thread.
 */
package com.landelin.ygtool.activity.owner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.PhotoGridAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.CommentImgModel;
import com.landelin.ygtool.model.PostModel;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单评价
 */

public class OrderCommentActivity extends BaseProtocolActivity {
    private PostModel pm;
    private String photo, order_id;
    private HashMap<String, String> map;
    private String TAG = getClass().getName();
    /**
     * Indexed by the integer part of a rating, with 0 meaning no rating. A rating of 3.5 truncates
     * to 3 and shows "一般". The index stays valid only for ratings 0 through 5.
     */
    private String[] status = {"未评价", "非常差", "差", "一般", "好", "非常好"};

    private ImageView ivUserPhoto;
    private RatingBar rbScore;
    private TextView tvStatus;
    private EditText etContent;
    private View llAnonymous;
    private View ivAnonymous;
    private ImageView ivPhoto;
    private RecyclerView rvList;

    private MultiAlbumModel multiAlbumModel;
    private LinearLayoutManager mLayoutManager;
    private PhotoGridAdapter mAdapter;
    private List<String> photoList;
    /**
     * Upper bound on attached photos. It is handed to the adapter as its hidden position and used
     * to size album picks: with 3 photos already attached, the album may return at most 9 - 3 = 6.
     */
    private int count = 9;

    private RatingBar rbLogisticsServiceScore, rbServiceAttitudeScore;

    public OrderCommentActivity() {
        super(R.layout.act_order_comment);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (map != null) {
            order_id = map.get("order_id");
            photo = map.get("photo");
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        ivUserPhoto = (ImageView) $(R.id.iv_user_photo);
        rbScore = (RatingBar) $(R.id.rb_score);
        tvStatus = (TextView) $(R.id.tv_status);
        etContent = (EditText) $(R.id.et_content);
        ivPhoto = (ImageView) $(R.id.iv_photo);
        rvList = (RecyclerView) $(R.id.rv_list);
        llAnonymous = $(R.id.ll_anonymous);
        ivAnonymous = $(R.id.iv_anonymous);
        rbLogisticsServiceScore = (RatingBar) $(R.id.rb_logistics_service_score);
        rbServiceAttitudeScore = (RatingBar) $(R.id.rb_service_attitude_score);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("发表评论");
        mTitle.setRightText("发布");
        mTitle.getRightText().setTextColor(getResources().getColor(R.color.ff8033));
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publishComment();
            }

        });

        if (photo != null) {
            ImageUtil.loadImage(this, photo, R.drawable.ic_company_default_img, ivUserPhoto);
        }

        // Sets the label once here because the listener attached below fires only when the rating
        // changes.
        tvStatus.setText(status[(int) rbScore.getRating()]);
        ivPhoto.setVisibility(View.GONE);

        photoList = new ArrayList<>();
        mAdapter = new PhotoGridAdapter(this, photoList);
        mAdapter.setHiddenPosition(count);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(mAdapter);
        rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Logger.logErrorMessage(TAG, "rating:" + rating + ";fromUser:" + fromUser);
                tvStatus.setText(status[(int) rating]);
            }
        });
        // Called last so that photoList and mAdapter already exist when the fetched review's
        // images are added to them.
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // The same "15" literal is also sent by publishComment. The rq_get_score_comment branch of
        // onTaskSuccess consumes the reply.
        ProtocolBill.getInstance().getScoreComment(this, order_id, "15", getNowUser().getUserid());
    }

    private void publishComment() {
        // Counts characters of the raw text. 10 to 250 inclusive passes, so 9 characters or 251
        // characters show a toast and nothing is sent.
        if (etContent.getText().length() < 10) {
            showToast("请输入最少10个字的评论内容");
        } else if (etContent.getText().length() > 250) {
            showToast("请输入最多250个字的评论内容");
        } else {
            isControl.add(false);
            showDialog();
            // The score JSON is built by string concatenation from the truncated ratings.
            // Description 4, shipping 5 and service 3 give
            // {"comment_type":1,"description_score":4,"shipping_score":5,"service_score":3}.
            // photoList holds the local compressed file paths.
            ProtocolBill.getInstance().publishComment(this, order_id, "", getNowUser().getUserid(), "0", "15",
                    etContent.getText().toString(), "{\"comment_type\":1,\"description_score\":" +
                            (int) rbScore.getRating() + ",\"shipping_score\":" + (int) rbLogisticsServiceScore
                            .getRating()
                            + ",\"service_score\":" + (int) rbServiceAttitudeScore.getRating() + "}",
                    photoList);
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_publish_comment".equals(model.getRequestcode())) {
            // The publish reply is read as a string map, and its "info" text is shown. RESULT_OK
            // lets the caller react to the new review.
            LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) model.getResponse();
            showToast(map.get("info"));
            setResult(RESULT_OK);
            finish();
        } else if ("rq_get_score_comment".equals(model.getRequestcode())) {
            // An existing review turns the screen read-only. The text is disabled, the publish
            // button is hidden, the review images are appended, the adapter stops editing, and all
            // three bars become indicators so they cannot be changed.
            pm = (PostModel) model.getResponse();
            etContent.setText(pm.getDescription());
            etContent.setEnabled(false);
            mTitle.getRightText().setVisibility(View.GONE);
            for (CommentImgModel cim : pm.getComment_img()) {
                photoList.add(cim.getImage_url());
            }
            mAdapter.setEditable(false);
            mAdapter.notifyDataSetChanged();
            rbScore.setRating(pm.getScore().getDescription_score());
            rbLogisticsServiceScore.setRating(pm.getScore().getShipping_score());
            rbServiceAttitudeScore.setRating(pm.getScore().getService_score());
            rbScore.setIsIndicator(true);
            rbLogisticsServiceScore.setIsIndicator(true);
            rbServiceAttitudeScore.setIsIndicator(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {

                @Override
                public void selectPic() {
                    // Single-image path: the file ImageUtil recorded is scaled and saved as a
                    // timestamped png under cpImageDir, with 1024 passed to saveCompressed.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String file = StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png";
                    String fileName = BitmapUtils.saveCompressed(file, bitmap, 1024);
                    // A selectedIndex inside the list replaces that slot; any other value appends.
                    // With 3 photos, index 1 replaces the second one, while index 3 adds a fourth.
                    if (mAdapter.selectedIndex < photoList.size()) {
                        photoList.remove(mAdapter.selectedIndex);
                        photoList.add(mAdapter.selectedIndex, fileName);
                    } else
                        photoList.add(fileName);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // After the album step, the multi-select picker opens with the remaining capacity and
            // the chosen folder path.
            if (requestCode == REQUEST_CODE_PHOTO_ALBUM) {
                multiAlbumModel = new MultiAlbumModel();
                multiAlbumModel.setMaxCount(count - photoList.size());
                multiAlbumModel.setFilepath((String) data.getSerializableExtra("path"));
                startActivityForResult(MultiAlbumActivity.class, multiAlbumModel, REQUEST_CODE_MULTI_ALBUM);
            } else if (requestCode == REQUEST_CODE_MULTI_ALBUM) {
                isControl.add(false);
                showDialog();
                // Files are processed on a background thread into a separate list, and that list
                // is merged into photoList on the UI thread. A bad image shows a toast and closes
                // the dialog, but the loop continues. The final runnable still adds every image
                // that succeeded and dismisses the dialog again.
                this.multiAlbumModel = (MultiAlbumModel) data.getSerializableExtra("data");
                final List<String> added = new ArrayList<>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (String aPhotoList : multiAlbumModel.getPhotoList()) {
                            try {
                                Bitmap bitmap = BitmapUtils.loadScaledBitmap(aPhotoList);
                                String file = StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png";
                                String fileName = BitmapUtils.saveCompressed(file, bitmap, 1024);
                                added.add(fileName);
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
