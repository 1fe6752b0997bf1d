/*
 * Shows picked photo paths in a grid followed by one trailing add slot, and lets the user replace,
 * add or delete photos. Tapping a slot records selectedIndex and opens a bottom dialog offering
 * the camera or the album. The host activity must pass its results to onAlbumResult. There, a
 * single picked image is compressed into the tapped slot or onto the end. The album path instead
 * leads to a multi-select screen whose picks are compressed on a background thread and then
 * appended. A long press on a photo asks to delete it.
 */
package com.landelin.ygtool.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.util.BitmapUtils;
import com.landelin.ygtool.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片 显示图片的容器
 *
 */

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds file paths only; the add slot is the extra position equal to the list's size.
     */
    private List<String> photoPaths = new ArrayList<>();
    private BaseProtocolActivity activity;
    private LayoutInflater inflater;
    private MultiAlbumModel albumModel;
    private Dialog dialog;

    /**
     * Stays -1 until a slot is tapped; comparing it with photoPaths.size() decides between
     * replacing a photo and appending.
     */
    private int selectedIndex = -1;

    public PhotoPickerAdapter(Context context) {
        // The context must be a BaseProtocolActivity, since results and dialogs go through it.
        this.activity = (BaseProtocolActivity) context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setPhotoPaths(List<String> photoPaths) {
        this.photoPaths = (photoPaths == null) ? new ArrayList<String>() : photoPaths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params on the item's root in XML are not applied.
        return new PhotoViewHolder(inflater.inflate(R.layout.item_image, null));
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // Adds one for the add slot; for example, 3 paths give 4 items, with photos at 0 to 2 and
        // the add slot at 3.
        return photoPaths.size() + 1;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView imageView;

        /**
         * Set on each bind and read later by the click and long-click handlers.
         */
        private int position;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }

        public void bind(int position) {
            this.position = position;

            // Holders are reused, so visibility is reset first; a view hidden at position 9 would
            // otherwise stay hidden elsewhere.
            this.imageView.setVisibility(View.VISIBLE);
            // With 9 photos the add slot falls at position 9 and is hidden, so no tenth photo can
            // be added here.
            if (position == 9) {
                this.imageView.setVisibility(View.GONE);
            } else if (position == getItemCount() - 1) {
                this.imageView.setImageResource(R.drawable.ic_add_pic);
            } else {
                // ic_add_pic also serves as the placeholder while the photo loads.
                ImageUtil.loadImage(activity, photoPaths.get(position), R.drawable.ic_add_pic, this.imageView);
            }
            this.imageView.setOnClickListener(this);
            this.imageView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Recorded before the dialog opens so whichever result arrives later knows its target
            // slot.
            selectedIndex = this.position;
            showPickerDialog();
        }

        public void showPickerDialog() {
            // The dialog is an adapter field, built once and shared by all holders; its buttons
            // read selectedIndex when clicked, so reuse is fine.
            if (dialog == null) {

                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_selecthead, null);

                TextView takePhoto = (TextView) view.findViewById(R.id.take_photo);
                TextView selectPhoto = (TextView) view.findViewById(R.id.select_album);
                TextView cancelDialog = (TextView) view.findViewById(R.id.tv_cancel);

                takePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The photo is taken into temp.jpg; its result comes back through the host
                        // to onAlbumResult.
                        ImageUtil.takePhoto(activity, "temp.jpg", false);
                        dialog.dismiss();
                    }
                });

                selectPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an existing photo picks one image to replace it, while tapping
                        // the add slot opens the album screen for multi-select.
                        if(selectedIndex < photoPaths.size()) {
                            ImageUtil.selectFromAlbum(activity, false);
                        }
                        else {
                            activity.startActivityForResult(PhotoAlbumActivity.class, null, BaseActivity.REQUEST_CODE_PHOTO_ALBUM);
                        }
                        dialog.dismiss();
                    }
                });

                // Assigned before any button can be pressed, so the inner listeners that use
                // dialog always find it set.
                dialog = DialogUtil.createBottomDialog(activity, view, Gravity.BOTTOM, false);

                cancelDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
            }
            dialog.show();
        }

        @Override
        public boolean onLongClick(View v) {
            // 添加按钮不可删除
            if (position != 9 && position < photoPaths.size()) {
                showDeleteDialog();
            }
            // Returning true consumes the long press, so the tap handler does not also run.
            return true;
        }

        public void showDeleteDialog() {
            DialogUtil.createConfirmDialog(activity,
                    "删除", "确认要删除该图片",
                    "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the position bound to this holder; the full rebind that
                            // follows re-syncs every holder's position.
                            photoPaths.remove(position);
                            notifyDataSetChanged();

                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    public void onAlbumResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored entirely.
        if(resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(activity, requestCode, resultCode, data, new SelectImageListener() {
                @Override
                public void selectPic() {
                    // Loads the single taken or picked image named by ImageUtil.getFileName(),
                    // then saves it as a PNG named by the current time.
                    Bitmap bitmap = BitmapUtils.loadScaledBitmap(ImageUtil.getFileName());
                    String saveFile = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);

                    // Example: with 3 photos, tapping index 1 gives remove(1) then add(1, new),
                    // keeping the order; tapping the add slot (index 3) appends instead.
                    if(selectedIndex < photoPaths.size()) {
                        photoPaths.remove(selectedIndex);
                        photoPaths.add(selectedIndex, saveFile);
                    }
                    else {
                        photoPaths.add(saveFile);
                    }
                    notifyDataSetChanged();
                }
            });

            // The multi-select screen may return at most 9 minus the current count; for example, 4
            // photos allow up to 5 more.
            if(requestCode == BaseActivity.REQUEST_CODE_PHOTO_ALBUM) {
                albumModel = new MultiAlbumModel();
                albumModel.setMaxCount(9 - photoPaths.size());
                albumModel.setFilepath((String) data.getSerializableExtra("path"));
                activity.startActivityForResult(MultiAlbumActivity.class, albumModel, BaseActivity.REQUEST_CODE_MULTI_ALBUM);
            }
            else if(requestCode == BaseActivity.REQUEST_CODE_MULTI_ALBUM) {
                activity.isControl.add(false);
                activity.showDialog();
                albumModel = (MultiAlbumModel) data.getSerializableExtra("data");
                // Decoding and compressing run off the UI thread, and the list is changed only on
                // the UI thread afterwards.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<String> saved = new ArrayList<>();
                        // If a path fails, it is skipped with a toast and the loop goes on; only
                        // saved files are appended.
                        for(String path : albumModel.getPhotoList()) {
                            try {
                                Bitmap bitmap = BitmapUtils.loadScaledBitmap(path);
                                String file = BitmapUtils.saveCompressed(StoragePaths.cpImageDir + File.separator + System.currentTimeMillis() + ".png", bitmap, 1024);
                                saved.add(file);
                            } catch (Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showToast("不是有效图片无法解析");
                                        // Dismissing here as well as at the end stops the progress
                                        // dialog after a failure.
                                        activity.dissDialog();
                                    }
                                });
                                e.printStackTrace();
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new photos join the list here, and every slot, the add slot included, is rebound.
                                photoPaths.addAll(saved);
                                notifyDataSetChanged();
                                activity.dissDialog();
                            }
                        });
                    }
                }).start();
            }
        }
    }
}
