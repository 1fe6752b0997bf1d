/*
 * Backs a grid of picked images whose final cell is always an add button, so the cell count is one
 * more than the list size. Tapping the add cell asks ImageUtil for a single picture, and tapping
 * an existing image opens PhotoAlbumActivity. handleActivityResult turns the returned results into
 * PNG files saved under StoragePaths.cpImageDir, then replaces or appends NewsModel entries. The
 * public selectedPosition, set by every tap, decides where a single picked image lands, and
 * deletedIds collects the ids of removed remote images for the host.
 */
package com.landelin.ygtool.adapter.graphic;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;

public class NewAddGraphicAdapter extends RecyclerView.Adapter {
    private ArrayList<NewsModel> images;
    private BaseProtocolActivity activity;
    private MultiAlbumModel album;
    /**
     * Index of the last tapped or long-pressed cell. It equals images.size() when the add cell was
     * used, which makes selectPic append instead of replace.
     */
    public int selectedPosition = 0;
    /**
     * Ids of removed models whose image path starts with http; locally saved images are removed
     * without being recorded here.
     */
    public ArrayList<String> deletedIds = new ArrayList<>();

    public NewAddGraphicAdapter(BaseProtocolActivity activity) {
        this.activity = activity;
        setData(null);
    }

    public void setData(ArrayList<NewsModel> objects) {
        // A null list becomes an empty one so getItemCount and bind never see null. A passed list
        // is stored as the same reference, so later edits here also change the caller's list.
        images = objects == null ? new ArrayList<NewsModel>() : objects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_add_graphic, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NewImageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell: with 3 images there are 4 cells, and position 3 shows
        // the shoot drawable.
        return images.size() + 1;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs first for every request code. Its selectPic callback loads a bitmap from
        // ImageUtil.getFileName() with loadSmallBitmap, saves it under a millisecond timestamp
        // name and puts it at selectedPosition.
        ImageUtil.onActivityResult(activity, requestCode, resultCode, data, new SelectImageListener() {
            @Override
            public void selectPic() {
                Bitmap bitmap = BitmapUtils.loadSmallBitmap(ImageUtil.getFileName());
                String newPath = BitmapUtils.saveBitmap(bitmap, StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png");
                NewsModel model = new NewsModel();
                model.setImage(newPath);
                // Example: with 4 images, selectedPosition 2 replaces the third image in place,
                // while selectedPosition 4 (the add cell) appends.
                if (selectedPosition < images.size()) {
                    images.remove(selectedPosition);
                    images.add(selectedPosition, model);
                } else {
                    images.add(model);
                }
                notifyDataSetChanged();
            }
        });
        if (requestCode == BaseActivity.REQUEST_CODE_PHOTO_ALBUM) {
            album = new MultiAlbumModel();
            // Caps the multi-select so this path keeps the total at 8: with 3 images already
            // present, the album allows 5 more.
            album.setMaxCount(8 - images.size());
            album.setFilepath((String) data.getSerializableExtra("path"));
            activity.startActivityForResult(MultiAlbumActivity.class, album, BaseActivity.REQUEST_CODE_MULTI_ALBUM);
        } else if (requestCode == BaseActivity.REQUEST_CODE_MULTI_ALBUM) {
            album = (MultiAlbumModel) data.getSerializableExtra("data");
            // Decoding and compressing run off the UI thread. Results are collected in a local
            // list and only handed to images inside runOnUiThread, so the adapter's list is not
            // touched from the worker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<NewsModel> added = new ArrayList<>();
                    for (String src : album.getPhotoList()) {
                        try {
                            Bitmap bitmap = BitmapUtils.loadScaledBitmap(src);
                            String path = StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png";
                            String filepath = BitmapUtils.saveCompressed(path, bitmap, 100);
                            NewsModel model = new NewsModel();
                            model.setImage(filepath);
                            added.add(model);
                        } catch (Exception e) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.showToast("不是有效图片无法解析");
                                }
                            });
                            e.printStackTrace();
                        }
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            images.addAll(added);
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
    }

    private class NewImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView imageView;
        private int position;

        public NewImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv_img);
            imageView.setOnClickListener(this);
            imageView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            // A position equal to the list size is the add cell, which shows the shoot drawable
            // instead of a loaded image.
            if (position == images.size()) {
                imageView.setImageResource(R.drawable.shoot);
            } else {
                ImageUtil.loadImage(activity, images.get(position).getImage(), imageView);
            }
        }

        @Override
        public void onClick(View view) {
            selectedPosition = position;
            if (position == images.size()) {
                // The add cell opens single-picture selection. An existing cell opens
                // PhotoAlbumActivity, whose result leads on to the multi-album step in
                // handleActivityResult.
                ImageUtil.selectFromAlbum(activity, false);
            } else {
                activity.startActivityForResult(PhotoAlbumActivity.class, null, BaseActivity.REQUEST_CODE_PHOTO_ALBUM);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            selectedPosition = position;
            // The add cell cannot be deleted. Returning true consumes the long press so onClick
            // does not also fire.
            if (position != images.size()) showDeleteDialog();
            return true;
        }

        /**
         * 删除提示对话框
         */
        public void showDeleteDialog() {
            DialogUtil.createConfirmDialog(activity, "删除", "确认删除", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Uses the position stored at bind time; remove(model) then drops the first
                    // element equal to that model.
                    NewsModel model = images.get(position);
                    if (model.getImage().startsWith("http")) {
                        deletedIds.add(model.getId());
                    }
                    images.remove(model);
                    notifyDataSetChanged();
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
