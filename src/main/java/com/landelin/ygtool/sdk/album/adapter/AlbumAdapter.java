/*
 * Binds a list of PhotoAlbumLVModel albums to list rows, each showing the album's first image and
 * its folder name with a file count. getView reuses recycled rows through the ViewHolder kept in
 * the view tag, loads the image through the inherited loadWebImage, and labels the row with
 * getPathNameToShow.
 */
package com.landelin.ygtool.sdk.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.adapter.ListViewAdapter;
import com.landelin.ygtool.sdk.album.model.PhotoAlbumLVModel;

import java.io.File;
import java.util.List;

/**
 * 相册列表的适配器
 *
 */
public class AlbumAdapter extends ListViewAdapter {


    public AlbumAdapter(BaseActivity context, List listBeans) {
        super(context, listBeans);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and its holder is stored with
        // setTag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_album, null);
            holder = new ViewHolder();
            holder.im_file = (ImageView) convertView.findViewById(R.id.im_file);
            holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // mList is inherited and untyped, so each element is cast, and an element of another type
        // throws ClassCastException.
        String imageUrl = ((PhotoAlbumLVModel) mList.get(position)).getFirstImagePath();
        loadWebImage(holder.im_file, imageUrl);
        holder.tv_filename.setText(getPathNameToShow((PhotoAlbumLVModel) mList.get(position)));
        return convertView;
    }

    /**
     * Keeps the last path segment after File.separator and appends the count, e.g.
     * "/sdcard/DCIM/Camera" with 12 files gives "Camera(12)"; a path with no separator is used
     * whole because lastIndexOf returns -1.
     */
    private String getPathNameToShow(PhotoAlbumLVModel data) {
        String pathName = data.getPathName();
        String lastName = pathName.substring(pathName.lastIndexOf(File.separator) + 1);
        return lastName + "(" + data.getFileCount() + ")";
    }

    class ViewHolder {
        private ImageView im_file;
        private TextView tv_filename;
    }
}
