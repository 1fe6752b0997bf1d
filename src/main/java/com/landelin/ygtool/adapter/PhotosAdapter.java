/*
 * RecyclerView adapter for photos with an optional selection mode that shows a checkbox on each
 * item. Item views send their clicks to the adapter, which reads the holder stored in the view's
 * tag during binding. It then forwards the view, the holder's position and the checkbox to the
 * OnPhotoClickListener. Checked states live in the public selected list, indexed by position, and
 * are only read here.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.PhotosListModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.PhotoViewHolder> implements View.OnClickListener {
    public boolean selectionMode = false;
    /**
     * Starts empty. Before selection mode is turned on it must hold one entry per photo, since
     * binding reads selected.get(i) and a shorter list throws IndexOutOfBoundsException.
     */
    public List<Boolean> selected;
    private Context context;
    private List<PhotosListModel> photos;
    private OnPhotoClickListener listener = null;

    public PhotosAdapter(Context context, List<PhotosListModel> photos, OnPhotoClickListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
        selected = new ArrayList<>();
    }

    /**
     * Only flips the flag; rows already bound show the change when they are bound again.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photos, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int i) {
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(selected.get(i));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The context is cast to BaseActivity here, so the adapter must be built with one.
        ImageUtil.loadImage((BaseActivity) context, photos.get(i).getImage(), R.drawable.im_default_load_image, holder.photoView);
        holder.titleView.setText(photos.get(i).getTitle());

        // Set at each bind so that onClick can recover the holder; the click listener itself was
        // attached once in onCreateViewHolder.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onClick(View v) {
        PhotoViewHolder holder = (PhotoViewHolder) v.getTag();
        if (null != listener) {
            listener.OnItemClick(v, holder.getPosition(), holder.checkBox);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public CheckBox checkBox;
        public TextView titleView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_photo);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnPhotoClickListener {
        void OnItemClick(View view, int postion, CheckBox checkBox);
    }

}
