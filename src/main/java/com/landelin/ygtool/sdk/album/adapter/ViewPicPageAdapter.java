/*
 * Pages zoomable images for a full-screen viewer, one PhotoView per path string, and shows a
 * shared progress bar while each image loads. Each page is cached in the inherited map by
 * position, so returning to a position gives back the cached view instead of inflating a new one.
 * Tapping an image finishes the host activity.
 */
package com.landelin.ygtool.sdk.album.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.adapter.BasePagerAdapter;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.photozoom.PhotoView;
import com.landelin.ygtool.sdk.photozoom.PhotoViewAttacher;

import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class ViewPicPageAdapter extends BasePagerAdapter {

    /**
     * Owned by the host; it is made visible whenever a new page starts loading, and this class
     * does not hide it.
     */
    ProgressBar progressBar;

    public ViewPicPageAdapter(BaseActivity activity, List list, ProgressBar progressBar) {
        super(activity, list, 0);
        this.progressBar = progressBar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item;
        // A cached page is returned as it is and is not added to the container a second time.
        if (map.get(position) != null) {
            item = map.get(position);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.vp_item_big_pic, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
            String homeUrl;
            // Strings that contain the external storage path or "http" are used as they are; any
            // other string is treated as a file name and appended to the fixed upload base URL.
            // Every element must be a String.
            if (((String)mList.get(position)).contains(Environment.getExternalStorageDirectory().getPath())) {
                homeUrl = (String)mList.get(position);
            }else if(((String)mList.get(position)).contains("http")){
                homeUrl = (String)mList.get(position);
            }else {
                homeUrl = "https://images.example/api/uploads/tx/" + mList.get(position);
            }
            progressBar.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(mActivity, photoView, homeUrl, 0, 0);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    mActivity.finish();
                }
            });
            // The view is added and cached before it is returned, so the page object is the view
            // itself.
            container.addView(view);
            map.put(position, view);
            item = view;
        }
        return item;
    }
}
