/*
 * Shows attribute items as rows whose control depends on the item's type: type "1" gets a radio
 * button, "2" a check box, and "3" a labelled text field with a unit. Each control writes its
 * state back into its item, as "1"/"0" or as the typed text, so the list itself holds the edited
 * values. Rows are recycled through a holder kept in the view tag. The text field's watcher is
 * swapped on every bind, so edits reach only the item the row currently shows. selectedPosition is
 * set when a field is tapped and lets getView refocus that field after notifyDataSetChanged
 * redraws the list.
 */
package com.landelin.ygtool.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.BaseMaterialAttrs;

import java.util.List;

public class MaterialAttrsAdapter extends ListViewAdapter {
    public MaterialAttrsAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int j) {
        return getAttrAt(j);
    }

    public BaseMaterialAttrs getAttrAt(int i) {
        return (BaseMaterialAttrs) mList.get(i);
    }

    @Override
    public long getItemId(int j) {
        return 0l;
    }

    /**
     * Position of the text field last tapped, or -1 when none has been tapped. getView gives
     * focus back to the field at this position after a redraw.
     */
    private int selectedPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AttrsHolder holder;

        final BaseMaterialAttrs value = getAttrAt(position);
        if (convertView == null) {
            holder = new AttrsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_material_attrs, null);
            holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.ll_select);
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.ll_text);
            convertView.setTag(holder);
        } else
            holder = (AttrsHolder) convertView.getTag();
        // Both layouts are hidden first so a recycled row does not keep the previous item's
        // layout. An item whose type is not "1", "2" or "3" shows neither layout.
        holder.selectLayout.setVisibility(View.GONE);
        holder.textLayout.setVisibility(View.GONE);
        if ("1".equals(value.getType())) {
            // A new button is built on every bind and replaces whatever the recycled row held, so
            // no listener from an earlier item stays attached.
            RadioButton c = new RadioButton(context);

            c.setText(value.getName());
            c.setChecked("1".equals(value.getValue()));
            c.setTag(value);
            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Clearing every type "1" item before setting this one leaves at most one
                        // selected. notifyDataSetChanged then redraws the rows so the other radio
                        // buttons show as unchecked. Unchecking does nothing here; selection only
                        // moves by checking another button.
                        for (Object mod : mList) {
                            if ("1".equals(((BaseMaterialAttrs) mod).getType())) {
                                ((BaseMaterialAttrs) mod).setValue("0");
                            }
                        }
                        ((BaseMaterialAttrs) buttonView.getTag()).setValue(isChecked ? "1" : "0");
                        notifyDataSetChanged();
                    }
                }
            });
            holder.selectLayout.removeAllViews();
            holder.selectLayout.addView(c);
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(value.getType())) {
            // Check boxes are independent: each toggles only its own item between "1" and "0".
            CheckBox c = new CheckBox(context);
            c.setText(value.getName());
            c.setChecked("1".equals(value.getValue()));
            c.setTag(value);
            c
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            ((BaseMaterialAttrs) buttonView.getTag()).setValue(isChecked ? "1"
                                    : "0");
                        }
                    });
            holder.selectLayout.removeAllViews();
            holder.selectLayout.addView(c);
            holder.selectLayout.setVisibility(View.VISIBLE);
        } else if ("3".equals(value.getType())) {
            ((TextView) holder.textLayout.findViewById(R.id.tv_name)).setText(value.getName() + ":");
            // The previous watcher is removed before setText. Otherwise setting this item's text
            // would fire the watcher from the earlier bind and write the text into the item this
            // recycled row showed before.
            if (holder.textWatcher != null) {
                ((EditText) holder.textLayout.findViewById(R.id.tv_value)).removeTextChangedListener(holder.textWatcher);
            }
            ((TextView) holder.textLayout.findViewById(R.id.tv_value)).setText(value.getValue());
            ((TextView) holder.textLayout.findViewById(R.id.tv_unit)).setText(value.getUnit());
            final EditText editText = (EditText) holder.textLayout.findViewById(R.id.tv_value);
            holder.textLayout.setVisibility(View.VISIBLE);
            holder.textLayout.clearFocus();
            editText.setTag(value);
            // The watcher captures value, the item for this position. It is kept in the holder so
            // the next bind of this row can remove it.
            holder.textWatcher = new TextWatcher() {
                private String previousText = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // This snapshot lets onTextChanged skip events that leave the text unchanged.
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String currentText = s.toString();
                    // The value goes to the item this row was bound to.
                    if (!previousText.equals(currentText)) {
                        // 只有在文本真的發生變化時才更新資料集
                        value.setValue(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            editText.addTextChangedListener(holder.textWatcher);
            // Returning false lets the touch carry on, so the field still takes focus and places
            // the cursor. Only ACTION_UP records the position.
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedPosition = position;
                    }
                    return false;
                }
            });
            editText.clearFocus();
            // Example: the user taps the field in row 4, so selectedPosition becomes 4. A radio
            // check then calls notifyDataSetChanged, row 4 is rebound, takes focus again and puts
            // the cursor at the end. The value stays set until another field is tapped.
            if (selectedPosition != -1 && selectedPosition == position) {
                // 重新绘制布局时，将焦点重新请求到之前聚焦的输入框
                editText.requestFocus();
                //设置光标到尾部
                editText.setSelection(editText.getText().length());
            }
        }

        return convertView;
    }

    /**
     * Per-row cache of the two layouts and of the watcher currently attached to the row's text
     * field.
     */
    private class AttrsHolder {
        public LinearLayout selectLayout, textLayout;
        public TextWatcher textWatcher;
    }
}
