/*
 * Shows InspectedShowImgModel photos in a grid, each with a select marker whose state follows the
 * model's status and the current user. Tapping a photo opens ViewBigPicActivity over the photos'
 * paths. Long presses on the photo or marker are forwarded to the listener given at construction.
 * Holders live in each view's tag and are rebound on every getView.
 */
package com.landelin.ygtool.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.views.NewUI.RatioImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相册 管理界面
 */
public class ShootAlbumAdapter extends BaseAdapter {

    private BaseActivity activity;
    private ArrayList<InspectedShowImgModel> images;
    String prefix = "";
    String suffix = "";
    /**
     * Recounted on each getView as the number of models whose status is "1".
     */
    int selectedCount = 0;

    /**
     * Receives long presses as (null, view, position, view id); no AdapterView is passed, and it
     * must be non-null because it is called without a check.
     */
    private AdapterView.OnItemLongClickListener longClickListener;

    /**
     * Keeps the given list itself, so getCount follows its current size.
     */
    public ShootAlbumAdapter(BaseActivity activity,
                             ArrayList<InspectedShowImgModel> images, AdapterView
                                     .OnItemLongClickListener longClickListener) {
        this.activity = activity;
        this.images = images;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return images.size();
    }


    public InspectedShowImgModel getModel(int position) {
        return images.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShootViewHolder viewHolder;
        selectedCount = 0;
        // Runs over all images for every row drawn, so the count is current after any status
        // change; e.g., three of five models with status "1" give 3.
        for (int j = 0; j < images.size(); j++) {
            if ("1".equals(getModel(j).getStatus())) {
                selectedCount++;
            }
        }

        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout
                    .gv_item_shoot_album, null);
            viewHolder = new ShootViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ShootViewHolder) view.getTag();
        }

        viewHolder.bind(i);
        return view;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private class ShootViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private RatioImageView photoView;
        private ImageView selectView;

        /**
         * Set on each bind; the click and long-press handlers use it to reach the model.
         */
        private int position;


        public ShootViewHolder(View view) {
            photoView = findView(view, R.id.iv_photo);
            selectView = findView(view, R.id.iv_photo_select);
        }

        private <T extends View> T findView(View v, int id) {
            return (T) v.findViewById(id);
        }

        public void bind(int i) {
            this.position = i;
            ImageUtil.loadImage(activity, getModel(position).getImg_path(),
                    photoView);

            // Listeners are set again on each bind; the holder itself handles clicks and long
            // presses.
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);
            selectView.setOnLongClickListener(this);

            // Owners never see the marker; for other users it is enabled only when the model's
            // status is "1".
            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                selectView.setVisibility(View.GONE);
            } else {
                if ("1".equals(getModel(position).getStatus()))
                    selectView.setEnabled(true);
                else
                    selectView.setEnabled(false);


            }

            // sub-accounts of type 2 users cannot select photos
            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN && BaseActivity.getNowUser().isChildId()) {
                selectView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_photo:
                    HashMap<String, Object> params = new HashMap<>();
                    ArrayList<String> urlList = new ArrayList<>();
                    // Images with a null path are left out of the list handed to the viewer, which
                    // opens at the tapped image's place among the rest.
                    int viewerPosition = 0;
                    for (InspectedShowImgModel model : images) {
                        // Identity comparison finds the tapped model; e.g., paths [a, null, c]
                        // with a tap on c give the list [a, c] and position 1.
                        if (model == getModel(position)) viewerPosition = urlList.size();
                        if(model.getImg_path()!= null) urlList.add(model.getImg_path());
                    }
                    params.put("list", urlList);
                    params.put("position", viewerPosition);
                    activity.startActivity(ViewBigPicActivity.class, params);
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the listener's result, which decides whether the long press is consumed.
            return longClickListener.onItemLongClick(null, v, position, v
                    .getId());
        }
    }
}
