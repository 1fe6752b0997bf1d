/*
 * Renders each material of the list as a confirmation row. The t_type of the material's first type
 * entry picks the row's body. Type "1" lays out every type row as a flow of selectable chips. Type
 * "2" shows one tab per type of the first row and, once a tab is picked, that type's category
 * chips. Selection lives in the models (select flags plus currentGroup, currentType and
 * currentCategory), so a click changes the model and calls notifyDataSetChanged, and the next
 * getView rebuilds the row from that state; addAttrs summarises the chosen entry's attributes, and
 * edit, delete and add clicks go to the OnMaterialActionListener.
 */
package com.landelin.ygtool.adapter;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.SelectMaterialsActivity;
import com.landelin.ygtool.model.BaseMaterialAttrs;
import com.landelin.ygtool.model.BaseMaterialCategory;
import com.landelin.ygtool.model.MaterialAttrsModel;
import com.landelin.ygtool.model.MaterialCategoryModel;
import com.landelin.ygtool.model.MaterialModel;
import com.landelin.ygtool.model.MaterialTypeModel;
import com.landelin.ygtool.util.Logger;
import com.ismaeltoe.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 材料确认时的adapter
 *
 */
public class MaterialConfirmAdapter extends ListViewAdapter {

    /**
     * Receives delete, edit and add-type clicks; while it is null those clicks do nothing.
     */
    private OnMaterialActionListener listener;
    /**
     * Lookup tables filled only by the constructor, each keyed by the model's id (materials by
     * f_id, types by t_id); a later entry with the same id replaces an earlier one.
     */
    private HashMap<String, MaterialModel> materials = new HashMap<>();
    private HashMap<String, MaterialAttrsModel> attrs = new HashMap<>();
    private HashMap<String, MaterialCategoryModel> categories = new HashMap<>();
    private HashMap<String, MaterialTypeModel> types = new HashMap<>();

    @Override
    public Object getItem(int position) {
        // Returns the MaterialModel at the position, the same object getView binds.
        return getMaterial(position);
    }

    /**
     * The list is cast to ArrayList of MaterialModel, so it must hold only materials. The walk
     * descends from material to type rows, types, category rows, categories and attributes, and
     * indexes each level into the maps above.
     */
    public MaterialConfirmAdapter(BaseActivity context, List list) {
        super(context, list);
        for (MaterialModel material : (ArrayList<MaterialModel>) list) {
            for (int i = 0; i < material.getType().size(); i++) {
                for (MaterialTypeModel materialTypeModel : material.getType().get(i)) {
                    for (int j = 0; j < materialTypeModel.getCategory().size(); j++) {
                        for (MaterialCategoryModel materialCategoryModel : materialTypeModel.getCategory().get(j)) {
                            for (int k = 0; k < materialCategoryModel.getAttrs().size(); k++) {
                                for (MaterialAttrsModel attr : materialCategoryModel.getAttrs()) {
                                    attrs.put(attr.getId(),attr);
                                }
                            }
                            categories.put(materialCategoryModel.getId(),materialCategoryModel);
                        }
                    }
                    types.put(materialTypeModel.getT_id(),materialTypeModel);
                }
            }
            materials.put(material.getF_id(), material);
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public MaterialModel getMaterial(int position) {
        return (MaterialModel) mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MaterialViewHolder holder = null;
        final MaterialModel model = getMaterial(position);
        // Views are inflated and looked up only for a fresh row; a recycled view brings its holder
        // back through its tag.
        if (convertView == null) {
            holder = new MaterialViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_confirm_material, null);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select);
            holder.contentLayout = convertView.findViewById(R.id.rl_content);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.editButton = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.flowLayout = (LinearLayout) convertView.findViewById(R.id.ll_flow);
            holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods);
            convertView.setTag(holder);
        } else {
            holder = (MaterialViewHolder) convertView.getTag();
        }
        // Listeners are attached again on every bind because a recycled view may have shown
        // another position before. The image click opens SelectMaterialsActivity with this row's
        // material name.
        holder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(SelectMaterialsActivity.class, getMaterial(position).getF_name());
            }
        });
        // Delete and edit start hidden on every bind and only the branches below reveal them, so a
        // recycled row does not keep buttons from its previous material.
        holder.deleteButton.setVisibility(View.GONE);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is this row's model, set further down in getView, so the listener
                    // gets the material currently shown in this view.
                    MaterialModel model = (MaterialModel) v.getTag();
                    listener.delete(model);
                }
            }

        });
        holder.editButton.setVisibility(View.GONE);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is the category that addAttrs last summarised; addAttrs is also the
                    // only place that makes this button visible.
                    BaseMaterialCategory category = (BaseMaterialCategory) v.getTag();
                    listener.edit(category);
                }
            }
        });
        holder.titleText.setText(model.getF_name());
        // Tabs, flows and the content block are cleared or hidden first because the add methods
        // only append.
        holder.titleLayout.removeAllViews();
        holder.contentLayout.setVisibility(View.GONE);
        holder.deleteButton.setTag(model);

        holder.flowLayout.removeAllViews();
        // The first entry of the first type row decides the layout, so when the type list is
        // non-empty its first row must not be empty. Example: t_type "2" with currentType 1
        // highlights the second tab and shows the categories of getType().get(0).get(1).
        if (model.getType().size() > 0) {
            if ("1".equals(model.getType().get(0).get(0).getT_type())) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.addGroupFlows(model);
            } else if ("2".equals(model.getType().get(0).get(0).getT_type())) {
                holder.addTypeTitles(model);
                if (model.currentType != -1) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    // Tabs are added in type order before the add button, so child index
                    // currentType is the tab for that type.
                    holder.titleLayout.getChildAt(model.currentType).setBackgroundResource(R.drawable.shape_stroke_material_title_sel);
                    holder.addCategoryFlows(model.getType().get(0).get(model.currentType));
                }
            }
        }
        // Only owners may delete, whatever the branches above decided.
        if (BaseActivity.getNowType() != BaseActivity.USER_TYPE_OWNER){
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches a row's views. Its add methods append generated tabs and flows to titleLayout and
     * flowLayout and fill the content block, reading context and listener from the adapter.
     */
    private class MaterialViewHolder {
        public TextView titleText;
        public LinearLayout selectLayout;
        public ImageView editButton;
        public ImageView deleteButton;
        public LinearLayout titleLayout;
        public LinearLayout flowLayout;
        public TextView contentText;
        public View contentLayout;
        public ImageView goodsImage;

        /**
         * Adds one tab per type of the first type row and stores the tab's index as its view id.
         * Owners also get a trailing add button that passes this material to listener.showAddRoom.
         */
        private void addTypeTitles(final MaterialModel materialModel) {
            for (int i = 0; i < materialModel.getType().get(0).size(); i++) {
                MaterialTypeModel m = materialModel.getType().get(0).get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.comm_material_title, null);
                TextView typeText = (TextView) view.findViewById(R.id.tv_name);
                typeText.setText(m.getT_name());
                // The view id holds the index i, which the click handler reads back.
                typeText.setId(i);
                typeText.setTag(materialModel);
                typeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialModel model = (MaterialModel) v.getTag();
                        // Keeping the index in the model makes the choice survive view recycling;
                        // the refresh lets getView highlight this tab and show its categories.
                        model.currentType = v.getId();
                        notifyDataSetChanged();
                    }
                });
                // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height.
                titleLayout.addView(view, -2, -1);
            }

            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                TextView addTypeTextView = new TextView(context);
                addTypeTextView.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dim15),context.getResources().getDimensionPixelOffset(R.dimen.dim15),  context.getResources().getDimensionPixelOffset(R.dimen.dim15),  context.getResources().getDimensionPixelOffset(R.dimen.dim15));
                addTypeTextView.setBackgroundResource(R.drawable.shape_stroke_material_title_nor);
                addTypeTextView.setGravity(Gravity.CENTER_VERTICAL);
                addTypeTextView.setText(" 十 ");
                addTypeTextView.setTag(materialModel);
                addTypeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener!=null){
                            MaterialModel model = (MaterialModel) v.getTag();
                            listener.showAddRoom(model);
                        }
                    }
                });
                titleLayout.addView(addTypeTextView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        }

        /**
         * Builds one FlowLayout per type row with a chip per type. While doing so it recomputes
         * currentGroup and currentType from the select flags, then shows the attributes of the
         * resulting type.
         */
        public void addGroupFlows(MaterialModel materialModel) {
            for (int j = 0; j < materialModel.getType().size(); j++) {
                FlowLayout flowLayout = new FlowLayout(context);
                // One list per row is shared by all its chips, so a click can clear the flags of
                // every type in that row. By the time a click happens, the list holds the whole
                // row.
                ArrayList list = new ArrayList();
                for (int k = 0; k < materialModel.getType().get(j).size(); k++) {
                    MaterialTypeModel t = materialModel.getType().get(j).get(k);
                    View categoryView = createCategoryView(t.getT_name());
                    list.add(t);
                    categoryView.setTag(list);
                    // The chip's id is its index k within the row, which is also its index in the
                    // shared list.
                    categoryView.setId(k);

                    // A selected type with categories becomes current, and its group string,
                    // parsed as an int, is used as the row index. A selected type without
                    // categories in the current row clears currentType. Example: rows [[A,B],[C]]
                    // with B selected, group "0" and categories present give currentGroup 0,
                    // currentType 1.
                    if (t.isSelect()) {
                        if (t.getCategory().size() > 0) {
                            materialModel.currentGroup = Integer.parseInt(t.getGroup());
                            materialModel.currentType = k;
                        }
                        if (materialModel.currentGroup == Integer.parseInt(t.getGroup()) && t.getCategory().size() == 0) {
                            materialModel.currentType = -1;
                        }
                        ((TextView) categoryView.findViewById(R.id.tv_name)).setBackgroundResource(R.color.btn_bg);
                    }
                    categoryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only owners change the selection; for other users the click just
                            // refreshes. Clearing the whole row first leaves only the clicked type
                            // selected in that row.
                            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                                ArrayList<MaterialTypeModel> list = (ArrayList<MaterialTypeModel>) v.getTag();
                                for (MaterialTypeModel category : list) {
                                    category.setSelect(false);
                                }
                                list.get(v.getId()).setSelect(true);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    flowLayout.addView(categoryView);
                }
                this.flowLayout.addView(flowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // currentGroup indexes getType() directly, so parsed group values must match row
            // positions. With either index at -1, no attribute block is shown.
            if (materialModel.currentGroup != -1 && materialModel.currentType != -1) {
                addAttrs((BaseMaterialCategory) materialModel.getType().get(materialModel.currentGroup).get(materialModel.currentType));
            }
        }

        /**
         * Follows the addGroupFlows pattern one level down: one flow per category row, with
         * selection tracked in the type's currentGroup and currentCategory, then the selected
         * category's attributes are shown.
         */
        public void addCategoryFlows(MaterialTypeModel materialTypeModel) {
            for (int j = 0; j < materialTypeModel.getCategory().size(); j++) {
                FlowLayout flowLayout = new FlowLayout(context);
                ArrayList list = new ArrayList();
                for (int k = 0; k < materialTypeModel.getCategory().get(j).size(); k++) {
                    MaterialCategoryModel c = materialTypeModel.getCategory().get(j).get(k);
                    View categoryView = createCategoryView(c.getName());
                    list.add(c);
                    categoryView.setTag(list);
                    categoryView.setId(k);

                    if (c.isSelect()) {
                        if (c.getAttrs().size() > 0) {
                            materialTypeModel.currentGroup = Integer.parseInt(c.getGroup());
                            materialTypeModel.currentCategory = k;
                        }
                        if (materialTypeModel.currentGroup == Integer.parseInt(c.getGroup()) && c.getAttrs().size() == 0) {
                            materialTypeModel.currentCategory = -1;
                        }
                        ((TextView) categoryView.findViewById(R.id.tv_name)).setBackgroundResource(R.color.btn_bg);
                    }
                    categoryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                                ArrayList<MaterialCategoryModel> list = (ArrayList<MaterialCategoryModel>) v.getTag();
                                for (MaterialCategoryModel category : list) {
                                    category.setSelect(false);
                                }
                                list.get(v.getId()).setSelect(true);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    flowLayout.addView(categoryView);
                }
                this.flowLayout.addView(flowLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Hidden here so the block reappears only when addAttrs gets a category that has
            // attributes.
            contentLayout.setVisibility(View.GONE);
            if (materialTypeModel.currentGroup != -1 && materialTypeModel.currentCategory != -1) {
                addAttrs((BaseMaterialCategory) materialTypeModel.getCategory().get(materialTypeModel.currentGroup).get(materialTypeModel.currentCategory));
            }
        }

        /**
         * Summarises a category's attributes in one text and decides whether its size is filled
         * in. A category with no attributes leaves the content block hidden.
         */
        public void addAttrs(BaseMaterialCategory<BaseMaterialAttrs> materialCategoryModel) {
            // Removes any click handler left on this recycled view by a previous bind.
            contentText.setOnClickListener(null);
            if (materialCategoryModel.getAttrsList().size() > 0) {
                String attrsContent = "";
                boolean isCompolete = false;
                for (BaseMaterialAttrs attr : materialCategoryModel.getAttrsList()) {
                    // Types "1" and "2" are flags, listed by name only when their value is "1".
                    // Other types are always listed as name:value plus unit, and they count as
                    // filled when the value is non-empty, so their value must not be null.
                    // Example: flag X with value "1" and W with value "120" and unit "mm" give
                    // "X;W:120mm;".
                    if ("1".equals(attr.getType()) || "2".equals(attr.getType())){
                        if ("1".equals(attr.getValue())){
                            isCompolete = true;
                            attrsContent += attr.getName() + ";";
                        }
                    }else {
                        if (!attr.getValue().isEmpty()){
                            isCompolete = true;
                        }
                        attrsContent += attr.getName() + ":" + attr.getValue() + attr.getUnit()+";";
                    }
                }
                // When nothing is filled, a prompt to enter the size replaces the summary.
                if (!isCompolete){
                    attrsContent = "请输入尺寸\n\n";
                }
                contentText.setText(attrsContent);
                // For a category whose name contains "定制", non-designers see a reminder link while
                // it is incomplete and never get the edit button.
                if (materialCategoryModel.getName().indexOf("定制") != -1 && BaseActivity.getNowType() != BaseActivity.USER_TYPE_DESIGNER) {
                    if (!isCompolete) {
                        // For an opaque color, Integer.toHexString yields AARRGGBB, and
                        // substring(2) drops the alpha so the font tag receives RRGGBB.
                        contentText.setText(Html.fromHtml("等待设计师设计尺寸，<u><font color=\"#" + Integer.toHexString(context.getResources().getColor(R.color.btn_bg)).substring(2) + "\">提醒设计师</font></u>"));
                        contentText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The reminder click only writes a log entry.
                                Logger.logErrorMessage("onClick", "等待设计师设计尺寸，提醒设计师");
                            }
                        });
                    }
                } else {
                    // For other categories, owners and designers get the edit button tagged with
                    // this category.
                    if (BaseActivity.getNowType() != BaseActivity.USER_TYPE_OWNER){
                        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_DESIGNER) {
                            editButton.setVisibility(View.VISIBLE);
                            editButton.setTag(materialCategoryModel);
                        }
                    }else {
                        editButton.setVisibility(View.VISIBLE);
                        editButton.setTag(materialCategoryModel);
                    }
                }
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(OnMaterialActionListener listener) {
        // Replaces any earlier listener; passing null turns the delete, edit and add clicks off.
        this.listener = listener;
    }

    /**
     * Receives the material or category behind a delete, edit or add-type click.
     */
    public interface OnMaterialActionListener {
        void delete(MaterialModel materialModel);

        void edit(BaseMaterialCategory materialCategoryModel);

        void showAddRoom(MaterialModel materialModel);
    }

    /**
     * Inflates a chip showing the given text; callers attach its tag, id and click handling.
     */
    private View createCategoryView(String category) {
        View fl_item = LayoutInflater.from(context).inflate(R.layout.comm_material_category, null);
        ((TextView) fl_item.findViewById(R.id.tv_name)).setText(category);
        return fl_item;
    }
}
