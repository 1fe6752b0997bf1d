/*
 * Shows a list of image address strings in a RecyclerView, one item per string. onCreateViewHolder
 * inflates rcy_imag_item and wraps it in an ImageViewHolder, which finds its ImageView once.
 * onBindViewHolder passes the string at that position to ImageUtil.loadImage, using the activity
 * as context. The item count is read live from the list size.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, so its later changes appear after a notify call.
     */
    private List<String> images;
    private BaseActivity activity;

    public ImagePreviewAdapter(List<String> images, BaseActivity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the item the RecyclerView's layout
        // params, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.rcy_imag_item,parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        String image = images.get(position);
        ImageUtil.loadImage(activity,image,imageViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = findView(itemView,R.id.iv_image);
        }


        /**
         * The cast is unchecked and the return type is inferred from the assignment target, so a
         * mismatched view type throws ClassCastException at the assignment.
         */
        protected <T extends View> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }
    }

}
