/*
 * RecyclerView adapter that lists materials with name, specification, configuration text and an
 * image, filled in through RecyclerHolder's helpers. The list passed in is held directly, so
 * removeItem also changes the caller's list.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.MaterialsListModel;
import com.landelin.ygtool.views.UI.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 主材管理Adapter
 */
public class MaterialsListAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;

    private ArrayList<MaterialsListModel> items;

    public MaterialsListAdapter(Context context, List<MaterialsListModel> lst) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The cast needs an ArrayList or null; any other List implementation throws
        // ClassCastException here.
        items = (ArrayList<MaterialsListModel>) lst;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerHolder(inflater.inflate(R.layout.item_materials_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerHolder myHolder = (RecyclerHolder) holder;
        MaterialsListModel item = items.get(position);
        myHolder.setText(R.id.tv_name, item.name);
        myHolder.setText(R.id.tv_spec, "规格 : " + item.specifications);
        // An empty setting shows the placeholder "暂无". A null setting throws NullPointerException
        // from equals.
        myHolder.setText(R.id.tv_config, item.setting.equals("") ? "配置 : " + "暂无" : "配置 : " + item.setting);
        myHolder.loadImage(R.id.iv_image, item.image, context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Removes the entry and animates only that slot. Later items shift down one position, e.g.
     * removing 1 from [a,b,c] moves c to 1.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

}
