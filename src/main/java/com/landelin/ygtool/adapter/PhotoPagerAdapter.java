/*
 * Pages through full-size images of ProductMemoDetailsModel items, one zoomable PhotoView per
 * page. Pages are built once and kept in the inherited map keyed by position, so returning to a
 * page hands back the same view. Each build shows the shared loading bar and forwards taps on the
 * photo to the caller's OnTapListener.
 */
package com.landelin.ygtool.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.photozoom.PhotoView;
import com.landelin.ygtool.sdk.photozoom.PhotoViewAttacher;

import java.util.List;

/**
 * 大图模式adapter
 *  {@link #PhotoPagerAdapter}
 */
public class PhotoPagerAdapter extends BasePagerAdapter {
    /**
     * One bar shared by all pages; made visible whenever a page starts loading.
     */
    ProgressBar loadingBar;
    OnTapListener tapListener;

    /**
     * Called for a tap anywhere on a page's photo; receives no position.
     */
    public interface OnTapListener {
        void onClick();
    }

    public PhotoPagerAdapter(BaseActivity activity, List list, ProgressBar
            loadingBar, OnTapListener tapListener) {
        super(activity, list, 0);
        this.loadingBar = loadingBar;
        this.tapListener = tapListener;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A stored page is returned without being added to the container again.
        if (map.get(position) != null) {
            return map.get(position);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout
                .vp_item_big_pic, null);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv);
        String url = ((ProductMemoDetailsModel) mList.get(position)).getImage();
        // relative server paths get the upload prefix; local files and full URLs stay as they are
        if (!(url.contains(Environment.getExternalStorageDirectory().getPath()) || url.contains("http"))) {
            // E.g., a stored path "a/b.jpg" becomes this prefix followed by "a/b.jpg".
            url = "https://api.example/app/api/uploads/tx/" + url;
        }
        loadingBar.setVisibility(View.VISIBLE);
        ImageUtil.loadImage(mActivity, photoView, url, 0, 0);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                tapListener.onClick();
            }
        });
        container.addView(view);
        // Stored after being added, so later calls for this position reuse the same view.
        map.put(position, view);
        return view;
    }
}
