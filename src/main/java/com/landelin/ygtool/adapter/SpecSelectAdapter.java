/*
 * Lists commodity specs, each with a value, a description and a select icon, in one of two modes
 * fixed at construction. In selectable mode rows use SelectViewHolder and allow a single choice.
 * Tapping an icon records its position in selectedPosition and rebinds all rows, and each bind
 * sets its spec's flag by whether it is that position. Otherwise rows use DefaultViewHolder, whose
 * icon toggles its own spec's flag, so any number can be selected. In both modes, tapping
 * elsewhere on a row opens the size edit screen for that spec, and an optional item listener hears
 * every tap first.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommoditySizeEditActivity;
import com.landelin.ygtool.model.goods.SpecDataModel;

import java.util.List;

public class SpecSelectAdapter extends RecyclerView.Adapter {
    public final int VIEW_TYPE_DEFAULT = 0;
    public final int VIEW_TYPE_SELECT = 1;
    public final int VIEW_TYPE_PLAIN = 2;
    private BaseProtocolActivity activity;
    /**
     * Items must be SpecDataModel, because both holders cast them on bind.
     */
    private List<Object> specs;
    private boolean selectable = true;
    /**
     * -1 means nothing is chosen, so in selectable mode the first binds clear every spec's select
     * flag.
     */
    public int selectedPosition = -1;
    private OnItemClickListener itemListener;

    public SpecSelectAdapter(BaseProtocolActivity activity, List specs, boolean selectable) {
        this.activity = activity;
        this.specs = specs;
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_SELECT:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_select, parent, false);
                holder = new SelectViewHolder(view);
                break;
            case VIEW_TYPE_DEFAULT:
            // VIEW_TYPE_PLAIN has no case of its own and lands here, so non-selectable rows get
            // DefaultViewHolder.
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_select, parent, false);
                holder = new DefaultViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SELECT:
                ((SelectViewHolder) holder).bind(position);
                break;
            case VIEW_TYPE_DEFAULT:
            default:
                ((DefaultViewHolder) holder).bind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return specs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type, so the mode applies to the whole adapter.
        return selectable ? VIEW_TYPE_SELECT : VIEW_TYPE_PLAIN;
    }

    class SelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView contentView;
        private ImageView selectView;
        private int position;
        private SpecDataModel spec;

        public SelectViewHolder(View view) {
            super(view);
            nameView = findView(view, R.id.tv_name);
            contentView = findView(view, R.id.tv_content);
            selectView = findView(view, R.id.iv_select);
            selectView.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener runs before the adapter's own handling and gets the layout position,
            // not the position stored at bind.
            if (itemListener != null)
                itemListener.onItemClick(view, getLayoutPosition());
            switch (view.getId()) {
                case R.id.iv_select:
                    // Uses the position saved in bind. notifyDataSetChanged is needed because the
                    // previously selected row must also be rebound to clear its flag.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    break;
                default:
                    // Any click not on the icon, that is on the row itself, opens the edit screen
                    // with this spec and the edit request code.
                    activity.startActivityForResult(CommoditySizeEditActivity.class, spec, BaseActivity.REQUEST_CODE_EDIT);
                    break;
            }
        }

        public void bind(int position) {
            this.position = position;
            spec = (SpecDataModel) specs.get(position);
            // Overwrites any flag the model arrived with, so in this mode selectedPosition alone
            // decides. With selectedPosition 2, rows 0, 1 and 3 are set false and row 2 true.
            if (selectedPosition != position) {
                spec.setSelect(false);
            } else {
                spec.setSelect(true);
            }
            selectView.setSelected(spec.isSelect());
            nameView.setText(spec.getValue());
            contentView.setText(spec.getDescription());
        }
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView contentView;
        private ImageView selectView;
        private SpecDataModel spec;

        public DefaultViewHolder(View view) {
            super(view);
            nameView = findView(view, R.id.tv_name);
            contentView = findView(view, R.id.tv_content);
            selectView = findView(view, R.id.iv_select);
            selectView.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null)
                itemListener.onItemClick(view, getLayoutPosition());
            switch (view.getId()) {
                case R.id.iv_select:
                    // Toggles the flag in place and updates only this icon; no rebind is needed,
                    // since other rows are unaffected.
                    spec.setSelect(!spec.isSelect());
                    selectView.setSelected(spec.isSelect());
                    break;
                default:
                    activity.startActivityForResult(CommoditySizeEditActivity.class, spec, BaseActivity.REQUEST_CODE_EDIT);
                    break;
            }
        }

        public void bind(int position) {
            spec = (SpecDataModel) specs.get(position);
            // Shows the model's own flag, so selections made before the adapter was built still
            // appear.
            selectView.setSelected(spec.isSelect());
            nameView.setText(spec.getValue());
            contentView.setText(spec.getDescription());
        }
    }

    private <T extends View> T findView(View view, int resId) {
        return (T) view.findViewById(resId);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /****************************
     * 内部接口
     **************************/

    /**
     * 有条目的点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
