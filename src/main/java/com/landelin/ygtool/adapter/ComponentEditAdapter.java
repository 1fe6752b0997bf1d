/*
 * Binds an editable list of DetailsTypeModel rows, each with a name and an EditText whose edits
 * are written straight back into that row's model. List rows are recycled, so each bind detaches
 * the old TextWatcher, loads the model value, then attaches a new watcher tied to the current
 * position. editingPosition remembers the last tapped field so its focus can be restored when the
 * list rebinds.
 */
package com.landelin.ygtool.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.qualityline.DetailsTypeModel;

import java.util.List;

public class ComponentEditAdapter extends ListViewAdapter {

    /**
     * Position of the field last tapped, or -1 when none; it is used only to restore focus and
     * move the cursor on rebind.
     */
    private int editingPosition = -1;

    public ComponentEditAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ComponentViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lv_item_edit_component, null);
            holder = new ComponentViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.valueEdit = (EditText) view.findViewById(R.id.et_value);
            holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
            view.setTag(holder);
        } else {
            holder = (ComponentViewHolder) view.getTag();
        }
        DetailsTypeModel item = (DetailsTypeModel) getItem(position);
        holder.nameView.setText(item.getName());
        // Detach the watcher left by this view's previous position first; otherwise setText below
        // would fire it and copy this row's value into the other row's model.
        if (holder.watcher != null) {
            holder.valueEdit.removeTextChangedListener(holder.watcher);
        }
        holder.valueEdit.setText(item.getValue());
        holder.valueEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingPosition = position;
            }
        });
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DetailsTypeModel) getItem(position)).setValue(s.toString());
            }
        };
        holder.valueEdit.addTextChangedListener(holder.watcher);
        // Clear any focus a recycled view carried over from another row, so that only the row
        // matching editingPosition ends up focused, with the cursor placed after its last
        // character.
        holder.valueEdit.clearFocus();
        if (editingPosition == position) {
            holder.valueEdit.requestFocus();
            holder.valueEdit.setSelection(holder.valueEdit.length());
        }
        return view;
    }

    private class ComponentViewHolder {
        TextView nameView;
        EditText valueEdit;
        TextView unitView;
        TextWatcher watcher;
    }
}
