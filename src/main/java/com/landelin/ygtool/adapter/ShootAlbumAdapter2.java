/*
 * Grid adapter over InspectedShowImgModel photos, where a status of "1" marks a photo as selected.
 * Each getView recounts the selected items, then binds through a holder cached in the view's tag.
 * Owners tap a photo to open a full-size viewer at that photo. Foremen tap a photo to select it
 * and tap the check mark to clear it. Long presses go to the listener supplied by the caller.
 * Selection is stored by changing each model's status in place.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShootAlbumAdapter2 extends BaseAdapter {

    private BaseActivity activity;
    private ArrayList<InspectedShowImgModel> models;
    /**
     * Recounted from the models' status on every getView, then raised or lowered by clicks.
     */
    int selectedCount = 0;
    private AdapterView.OnItemLongClickListener longClickListener;

    String placeholderTitle = "";
    String placeholderText = "";

    public ShootAlbumAdapter2(BaseActivity activity, ArrayList<InspectedShowImgModel> models, AdapterView.OnItemLongClickListener onItemLongClickListener) {
        this.activity = activity;
        this.models = models;
        this.longClickListener = onItemLongClickListener;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    public InspectedShowImgModel getModel(int position) {
        return models.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recounts over all models on each row's getView, so cost grows with list size per row.
        selectedCount = 0;
        for (int i = 0; i < models.size(); i++) {
            InspectedShowImgModel model = getModel(i);
            if ("1".equals(model.getStatus())) {
                selectedCount++;
            }
        }

        ShootAlbumViewHolder holder;

        // A new view gets a holder stored in its tag; a recycled view reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gv_item_shoot_album, null);
            holder = new ShootAlbumViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ShootAlbumViewHolder) view.getTag();
        }
        holder.bind(position);
        return view;
    }

    public void onAlbumResult(int requestCode, int resultCode, Intent data) {
    }

    private class ShootAlbumViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView photoImage;
        private ImageView selectImage;

        private int position;

        public ShootAlbumViewHolder(View view) {
            photoImage = (ImageView) findView(view, R.id.iv_photo);
            selectImage = (ImageView) findView(view, R.id.iv_photo_select);
        }


        private <T extends View> T findView(View convertView, int resId) {
            return (T) convertView.findViewById(resId);
        }

        public void bind(int position) {
            this.position = position;

            InspectedShowImgModel model = getModel(this.position);
            ImageUtil.loadImage(activity, model.getImg_path(), photoImage);
            photoImage.setOnClickListener(this);
            selectImage.setOnClickListener(this);
            photoImage.setOnLongClickListener(this);
            selectImage.setOnLongClickListener(this);

            // Owners never see the check mark, and others see it only for status "1". The next
            // check then hides it for foreman child accounts whatever the status.
            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                selectImage.setVisibility(View.GONE);
            } else {
                selectImage.setVisibility(
                        "1".equals(model.getStatus()) ? View.VISIBLE : View.GONE);
            }

            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN
                    && BaseActivity.getNowUser().isChildId()) {
                selectImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_photo:
                    if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                        Map params = new HashMap();
                        List<String> urls = new ArrayList<>();
                        int viewerPosition = 0;
                        for (InspectedShowImgModel model : models) {
                            // The tapped model is found by reference. viewerPosition is its index
                            // among models with a non-null path; for example, models [A with no
                            // path, B, C] and a tap on C give urls [B, C] and position 1.
                            if (model == models.get(position)) viewerPosition = urls.size();
                            if (model.getImg_path() != null) {
                                urls.add(model.getImg_path());
                            }
                        }
                        params.put("list", urls);
                        params.put("position", viewerPosition);
                        activity.startActivity(ViewBigPicActivity.class, params);
                    } else if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_FOREMAN) {
                        if (!BaseActivity.getNowUser().isChildId()) {
                            selectImage.setVisibility(View.VISIBLE);
                        }
                        // A foreman child account still marks the photo as status "1", though the
                        // check mark stays hidden.
                        selectedCount++;
                        getModel(position).setStatus("1");
                    }
                    break;
                case R.id.iv_photo_select:
                    // Tapping the check mark clears the selection and hides the mark.
                    selectImage.setVisibility(View.GONE);
                    selectedCount--;
                    getModel(position).setStatus("0");
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Passes null as the AdapterView, the tapped view, the bound position and the view's
            // id as the id argument. The listener's return value decides whether the press is
            // consumed, so the listener must be non-null.
            return longClickListener.onItemLongClick(null, v, this.position, v.getId());
        }
    }

}
