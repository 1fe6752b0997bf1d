/*
 * Builds the specification screen for a commodity. There is one row per category in items, each
 * with a nested list of its values, and one trailing row that opens the price page. Category rows
 * come in three kinds chosen from has_custom and sub_type. Clicks on them record the row in
 * selectedPosition and the chosen value index in the category. When the price row is clicked,
 * buildPriceModels turns the selected values of all categories into every combination, one
 * SpecPriceModel each. It reuses stored map values for keys seen before, so earlier entries
 * survive a rebuild.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityCategoryEditActivity;
import com.landelin.ygtool.activity.commodity.CommoditySizeEditActivity;
import com.landelin.ygtool.activity.commodity.CommoditySpecPriceActivity;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.model.goods.SpecPriceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 规格列表适配器
 */

public class SpecListAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    /**
     * Each element must be a CategoryPropertiesModel, because getItemViewType and the holders cast
     * without checking.
     */
    private List<Object> items;
    private OnItemClickListener itemClickListener;
    /**
     * Adapter position of the category row last clicked. The row holders set it on any click in
     * the row or its value list, before any listener runs.
     */
    public int selectedPosition;
    public final int viewTypeCustom = 1;
    public final int viewTypeValues = 2;
    public final int viewTypeSize = 3;
    public final int viewTypePrice = 4;
    /**
     * Result of the latest buildPriceModels call. The same list object is cleared and refilled
     * each time.
     */
    public ArrayList<SpecPriceModel> priceModels = new ArrayList<>();
    /**
     * Keyed by SpecPriceModel.getKey() and never cleared here. It keeps entries for combinations
     * no longer selected and hands their earlier map values to matching keys.
     */
    public HashMap<String, SpecPriceModel> priceModelMap = new HashMap<>();

    public SpecListAdapter(BaseProtocolActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeCustom:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_title, parent, false);
                holder = new SpecCategoryHolder(itemView);
                break;
            case viewTypeValues:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_title, parent, false);
                holder = new SpecValueHolder(itemView);
                break;
            case viewTypeSize:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_title, parent, false);
                holder = new SpecSizeHolder(itemView);
                break;
            case viewTypePrice:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_commodity_spec_price_edit, parent, false);
                holder = new SpecPriceHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's own type, which onCreateViewHolder chose from
        // getItemViewType.
        switch (holder.getItemViewType()) {
            case viewTypeCustom:
                ((SpecCategoryHolder) holder).bind(position);
                break;
            case viewTypeValues:
                ((SpecValueHolder) holder).bind(position);
                break;
            case viewTypeSize:
                ((SpecSizeHolder) holder).bind(position);
                break;
            case viewTypePrice:
                ((SpecPriceHolder) holder).bind(position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the price entry, present even when items is empty.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -1;
        // The trailing position, equal to items.size(), is the price row. With 2 categories that
        // is position 2.
        if (position == items.size()) {
            viewType = viewTypePrice;
        } else {
            CategoryPropertiesModel category = (CategoryPropertiesModel) items.get(position);
            // has_custom "1" takes priority over sub_type. A category matching none of the checks
            // is shown as a size row.
            if ("1".equals(category.getHas_custom())) {//自定义
                viewType = viewTypeCustom;
            } else if ("2".equals(category.getSub_type())) {
                viewType = viewTypeValues;
            } else {
                viewType = viewTypeSize;
            }
        }
        return viewType;
    }

    /**
     * 组装价格模型
     */
    public ArrayList<SpecPriceModel> buildPriceModels() {
        // Clears the shared list in place, so anyone holding it sees the new result.
        priceModels.clear();
        ArrayList<String> sets = new ArrayList<>();//所有可能的属性组合
        // Categories are folded in list order, so the first category's value comes first in every
        // combination string.
        for (int i = 0; i < items.size(); i++) {
            CategoryPropertiesModel category = (CategoryPropertiesModel) items.get(i);//从第一个分类开始
            appendSpecCombinations(category, sets);//迭代器模型，迭代到所有的组合
        }
        for (String item : sets) {
            //添加每个组合到priceModels中
            SpecPriceModel price = new SpecPriceModel(item.split(","));
            // A new key is stored. A known key copies the stored model's map value onto the fresh
            // model, which carries earlier values for that combination into the rebuilt list.
            if (priceModelMap.get(price.getKey()) == null) {
                priceModelMap.put(price.getKey(), price);
            } else {
                price.setMapValue(priceModelMap.get(price.getKey()).getMapValue());
            }
            priceModels.add(price);
        }
        return priceModels;
    }

    /**
     * 迭代生成属性组合
     */
    public ArrayList<String> appendSpecCombinations(CategoryPropertiesModel category, ArrayList<String> sets) {
        // A category with no values leaves sets unchanged.
        if (category.getDatas().size() > 0) {//某种属性有属性值
            ArrayList<String> results = new ArrayList<>();
            for (SpecDataModel valueModel : category.getDatas()) {
                // A custom category contributes all its values. Any other category contributes
                // only values marked selected.
                if ("1".equals(category.getHas_custom()) || valueModel.isSelect()) {
                    //循环每个属性值，追加到旧的组合上，生成新的组合，如：旧[红色,绿色]，加上尺寸属性（"M"、"L"），生成新的[红色M，红色L，绿色M，绿色L]
                    for (String item : sets) {
                        results.add(item + "【" + category.getName() + "】" + valueModel.getValue() + ",");
                    }
                    // Taken only while no category has contributed yet. sets is not changed inside
                    // the loop, so each qualifying value starts its own combination.
                    if (sets.size() == 0) {
                        results.add("【" + category.getName() + "】" + valueModel.getValue() + ",");
                    }
                }
            }
            // If no value qualifies, the old combinations are kept, and this category is simply
            // left out of them.
            if (results.size() > 0) {//有新sets数据，刷新数据为新的sets
                sets.clear();
                sets.addAll(results);
            }
        }
        return sets;
    }

    class SpecCategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SpecCategoryAdapter.OnCategoryClickListener {
        private TextView titleView;
        private TextView addView;
        /**
         * Each holder builds its nested list in code and appends it to the row. The row layout's
         * root must be a LinearLayout for that cast to succeed.
         */
        private RecyclerView valueList = new RecyclerView(activity);
        private SpecCategoryAdapter categoryAdapter;
        private List values;
        private CategoryPropertiesModel category;
        private int position;

        public SpecCategoryHolder(View itemView) {
            super(itemView);
            valueList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            valueList.setLayoutManager(new LinearLayoutManager(activity));
            values = new ArrayList<>();
            // values is shared with the nested adapter by reference, so bind refills it and
            // notifies instead of making a new adapter.
            categoryAdapter = new SpecCategoryAdapter(activity, values);
            categoryAdapter.setListener(this);
            valueList.setAdapter(categoryAdapter);
            ((LinearLayout) itemView).addView(valueList);
            titleView = findView(itemView, R.id.tv_title);
            addView = findView(itemView, R.id.tv_add);
            addView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Recorded before the listener runs, so the listener can read which category row was
            // touched. Only the add button also opens an editor.
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
            switch (v.getId()) {
                case R.id.tv_add:
                    // Passes the whole category along with the add request code.
                    activity.startActivityForResult(CommodityCategoryEditActivity.class, category, BaseActivity.REQUEST_CODE_ADD);
                    break;
            }
        }

        public void bind(int position) {
            this.position = position;
            category = (CategoryPropertiesModel) items.get(position);
            // A nameless category is titled by its position number, for example "2".
            titleView.setText(category.getName() == null ? position + "" : category.getName());
            addView.setText("十 " + "添加" + (category.getName() == null ? position + "" : category.getName()));

            values.clear();
            values.addAll(category.getDatas());
            categoryAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCategoryClick(View view, int position) {
            selectedPosition = this.position;
            // Stores the clicked value index on the category, while selectedPosition points at
            // this category row.
            category.setCurrentPosition(position);
        }
    }

    class SpecValueHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SpecSelectAdapter.OnItemClickListener {
        private TextView titleView;
        private TextView addView;
        private RecyclerView valueList = new RecyclerView(activity);
        private SpecSelectAdapter valueAdapter;
        private List values;
        private CategoryPropertiesModel category;
        private int position;

        public SpecValueHolder(View itemView) {
            super(itemView);
            valueList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            valueList.setLayoutManager(new LinearLayoutManager(activity));
            values = new ArrayList<>();
            // Built with true here and false in SpecSizeHolder; that flag is the only difference
            // in how the two holders set up their value lists.
            valueAdapter = new SpecSelectAdapter(activity, values, true);
            valueAdapter.setItemListener(this);
            valueList.setAdapter(valueAdapter);
            ((LinearLayout) itemView).addView(valueList);
            titleView = findView(itemView, R.id.tv_title);
            addView = findView(itemView, R.id.tv_add);
            addView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
            switch (v.getId()) {
                case R.id.tv_add:
                    // Value and size rows both open CommoditySizeEditActivity, while custom rows
                    // open CommodityCategoryEditActivity.
                    activity.startActivityForResult(CommoditySizeEditActivity.class, category, BaseActivity.REQUEST_CODE_ADD);
                    break;
            }
        }

        public void bind(int position) {
            this.position = position;
            category = (CategoryPropertiesModel) items.get(position);
            titleView.setText(category.getName() == null ? position + "" : category.getName());
            addView.setText("十 " + "添加" + (category.getName() == null ? position + "" : category.getName()));

            values.clear();
            values.addAll(category.getDatas());
            valueAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(View view, int position) {
            selectedPosition = this.position;
            category.setCurrentPosition(position);
            // Unlike size rows, value rows also copy the chosen entry from getValues() into the
            // category's value. The index is the nested list position, so getValues() must be at
            // least as long as getDatas().
            category.setValue(category.getValues().get(position));
            // Redraws the nested list after the category's state changed.
            valueAdapter.notifyDataSetChanged();
        }
    }

    class SpecSizeHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SpecSelectAdapter.OnItemClickListener {
        private TextView titleView;
        private TextView addView;
        private RecyclerView valueList = new RecyclerView(activity);
        private SpecSelectAdapter valueAdapter;
        private List values;
        private CategoryPropertiesModel category;
        private int position;

        public SpecSizeHolder(View itemView) {
            super(itemView);
            valueList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            valueList.setLayoutManager(new LinearLayoutManager(activity));
            values = new ArrayList<>();
            valueAdapter = new SpecSelectAdapter(activity, values, false);
            valueAdapter.setItemListener(this);
            valueList.setAdapter(valueAdapter);
            ((LinearLayout) itemView).addView(valueList);
            titleView = findView(itemView, R.id.tv_title);
            addView = findView(itemView, R.id.tv_add);
            addView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
            switch (v.getId()) {
                case R.id.tv_add:
                    activity.startActivityForResult(CommoditySizeEditActivity.class, category, BaseActivity.REQUEST_CODE_ADD);
                    break;
            }
        }

        public void bind(int position) {
            this.position = position;
            category = (CategoryPropertiesModel) items.get(position);
            titleView.setText(category.getName() == null ? position + "" : category.getName());
            addView.setText("十 " + "添加" + (category.getName() == null ? position + "" : category.getName()));

            values.clear();
            values.addAll(category.getDatas());
            valueAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(View view, int position) {
            selectedPosition = this.position;
            category.setCurrentPosition(position);
            valueAdapter.notifyDataSetChanged();
        }
    }


    class SpecPriceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SpecPriceHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
            // Rebuilds the combinations on every click, so the price page always gets the current
            // selections in the shared priceModels list.
            activity.startActivityForResult(CommoditySpecPriceActivity.class, buildPriceModels(), BaseActivity.REQUEST_CODE_SPEC_PRICE);
        }

        /**
         * Nothing is bound here; the row's content comes entirely from its layout.
         */
        public void bind(int position) {
        }
    }

    private <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
