/*
 * Displays recommended materials as image rows and reports an image tap through the shared
 * ItemClickListener. Each bind loads items.get(position).getImage() into the row's image and
 * attaches a handler that passes the holder, model and position from that bind. The listener may
 * be set at any time, since it is checked on each click.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.MaterialsRecommendModel;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MaterialsRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public MaterialsRecommendAdapter(Context context, List<MaterialsRecommendModel> models) {
        this.context = context;
        // The context must be a BaseActivity for this cast to succeed.
        this.activity = (BaseActivity) context;
        // Null becomes an empty list; a non-null list is held as given, so getItemCount reads the
        // caller's list directly.
        this.items = models == null ? new ArrayList<>() : models;
    }

    private BaseActivity activity;
    private Context context;
    private List<MaterialsRecommendModel> items;
    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return new AdvanceViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_head_three, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MaterialsRecommendModel model = items.get(position);
        final AdvanceViewHolder advanceHolder = (AdvanceViewHolder) holder;
        // This ImageUtil overload is called without a placeholder resource.
        ImageUtil.loadImage(activity, model.getImage(), advanceHolder.imageView);
        advanceHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (listener != null)
                    listener.onCyclerItem(advanceHolder, model, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class AdvanceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout advanceLayout;
        TextView titleView;
        TextView materialNameView;
        ImageView imageView;

        public AdvanceViewHolder(View view) {
            super(view);
            advanceLayout = findView(view, R.id.ll_advance);
            titleView = findView(view, R.id.tv_title);
            materialNameView = findView(view, R.id.tv_material_name);

            imageView = findView(view, R.id.iv_pic);
        }
    }

    /**
     * Unchecked cast to the type the caller assigns the result to.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
