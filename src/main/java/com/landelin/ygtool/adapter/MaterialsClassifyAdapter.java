/*
 * Shows material categories headed by one fixed extra entry, and reports taps through the shared
 * ItemClickListener. Position 0 is that fixed entry with a fixed icon and label. Each later
 * position p shows items.get(p - 1), with its icon chosen from iconResIds by parsing the model's
 * id. Both kinds of row install a click handler on the item container that passes the holder, a
 * model and the position.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.MaterialsClassifyModel;

import java.util.List;

public class MaterialsClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MaterialsClassifyModel> items;
    private BaseActivity activity;
    private ItemClickListener listener;
    /**
     * Ten icons indexed by category id minus one; index 4 is also used for the fixed first entry.
     */
    private int[] iconResIds = {R.drawable.ic_bed, R.drawable.ic_bathroom, R.drawable.ic_lighting, R.drawable.ic_fishing, R.drawable.ic_soft, R.drawable.ic_electrical, R.drawable.ic_special_sale, R.drawable.ic_soft_custom, R.drawable.ic_plant, R.drawable.ic_lease};
    public MaterialsClassifyAdapter(Context context, List<MaterialsClassifyModel> classifies) {
        this.context = context;
        this.items = classifies;
        this.activity=(BaseActivity)context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_head_two, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read for every row, so items must hold at least one entry. It is also the model that the
        // fixed entry at position 0 reports when tapped.
        MaterialsClassifyModel model = this.items.get(0);
        ClassifyViewHolder classifyHolder = (ClassifyViewHolder) holder;
        if (position == 0) {
            classifyHolder.iconView.setImageResource(iconResIds[4]);
            classifyHolder.nameView.setText("分类");
        } else {
            // Later positions are shifted by one to skip the fixed entry, e.g. position 3 shows
            // items.get(2).
            model = this.items.get(position - 1);
            classifyHolder.iconView.setImageResource(iconResIdFor(model.getId()));
            classifyHolder.nameView.setText(model.getName());

        }
        // A final copy is needed for the anonymous listener; it fixes the model and position
        // reported by this bind.
        final MaterialsClassifyModel selectedModel = model;
        classifyHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCyclerItem(holder, selectedModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the fixed entry at position 0.
        return items.size() + 1;
    }

    // ids are 1-based indexes into iconResIds; unparsable or out-of-range ids fall back to the first icon
    private int iconResIdFor(String id) {
        int index = parseId(id);
        // Examples: "3" gives iconResIds[2], "10" gives iconResIds[9], and "11", "0" or "abc" give
        // iconResIds[0].
        return (index < 1 || index > iconResIds.length) ? iconResIds[0] : iconResIds[index - 1];
    }

    private int parseId(String id) {
        // Stays -1 for a null, empty or non-numeric id, because Integer.valueOf throws on such
        // text and the catch keeps the default; iconResIdFor treats -1 as out of range.
        int result = -1;
        if (!TextUtils.isEmpty(id)) {
            try {
                result = Integer.valueOf(id);
            } catch (Exception e) {
            }
        }
        return result;
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        LinearLayout container;

        public ClassifyViewHolder(View view) {
            super(view);
            iconView = findView(view,R.id.iv_pic);
            nameView = findView(view,R.id.tv_material_name);
            container = findView(view, R.id.ll_material);
        }

    }
    private <T extends View> T findView(View view, int id) {
        return (T)view.findViewById(id);
    }
}
