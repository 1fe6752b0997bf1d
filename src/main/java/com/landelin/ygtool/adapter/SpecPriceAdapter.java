/*
 * Lists price combinations, one row per SpecPriceModel, titled 商品项 plus its 1-based number. Each
 * row fills up to eight text slots: first the model's default names, then 【name】value pairs looked
 * up in its map value. Only the slot parents in use are shown. Touching a row records its position
 * and notifies the optional listener, and the edit button also opens
 * CommoditySpecPriceEditActivity for that model.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommoditySpecPriceEditActivity;
import com.landelin.ygtool.model.goods.SpecPriceModel;

import java.util.List;

/**
 * 规格商品项价格列表适配器
 */

public class SpecPriceAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    private List<Object> items;
    private OnPriceClickListener listener;
    /**
     * Adapter position of the row last touched. PriceItemHolder sets it before calling the
     * listener.
     */
    public int selectedPosition;

    public SpecPriceAdapter(BaseProtocolActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_price, parent, false);
        return new PriceItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PriceItemHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are not shared between rows.
        return position;
    }

    private <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    class PriceItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView valueView1;
        private TextView valueView2;
        private TextView valueView3;
        private TextView valueView4;
        private TextView valueView5;
        private TextView valueView6;
        private TextView valueView7;
        private TextView valueView8;
        private TextView editView;
        private SpecPriceModel model;
        private int position;
        private TextView[] valueViews;

        public PriceItemHolder(View itemView) {
            super(itemView);
            nameView = findView(itemView, R.id.tv_name);
            valueView1 = findView(itemView, R.id.tv_value1);
            valueView2 = findView(itemView, R.id.tv_value2);
            valueView3 = findView(itemView, R.id.tv_value3);
            valueView4 = findView(itemView, R.id.tv_value4);
            valueView5 = findView(itemView, R.id.tv_value5);
            valueView6 = findView(itemView, R.id.tv_value6);
            valueView7 = findView(itemView, R.id.tv_value7);
            valueView8 = findView(itemView, R.id.tv_value8);
            editView = findView(itemView, R.id.tv_edit);
            editView.setOnClickListener(this);
            // Slot order used by bind: index i fills valueViews[i].
            valueViews = new TextView[]{valueView1,valueView2,valueView3,valueView4,valueView5,valueView6,valueView7,valueView8};
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (listener != null) {
                listener.onPriceClick(v, getLayoutPosition());
            }
            switch (v.getId()){
                case R.id.tv_edit:
                    activity.startActivityForResult(CommoditySpecPriceEditActivity.class, model, 0);
                    break;
            }
        }

        public void bind(int position) {
            this.position = position;
            model = (SpecPriceModel) items.get(position);
            // For example, position 0 is titled 商品项1.
            nameView.setText("商品项" + (position + 1));
            ((View)valueView1.getParent()).setVisibility(View.GONE);
            ((View)valueView3.getParent()).setVisibility(View.GONE);
            ((View)valueView5.getParent()).setVisibility(View.GONE);
            ((View)valueView7.getParent()).setVisibility(View.GONE);
            // The parents of valueView1, 3, 5 and 7 were hidden just above, and only the loop
            // makes the used ones visible again.
            int prevCount = model.getDefaultName().size();
            // Default names and map-backed names together must not exceed eight, the size of
            // valueViews, or the loop indexes past the array.
            int count = model.getDefaultName().size() + model.getAllName().size();
            for(int i = 0; i < count; i++){
                TextView valueView = valueViews[i];
                // Only even slots (valueView1, 3, 5, 7) make their parent visible again.
                if(i % 2 == 0){
                    ((View)valueView.getParent()).setVisibility(View.VISIBLE);
                }
                // Example: one default name and names [价格, 数量] give count 3. Slot 0 shows the
                // default name, slot 1 shows 【价格】 plus the map value for 价格, and slot 2 does the
                // same for 数量. The parents of valueView1 and valueView3 become visible, while
                // those of valueView5 and valueView7 stay hidden.
                if(i < prevCount){
                    valueView.setText(model.getDefaultName().get(i));
                }else{
                    // A name with no map entry shows as 【name】null, since string concatenation
                    // prints null.
                    valueView.setText("【" + model.getAllName().get(i - prevCount) + "】" +
                            model.getMapValue().get(model.getAllName().get(i - prevCount)));
                }
            }
        }
    }

    public interface OnPriceClickListener {
        void onPriceClick(View view, int position);
    }
}
