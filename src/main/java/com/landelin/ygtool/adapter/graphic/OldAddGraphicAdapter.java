/*
 * Shows one thumbnail per AddGraphicModel, using the first of its images, each with its own delete
 * button. Tapping a thumbnail opens AddGraphicActivity with request code 108, passing the
 * adapter's type, its whole items list and the tapped index. Tapping delete asks for confirmation,
 * then moves the model from items into the public deletedItems list. The public selectedPosition
 * keeps the index of the last tapped cell for the host.
 */
package com.landelin.ygtool.adapter.graphic;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.casepackage.AddGraphicActivity;
import com.landelin.ygtool.model.casepackage.AddGraphicModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldAddGraphicAdapter extends RecyclerView.Adapter {
    /**
     * Every element is cast to AddGraphicModel in bind, so the list must hold only that type.
     */
    private List<Object> items;
    private BaseProtocolActivity activity;
    public int selectedPosition = 0;
    /**
     * Passed through unchanged as the type entry when AddGraphicActivity is opened.
     */
    private int type;
    public ArrayList<AddGraphicModel> deletedItems = new ArrayList<>();

    public OldAddGraphicAdapter(BaseProtocolActivity activity, int type) {
        this.activity = activity;
        this.type = type;
        setData(null);
    }

    public void setData(List<Object> objects) {
        items = objects == null ? new ArrayList<Object>() : objects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OldImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_old_add_graphic, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OldImageViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // There is no extra add cell here, unlike NewAddGraphicAdapter, so every position maps to
        // a model.
        return items.size();
    }

    private class OldImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private ImageView deleteButton;
        private int position;
        /**
         * The model from the latest bind. The delete dialog acts on this object rather than on a
         * looked-up index.
         */
        private AddGraphicModel model;

        public OldImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.iv_img);
            deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
            imageView.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        public void bind(int position) {
            this.position = position;
            if (position == items.size()) {
                deleteButton.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.shoot);
            } else {
                model = (AddGraphicModel) items.get(position);
                deleteButton.setVisibility(View.VISIBLE);
                // Only the first image is shown, and nothing is loaded when the model has none.
                if (model.getImages().size() > 0) {
                    ImageUtil.loadImage(activity, model.getImages().get(0).getImage(), imageView);
                }
            }
        }

        @Override
        public void onClick(View view) {
            selectedPosition = position;
            switch (view.getId()) {
                case R.id.iv_img:
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", type);
                    // The adapter's own list object goes into the map together with the index, so
                    // the opened screen receives all items, not only the tapped one.
                    map.put("list", items);
                    map.put("position", position);
                    activity.isPush = false;
                    activity.startActivityForResult(AddGraphicActivity.class, map, 108);
                    break;
                case R.id.iv_delete:
                    showDeleteDialog();
                    break;
            }
        }

        /**
         * 删除提示对话框
         */
        public void showDeleteDialog() {
            DialogUtil.createConfirmDialog(activity, "删除", "确认删除", "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The model is recorded before removal so the host can still see which models
                    // were deleted; remove(model) drops the first equal element.
                    deletedItems.add(model);
                    items.remove(model);
                    notifyDataSetChanged();
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
