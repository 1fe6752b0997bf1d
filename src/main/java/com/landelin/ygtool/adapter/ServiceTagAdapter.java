/*
 * Lists CommodityServiceModel entries, each row showing an image, a name and a description. A head
 * type and holder are defined, but getItemViewType reports every position as an item. Each
 * position therefore binds models.get(position), and no head row appears.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityServiceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 打标签 服务
 *
 */

public class ServiceTagAdapter extends RecyclerView.Adapter {
    private final String tag = this.getClass().getName();
    private BaseProtocolActivity context;
    private BaseProtocolActivity activity;


    private List<CommodityServiceModel> models;

    public final int TYPE_HEAD = 0;
    public final int TYPE_ITEM = 1;


    /**
     * The raw list is kept by reference and is not null-checked, so a null list makes getItemCount
     * throw.
     */
    public ServiceTagAdapter(BaseProtocolActivity context, List models) {
        this.context = context;
        this.activity = context;
        this.models = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any type other than TYPE_HEAD gets the item layout.
        switch (viewType){
            case TYPE_HEAD:
                holder = new HeadViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_service_tag_head, parent, false));
                break;
            default:
                holder = new ServiceTagViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_service_tag, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder's own type; a head holder binds nothing.
        switch (holder.getItemViewType()) {
            case TYPE_HEAD:
                break;
            default:
                ((ServiceTagViewHolder)holder).bind(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Counts models only, with no extra slot for a head row.
        return models.size();
    }

//--------------------------循环item------------------------------
    class ServiceTagViewHolder extends RecyclerView.ViewHolder{
        private int position;
        ImageView photoImage;
        TextView nameText;
        TextView describeText;

        public ServiceTagViewHolder(View view) {
            super(view);
            photoImage = (ImageView) findView(view, R.id.iv_photo);
            nameText = (TextView) findView(view, R.id.tv_name);
            describeText = (TextView) findView(view, R.id.tv_describe);
        }

        public void bind(int position) {
            this.position = position;
            // Each field is read fresh from models at this position, so a rebind after a list
            // change picks up new values.
            ImageUtil.loadImage(activity, models.get(position).getImage(), photoImage);
            nameText.setText(models.get(position).getName());
            describeText.setText(models.get(position).getDescription());
        }
    }

//    --------------------head-----------------------------
    class HeadViewHolder extends RecyclerView.ViewHolder {
        public HeadViewHolder(View view) {
            super(view);

        }

    }

    //-----------------------------------------End----------------------------------------------------

    private <T extends View> T findView(View convertView, int resId) {
        return (T) convertView.findViewById(resId);
    }
}
