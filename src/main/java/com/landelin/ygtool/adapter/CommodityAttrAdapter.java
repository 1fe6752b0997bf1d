/*
 * Renders a list of category property models as form rows. getItemViewType reads each model's type
 * and sub_type strings to pick one of five row kinds, onCreateViewHolder inflates the matching
 * layout, and each holder's bind stores the model and fills its views. The holders write user
 * input straight back into the shared model objects: typed text, the switch choice, a chosen
 * option, or comma-joined options. As a result the items list holds the current input. Every row
 * also forwards clicks to listener when one is present, and the select rows then open an
 * AlertDialog to pick values.
 */
package com.landelin.ygtool.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;

import java.util.Arrays;
import java.util.List;

public class CommodityAttrAdapter extends RecyclerView.Adapter {


    /**
     * These are the view type codes that getItemViewType returns and that both onCreateViewHolder
     * and onBindViewHolder switch on. In both switches, any code not handled explicitly falls to
     * the multi-select holder.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_EDIT = 1;
    public final int TYPE_SWITCH = 2;
    public final int TYPE_SINGLE_SELECT = 3;
    public final int TYPE_MULTI_SELECT = 4;

    private BaseProtocolActivity activity;
    /**
     * Each element is cast to CategoryPropertiesModel when used, so the list must contain only
     * that type. The list is held by reference.
     */
    private List<Object> items;


    /**
     * Checked for null before each call; every holder passes its layout position.
     */
    private AttrClickListener listener;


    public CommodityAttrAdapter(BaseProtocolActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case TYPE_TITLE:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_title, parent, false);
                viewHolder = new TitleViewHolder(view);
                break;

            case TYPE_EDIT:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_edit, parent, false);
                viewHolder = new EditViewHolder(view);
                break;

            case TYPE_SWITCH:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_switch, parent, false);
                viewHolder = new SwitchViewHolder(view);
                break;
            case TYPE_SINGLE_SELECT:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_select_title, parent, false);
                viewHolder = new SingleSelectViewHolder(view);
                break;
            // Both TYPE_MULTI_SELECT and any other code end here, using the same layout as single
            // select.
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_select_title, parent, false);
                viewHolder = new MultiSelectViewHolder(view);
                break;

        }
        return viewHolder;


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:
                ((TitleViewHolder) holder).bind(position);
                break;

            case TYPE_EDIT:
                ((EditViewHolder) holder).bind(position);
                break;

            // Case order in a switch does not matter. This default covers TYPE_MULTI_SELECT,
            // matching the holder that onCreateViewHolder creates for it.
            default:
                ((MultiSelectViewHolder) holder).bind(position);
                break;

            case TYPE_SINGLE_SELECT:
                ((SingleSelectViewHolder) holder).bind(position);
                break;

            case TYPE_SWITCH:
                ((SwitchViewHolder) holder).bind(position);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The comparisons use "x".equals(...), so a null type or sub_type simply fails to match
        // instead of throwing.
        CategoryPropertiesModel categoryPropertiesModel = (CategoryPropertiesModel) items.get(position);

        // For type "1", "2" or "3", sub_type "1", "2" or "3" selects edit, single select or multi
        // select. Any other sub_type falls through; the final sub_type check tests the same
        // strings, so such an item ends as TYPE_TITLE.
        if ("1".equals(categoryPropertiesModel.getType())) {
            if ("1".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_EDIT;
            } else if ("2".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_SINGLE_SELECT;
            } else if ("3".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_MULTI_SELECT;
            }

        }

        if ("2".equals(categoryPropertiesModel.getType())) {
            if ("1".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_EDIT;
            } else if ("2".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_SINGLE_SELECT;
            } else if ("3".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_MULTI_SELECT;
            }

        }

        if ("3".equals(categoryPropertiesModel.getType())) {
            if ("1".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_EDIT;
            } else if ("2".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_SINGLE_SELECT;
            } else if ("3".equals(categoryPropertiesModel.getSub_type())) {
                return TYPE_MULTI_SELECT;
            }

        }

        // Type "4" is a switch row whatever its sub_type. For example, type "4" with sub_type "2"
        // gives TYPE_SWITCH, not single select.
        if ("4".equals(categoryPropertiesModel.getType())) {
            return TYPE_SWITCH;

        }

        if ("5".equals(categoryPropertiesModel.getType())) {
            return TYPE_EDIT;

        }

        if ("6".equals(categoryPropertiesModel.getType())) {
            return TYPE_EDIT;

        }

        // Any other type, including null, is decided by sub_type alone. For example, type "7" with
        // sub_type "3" gives TYPE_MULTI_SELECT.
        if ("1".equals(categoryPropertiesModel.getSub_type())) {
            return TYPE_EDIT;
        } else if ("2".equals(categoryPropertiesModel.getSub_type())) {
            return TYPE_SINGLE_SELECT;
        } else if ("3".equals(categoryPropertiesModel.getSub_type())) {
            return TYPE_MULTI_SELECT;
        }

        // Reached when neither type nor sub_type matches, for example when both are null.
        return TYPE_TITLE;
    }



    public interface AttrClickListener {
        public void onItemClick(View view, int position);
    }
    /**
     * The unchecked cast lets the assignment target choose T. A view of the wrong class fails with
     * ClassCastException at the caller's assignment, not here.
     */
    private <T extends View> T  findView(View view, int id){
      return   (T) view.findViewById(id);
    }

    /**
     * 标题
     */
    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        private CategoryPropertiesModel model;


        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }

        public void bind(int position) {
            model = (CategoryPropertiesModel)items.get(position);

            // When the model has no name, the row shows its position instead, for example "3". The
            // other holders use the same fallback.
            titleView.setText(model.getName() == null ? position + "" : model.getName());

        }

    }

    /**
     * edit text
     */
    class EditViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View container;
        private TextView nameView;
        private EditText valueEdit;
        private CategoryPropertiesModel model;
        /**
         * Read by the watcher each time the text changes and reset in every bind, so the limit
         * always follows the currently bound model.
         */
        private int maxLength = 0;
        private TextWatcher watcher;
        public EditViewHolder(View itemView) {
            super(itemView);
            container = findView(itemView,R.id.ll_name);

            nameView = (TextView) findView(itemView,R.id.tv_name);
            valueEdit = (EditText)findView(itemView,R.id.et_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }

        }

        public void bind(int position) {
            model = (CategoryPropertiesModel)items.get(position);

            // Type "2" takes decimal numbers limited to 11 characters; every other type takes
            // multi-line text limited to 100.
            if ("2".equals(model.getType())) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxLength = 11;
            } else {
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                maxLength = 100;
            }

            // Without this removal, each rebind of a recycled holder would add another watcher.
            // Every keystroke would then be truncated and stored once per earlier bind.
            valueEdit.removeTextChangedListener(watcher);
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole current text rather than the changed span, so a paste is
                    // limited the same way as typing.
                    Editable editable = valueEdit.getText();
                    int len = editable.length();

                    // Example with maxLength 11: a paste leaving 15 characters with the cursor at
                    // 15 is cut to the first 11, and the cursor moves to 11. A cursor at 5 would
                    // stay at 5.
                    if (len > maxLength) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, maxLength);
                        // This setText fires onTextChanged again. The nested call sees a length
                        // within maxLength and only stores the value, then this call carries on.
                        valueEdit.setText(newStr);
                        editable = valueEdit.getText();

                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);


                    }
                    // Every change, including a truncated result, is written into the model, so
                    // the model value matches what the field shows.
                    model.setValue(valueEdit.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            // The watcher is attached before the setText below, so loading the model value also
            // passes through it. A stored value longer than maxLength is cut, and the cut text is
            // saved back into the model.
            valueEdit.addTextChangedListener(watcher);

            nameView.setText(model.getName() == null ? position + "" : model.getName());
            valueEdit.setText(model.getValue());


        }

    }

    /**
     * switch
     */
    class SwitchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

        private TextView nameView;
        private RadioButton openButton;
        private RadioButton closeButton;
        private CategoryPropertiesModel model;
        private RadioGroup switchGroup;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);

            switchGroup = (RadioGroup) itemView.findViewById(R.id.rg_switch);
            openButton = (RadioButton) itemView.findViewById(R.id.rb_open);
            closeButton = (RadioButton) itemView.findViewById(R.id.rb_close);
            itemView.setOnClickListener(this);
            switchGroup.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }

        public void bind(int position) {
            // The model is assigned before the check call below, so a change callback triggered by
            // check writes into this item's model.
            this.model = (CategoryPropertiesModel)items.get(position);

            nameView.setText(model.getName() == null ? position + "" : model.getName());
            // Only the exact value "是" selects the open button; any other value, including null,
            // selects close.
            switchGroup.check("是".equals(model.getValue()) ? R.id.rb_open : R.id.rb_close);
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Stores "是" or "否" whenever the checked button changes, whether the user or bind made
            // the change.
            switch (checkedId) {
                case R.id.rb_open:
                    model.setValue("是");
                    break;
                case R.id.rb_close:
                    model.setValue("否");
                    break;

            }
        }
    }

    /**
     * single select
     */
    class SingleSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private View selectLayout;
        private TextView selectView;
        private CategoryPropertiesModel model;

        public SingleSelectViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) findView(itemView,R.id.tv_title);

            selectLayout = findView(itemView,R.id.ll_select);
            selectView = (TextView) findView(itemView,R.id.tv_select);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }

            // On every click the listener is notified first, then the dialog opens.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("选择分类");

            // Copies the options into an array for setItems; the dialog's index which maps back to
            // the same position in getValues().
            String[] strings = new String[model.getValues().size()];

            for (int i = 0; i < model.getValues().size(); i++) {
                strings[i] = model.getValues().get(i);
            }

            builder.setItems(strings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Stores the chosen option and updates the label directly, without notifying
                    // the adapter.
                    model.setValue(model.getValues().get(which));
                    selectView.setText(model.getValue());
                }
            });


            builder.show();


        }


        public void bind(int position) {
            this.model = (CategoryPropertiesModel)items.get(position);
            titleView.setText(model.getName() == null ? position + "" : model.getName());
            selectView.setText(model.getValue());
        }
    }

    /**
     * multi select
     */
    class MultiSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * options and checked are rebuilt in bind and share their indices with model.getValues().
         * checked holds the committed selection that seeds each dialog.
         */
        private String[] options;
        private boolean checked[];

        private TextView titleView;
        private View selectLayout;
        private TextView selectView;
        private CategoryPropertiesModel model;

        public MultiSelectViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView)findView(itemView,R.id.tv_title);

            selectLayout = findView(itemView,R.id.ll_select);
            selectView = (TextView) findView(itemView,R.id.tv_select);


            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle("选择分类");

            // Because the dialog works on a copy, cancelling it leaves checked as it was.
            final boolean[] pending = checked.clone();
            builder.setMultiChoiceItems(options, pending, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Working flags change live as boxes are ticked; checked takes them only on confirm.
                    pending[which] = isChecked;
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    checked = pending;
                    String value = "";

                    // Joins the ticked options in list order, each followed by a comma. For
                    // example, options A, B, C with flags true, false, true give "A,C,", which the
                    // substring below trims to "A,C".
                    for (int i = 0; i < model.getValues().size(); i++) {
                        if (checked[i]) {
                            value += options[i] + ",";
                        }
                    }
                    // If nothing is ticked, the model value and label stay as they were, even
                    // though checked now holds all-false flags.
                    if (!value.isEmpty()) {
                        value = value.substring(0, value.length() - 1);
                        model.setValue(value);
                        selectView.setText(model.getValue());

                    }
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            builder.show();


        }


        public void bind(int position) {
            this.model = (CategoryPropertiesModel)items.get(position);
            titleView.setText(model.getName() == null ? position + "" : model.getName());
            // The label must be set before the loop below, because the pre-check reads the
            // selected parts back from it.
            selectView.setText(model.getValue());

            options = new String[model.getValues().size()];
            checked = new boolean[model.getValues().size()];

            for (int i = 0; i < model.getValues().size(); i++) {
                options[i] = model.getValues().get(i);
                // An option is pre-checked when it equals one comma-separated part of the current value.
                // This is an exact match per part, so a value "AB" does not pre-check an option "A".
                if (Arrays.asList(selectView.getText().toString().split(",")).contains(options[i]))
                    checked[i] = true;
            }

        }
    }

}
