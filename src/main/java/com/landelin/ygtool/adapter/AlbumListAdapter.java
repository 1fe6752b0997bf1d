/*
 * Renders album rows in a list: each row shows a PhotoAlbunModel's name and loads its image into a
 * thumbnail, reusing a recycled row's cached views when the list passes one back.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.qualityline.PhotoAlbunModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 相册列表
 *  {@link #AlbumListAdapter}
 */
public class AlbumListAdapter extends ListViewAdapter {
    /**
     * Hands the activity and the album list to ListViewAdapter, whose context and mList fields
     * getView reads.
     */
    public AlbumListAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumHolder holder = null;
        // A new row is inflated only when no recycled view is given; its child views are looked up
        // once and stored as the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new AlbumHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_album_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id
                    .tv_album_name);
            holder.thumb = (ImageView) convertView.findViewById(R.id
                    .iv_photo);
            holder.countView = (TextView) convertView.findViewById(R.id
                    .tv_photo_count);
            convertView.setTag(holder);
        }

        // Read back from the tag on both paths, so a fresh row and a recycled row are bound the
        // same way.
        holder = (AlbumHolder) convertView.getTag();

        // Items are cast to PhotoAlbunModel, so the list must hold only that type.
        PhotoAlbunModel model = (PhotoAlbunModel) mList.get(position);
        holder.nameView.setText(model.getName());
        ImageUtil.loadImage(context, model.getImage(), holder.thumb);

        return convertView;
    }

    /**
     * Caches one row's child views and is kept as that row's tag.
     */
    class AlbumHolder {
        public ImageView thumb;
        public TextView nameView;
        public TextView countView;
    }

}
