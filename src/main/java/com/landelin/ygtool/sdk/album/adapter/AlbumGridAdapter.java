/*
 * Binds PhotoModel photos to grid cells with a check toggle and caps the number selected at
 * maxCount. A click on a cell's check flips the model's isSelect flag, tints or clears the photo,
 * mirrors the state in the check view's selected flag, and then reports to the inherited listener.
 * A click on the photo goes straight to the listener. The selection count comes from the hosting
 * MultiAlbumActivity, so the context must be that activity.
 */
package com.landelin.ygtool.sdk.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.adapter.ListViewAdapter;
import com.landelin.ygtool.sdk.album.MultiAlbumActivity;
import com.landelin.ygtool.sdk.album.model.PhotoModel;

import java.util.List;

/**
 * 九宫格的适配器
 *
 */
public class AlbumGridAdapter extends ListViewAdapter {

    /**
     * Upper bound on selected photos; the two-argument constructor passes 9.
     */
    private int maxCount = 9;
    /**
     * The same list handed to the superclass, kept typed so models can be read and changed without
     * casts.
     */
    private List<PhotoModel> list;

    public AlbumGridAdapter(BaseActivity context, List<PhotoModel> listBeans, int maxCount) {
        super(context, listBeans);
        list = listBeans;
        this.maxCount = maxCount;
    }

    public AlbumGridAdapter(BaseActivity context, List<PhotoModel> listBeans) {
        this(context, listBeans, 9);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_photo, null);
            holder = new ViewHolder();
            holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
            holder.im_check = (ImageView) convertView.findViewById(R.id.im_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind because a recycled cell may have served another
        // position; each closure captures the current position.
        holder.im_check.setVisibility(View.VISIBLE);
        // The check view carries its own cell's photo view under tag_second, so the click handler
        // tints the photo of that cell.
        holder.im_check.setTag(R.id.tag_second, holder.im_photo);
        holder.im_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check view's selected flag, set at bind time from the model, holds the state
                // from before this click.
                boolean isSelected = v.isSelected();
                ImageView imagePhoto = (ImageView) v.getTag(R.id.tag_second);
                // Deselecting is always allowed, but selecting is refused once the activity's
                // count reaches maxCount; with maxCount 9 and 9 already selected, a tenth tap only
                // shows the toast.
                if (((MultiAlbumActivity) context).getSelectSize() >= maxCount && !isSelected) {//超出最大的选中数
                    context.showToast("最多选中" + maxCount + "张图片");
                } else {
                    // The model is updated before the listener call, so the activity sees the new
                    // state when it counts.
                    list.get(position).setIsSelect(!isSelected);
                    if (!isSelected) {
                        imagePhoto.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
                    } else {
                        imagePhoto.setColorFilter(null);
                    }
                    v.setSelected(!isSelected);
                    listener.onCustomerListener(v, position);
                }
            }
        });
        holder.im_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCustomerListener(v, position);
            }
        });
        // The check state and tint are both restored from the model, since a recycled cell may
        // still show an earlier position's state.
        holder.im_check.setSelected(list.get(position).isSelect());
        if (list.get(position).isSelect()) {
            holder.im_photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
        } else {
            holder.im_photo.setColorFilter(null);
        }
        loadWebImage(holder.im_photo, list.get(position).getPath());
        return convertView;
    }

    class ViewHolder {
        private ImageView im_photo;
        private ImageView im_check;
    }
}
