/*
 * Shows a fixed strip of three square slots: the first images.size() slots display the given
 * images and the rest show an add button. Taps on an image slot report its position to an
 * ImageClickListener, and taps on an add slot call AddClickListener, each only if that listener is
 * set. The images list is read on every bind, so changes to it appear once the RecyclerView
 * rebinds.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class SquareImageAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    /**
     * Raw list whose elements must be GroupInfoModel.MainImgBean. It must be non-null, because
     * onBindViewHolder calls size() on it.
     */
    private List images;
    private ImageClickListener itemClickListener;
    private AddClickListener addClickListener;

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setItemClickListener(ImageClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SquareImageAdapter(BaseActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_square_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Example: with one image, slot 0 shows it and slots 1 and 2 show the add button; with
        // four or more images only the first three appear.
        if (position < images.size()) {
            ImageUtil.loadImage(activity, ((GroupInfoModel.MainImgBean) images.get(position)).getImage_url(), ((ImageViewHolder) holder).imageView);

            ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The slot index is reported, which equals the index in images.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            // slots past the loaded images show an "add picture" button
            ((ImageViewHolder) holder).imageView.setImageResource(R.drawable.ic_add_pic);
            ((ImageViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Always three slots, however many images there are.
        return 3;
    }

    public interface ImageClickListener {
        void onItemClick(int postion);
    }

    public interface AddClickListener {
        void onAddClick();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
