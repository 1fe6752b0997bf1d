/*
 * Fills a photo grid with the local image files at the given paths, followed by one trailing
 * camera tile. Each cell reuses a single-ImageView holder from the view tag and decodes its file
 * from disk on every bind.
 */
package com.landelin.ygtool.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;

import java.io.FileInputStream;
import java.util.List;

/**
 * 批量相片上传
 * 
 */
public class PhotoGridAdapter2 extends BaseAdapter {
	private BaseActivity activity;
	private List<String> paths;
	private int selectedIndex = 0;

	public PhotoGridAdapter2(BaseActivity activity, List<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	public int getCount() {
		// One extra cell beyond the paths holds the camera tile.
		return paths.size() + 1;
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gv_item_image, null);
			PhotoGridHolder holder = new PhotoGridHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
			convertView.setTag(holder);
		}
		PhotoGridHolder holder = (PhotoGridHolder) convertView.getTag();
		// Visibility is reset first because a recycled view may come from a hidden camera tile.
		holder.imageView.setVisibility(View.VISIBLE);
		if (position == paths.size()) {
			holder.imageView.setImageResource(R.drawable.ic_camera_photo);
			// The camera tile is hidden once 8 paths are present; with 8 paths it sits at position
			// 8 and is gone.
			if (position >= 8) {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			Bitmap bitmap = loadBitmap(paths.get(position));
			holder.imageView.setImageBitmap(bitmap);
		}
		return convertView;
	}

	private class PhotoGridHolder {
		private ImageView imageView;
	}

	public static Bitmap loadBitmap(String filePath) {
		Bitmap bitmap = null;
		try (FileInputStream in = new FileInputStream(filePath)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
