/*
 * Shows a grid of photo addresses followed by one extra slot for adding a photo, so the item count
 * is the list size plus one. Each PhotoViewHolder sizes its image as a square based on screen
 * width and binds either a photo or the add icon. Tapping a photo opens ViewBigPicActivity, the
 * add slot opens a camera-or-album dialog, and the delete icon removes the photo after
 * confirmation. selectedIndex records the last tapped slot. setEditable hides the add slot and
 * delete icons and disables clicks, and setHiddenPosition hides one slot.
 */
package com.landelin.ygtool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.album.PhotoAlbumActivity;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Dialog photoDialog;
    /**
     * The context must be a BaseProtocolActivity because the constructor casts it; it starts the
     * viewer and album activities.
     */
    private BaseProtocolActivity activity;
    /**
     * Kept by reference, so a delete here also removes the photo from the caller's list.
     */
    private List<String> photos;
    /**
     * MAX_VALUE means no slot is hidden, since no position reaches it.
     */
    private int hiddenPosition = Integer.MAX_VALUE;
    /**
     * Index of the last tapped photo slot; equals photos.size() when the add slot was tapped.
     */
    public int selectedIndex = 0;
    private boolean editable = true;

    public PhotoGridAdapter(Context context, List<String> photos) {
        this.activity = (BaseProtocolActivity) context;
        this.photos = photos;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(activity).inflate(
                R.layout.item_order_comment_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return photos.size() + 1;
    }

    /**
     * Takes effect on the next bind; it does not redraw by itself.
     */
    public void setHiddenPosition(int hiddenPosition) {
        this.hiddenPosition = hiddenPosition;
    }

    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private int position;
        public ImageView photoView;
        public ImageView deleteView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = findView(itemView, R.id.iv_photo);
            deleteView = findView(itemView, R.id.iv_delete);
            ViewGroup.LayoutParams params = photoView.getLayoutParams();
            // The width is 130/750 of the screen width in integer arithmetic; e.g. a 1080-pixel
            // screen gives 140400 / 750 = 187. Multiplying first matters because 130 / 750 alone
            // is 0. The height copies the width to keep the cell square.
            params.width = ApplicationEx.getInstance().getScreenWidth() * 130
                    / 750;
            params.height = params.width;
            photoView.setLayoutParams(params);
            photoView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        public void bind(int pos) {
            position = pos;
            // Visibility is reset first because holders are recycled. Otherwise a view that was
            // hidden, or had its delete icon removed, at another position would stay that way.
            deleteView.setVisibility(View.VISIBLE);
            itemView.setVisibility(View.VISIBLE);
            if (pos == hiddenPosition) {
                itemView.setVisibility(View.GONE);
            } else {
                // the last item is the "add photo" slot
                if (pos == getItemCount() - 1) {
                    deleteView.setVisibility(View.GONE);
                    photoView
                            .setImageResource(R.drawable.ic_add_pic_default);
                } else {
                    ImageUtil.loadImage(activity,photos.get(pos), R.drawable.ic_add_pic_default,
                            photoView);
                }
            }
            // In read-only mode the add slot disappears and photos lose their delete icon; clicks
            // are disabled just below.
            if (!editable) {
                if (pos == getItemCount() - 1)
                    itemView.setVisibility(View.GONE);
                else
                    deleteView.setVisibility(View.GONE);
            }
            photoView.setClickable(editable);
            deleteView.setClickable(editable);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_photo:
                    selectedIndex = position;
                    if (position == getItemCount() - 1) {
                        showPhotoDialog();
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put(ViewBigPicActivity.LIST, photos);
                        // The viewer receives the list and the position, the position as a string,
                        // under its own LIST and POSITION keys.
                        map.put(ViewBigPicActivity.POSITION, "" + position);
                        activity.startActivity(ViewBigPicActivity.class, map);
                    }
                    break;
                case R.id.iv_delete:
                    DialogUtil
                            .createConfirmDialog(activity, "删除", "确认要删除该图片",
                                    "确定", "取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Removes by the holder's position at confirm time.
                                            // Refreshing everything rebinds every position, so
                                            // later taps use the new indices.
                                            photos.remove(position);
                                            notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    }).show();
                    break;

            }

        }
    }

    /**
     * Built once and reused; the album listener reads selectedIndex at click time.
     */
    public void showPhotoDialog() {
        if (photoDialog == null) {
            View dialogView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_selecthead, null);
            TextView takePhotoView = (TextView) dialogView
                    .findViewById(R.id.take_photo);
            TextView albumView = (TextView) dialogView
                    .findViewById(R.id.select_album);
            TextView cancleView = (TextView) dialogView
                    .findViewById(R.id.tv_cancel);
            takePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The camera output is named "temp.jpg" whether a photo is being replaced or
                    // added.
                    ImageUtil.takePhoto(activity,"temp.jpg",false);
                    photoDialog.dismiss();
                }
            });
            albumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // replacing an existing photo picks one image, the add slot opens the album
                    if (selectedIndex < photos.size())
                        ImageUtil.selectFromAlbum(activity,false);
                    else
                        activity.startActivityForResult(PhotoAlbumActivity.class, null, BaseActivity.REQUEST_CODE_PHOTO_ALBUM);
                    photoDialog.dismiss();
                }
            });
            photoDialog = DialogUtil.createBottomDialog(activity, dialogView,
                    Gravity.BOTTOM, false);
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog.cancel();
                }
            });
        }
        photoDialog.show();
    }
}
