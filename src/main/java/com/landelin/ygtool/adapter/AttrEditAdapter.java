/*
 * Shows one list of attribute rows, with all read-only entries first and the editable ones after
 * them, both built from the same row layout. A read-only entry is a single string holding both
 * name and value, split at the "】" mark. An editable entry is a plain name whose text is read from
 * and written back into the shared editedValues map. At bind time the editable holder picks an
 * input type and length cap from the name, and it trims over-long input as it is typed, so the
 * caller's map follows what the fields show.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 属性适配器
 */

public class AttrEditAdapter extends RecyclerView.Adapter {
    private BaseProtocolActivity activity;
    private ArrayList<String> readOnlyNames;
    private ArrayList<String> editableNames;
    /**
     * Shared with the caller and keyed by editable name. Every text change writes into it, so the
     * caller reads results from this map, not from the views.
     */
    private HashMap<String, String> editedValues;
    private OnAttrClickListener listener;
    /**
     * Row types returned by getItemViewType. They are constant expressions, which lets
     * onCreateViewHolder use them as switch labels.
     */
    public final int viewTypeReadOnly = 0;
    public final int viewTypeEditable = 1;

    /**
     * 分类只读属性适配器
     */
    public AttrEditAdapter(BaseProtocolActivity activity, ArrayList<String> readOnlyNames, ArrayList<String> editableNames, HashMap<String, String> editedValues) {
        this.activity = activity;
        this.readOnlyNames = readOnlyNames;
        this.editableNames = editableNames;
        this.editedValues = editedValues;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemview;
        switch (viewType) {
            case viewTypeReadOnly:
                itemview = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_edit, parent, false);
                holder = new AttrReadOnlyHolder(itemview);
                break;
            default:
                itemview = LayoutInflater.from(activity).inflate(R.layout.item_commodity_attr_edit, parent, false);
                holder = new AttrEditHolder(itemview);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Editable rows follow the read-only ones, so the adapter position is shifted into
        // editableNames. With 3 read-only names, position 5 binds editableNames index 2.
        if (holder instanceof AttrReadOnlyHolder) {
            ((AttrReadOnlyHolder) holder).bind(position);
        } else {
            ((AttrEditHolder) holder).bind(position - readOnlyNames.size());
        }
    }

    @Override
    public int getItemCount() {
        return readOnlyNames.size() + editableNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < readOnlyNames.size() ? viewTypeReadOnly : viewTypeEditable;
    }

    private <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    class AttrReadOnlyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View nameLayout;
        private TextView nameView;
        private EditText valueEdit;

        public AttrReadOnlyHolder(View itemView) {
            super(itemView);
            nameLayout = findView(itemView, R.id.ll_name);
            nameView = findView(itemView, R.id.tv_name);
            valueEdit = findView(itemView, R.id.et_name);
            // A read-only value is shown in a disabled EditText, so it cannot be typed into.
            valueEdit.setEnabled(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener gets the full list position, not an index into readOnlyNames or
                // editableNames.
                listener.onAttrClick(v, getLayoutPosition());
            }
        }

        public void bind(int position) {
            String readOnlyName = readOnlyNames.get(position);
            // Each entry must contain "】". The name is the text between the first character and
            // that mark, and the value is everything after it, so "【颜色】红" shows 颜色 and 红. Without
            // the mark, indexOf returns -1 and substring throws.
            nameView.setText(readOnlyName.substring(1, readOnlyName.indexOf("】")));
            valueEdit.setText(readOnlyName.substring(readOnlyName.indexOf("】") + 1, readOnlyName.length()));
        }
    }

    class AttrEditHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnClickListener {
        private View nameLayout;
        private TextView nameView;
        private EditText valueEdit;
        private String name;
        /**
         * Upper bound on text length enforced by onTextChanged. bind sets it again for each name.
         */
        private int maxLength = 0;

        public AttrEditHolder(View itemView) {
            super(itemView);
            nameLayout = findView(itemView, R.id.ll_name);
            nameView = findView(itemView, R.id.tv_name);
            valueEdit = findView(itemView, R.id.et_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAttrClick(v, getLayoutPosition());
            }
        }

        public void bind(int position) {
            name = editableNames.get(position);
            nameView.setText(name);
            // Reset on every bind, so names not listed below get no length cap. Only the six
            // listed names change the input type and cap.
            maxLength = Integer.MAX_VALUE;
            if ("价格(元)".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxLength = 11;
            } else if ("数量".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                maxLength = 11;
            } else if ("成本价".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxLength = 11;
            } else if ("折扣价".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                maxLength = 11;
            } else if ("商家编码".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                maxLength = 250;
            } else if ("商家条形码".equals(name)) {
                valueEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                maxLength = 250;
            }
            // The text comes from editedValues by name. A name with no entry yields null, which
            // setText shows as an empty field.
            valueEdit.setText(editedValues.get(name));
            valueEdit.addTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Reads the field's own text rather than the passed sequence. Pasting 13 digits into a
            // 数量 field (cap 11) keeps the first 11 and moves a cursor at 13 back to 11.
            Editable editable = valueEdit.getText();
            int len = editable.length();
            if (len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                String newStr = str.substring(0, maxLength);
                // This setText runs the watcher again. On that nested call the text is within the
                // cap, so it only stores the trimmed value.
                valueEdit.setText(newStr);
                editable = valueEdit.getText();

                int newLen = editable.length();
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                Selection.setSelection(editable, selEndIndex);
            }
            // Every change, trimmed or not, is stored under the bound name.
            editedValues.put(name, valueEdit.getText().toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    public interface OnAttrClickListener {
        void onAttrClick(View view, int position);
    }
}
