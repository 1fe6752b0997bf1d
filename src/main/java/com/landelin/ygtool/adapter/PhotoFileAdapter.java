/*
 * Lists photo folders from maps keyed imgpath, filename and filecount, showing each folder's name,
 * photo count and thumbnail. It ignores the recycled convertView and instead keeps each row it
 * creates in views, indexed by position, with lastPosition marking the highest position stored.
 * Positions at or below lastPosition get their stored row back; later ones inflate a new row.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 照片文件录
 */
public class PhotoFileAdapter extends BaseAdapter {
    /**
     * Map keys read in getView; each data entry is expected to carry these three.
     */
    String keyImgPath = "imgpath";
    String keyFileName = "filename";
    String keyFileCount = "filecount";
    List<HashMap<String, String>> data;
    Context context;
    /**
     * Rows stored in position order; nothing removes them, so the list grows to the highest
     * position stored.
     */
    List<View> views;
    /**
     * -1 means nothing is stored yet, so the first call for position 0 takes the inflate branch.
     */
    private int lastPosition = -1;

    public PhotoFileAdapter(Context context, List<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        views = new ArrayList<View>();
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        FileHolder fileHolder;
        // Both this and the next branch return the stored row; e.g., with lastPosition 5, position
        // 3 gets views.get(3) again and the passed convertView is unused.
        if (position == lastPosition) {
            fileHolder = (FileHolder) views.get(position).getTag();
            convertView = views.get(position);
        } else if (position < lastPosition) {
            fileHolder = (FileHolder) views.get(position).getTag();
            convertView = views.get(position);
        } else {
            // Reached for any position above lastPosition; a row built for a position other than
            // the next index is not stored and is rebuilt on its next call.
            fileHolder = new FileHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_file, null);
            fileHolder.thumb = (ImageView) convertView.findViewById(R.id.iv_file_photo);
            fileHolder.countView = (TextView) convertView.findViewById(R.id.tv_file_count);
            fileHolder.nameView = (TextView) convertView.findViewById(R.id.tv_file_name);
            convertView.setTag(fileHolder);
            // Kept only as the row of the next position, so views.get(position) is always that
            // position's row, also when the list first lays out from a later position.
            if (position == views.size()) {
                views.add(convertView);
                lastPosition = position;
            }
        }

        // Text and image are set on every call, stored row or not, so changed data shows up.
        fileHolder.nameView.setText(data.get(position).get(keyFileName));
        fileHolder.countView.setText(data.get(position).get(keyFileCount));
        // Casts the context to BaseActivity, so the adapter must be built with one.
        ImageUtil.loadImage((BaseActivity)context, data.get(position).get(keyImgPath),R.drawable.im_default_load_image,
                fileHolder.thumb);

        return convertView;
    }

    class FileHolder {
        public ImageView thumb;
        public TextView nameView;
        public TextView countView;
    }

}
