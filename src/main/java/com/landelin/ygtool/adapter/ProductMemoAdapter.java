/*
 * Lists ProductMemoModel names, one TextView per row, keeping a holder in each row's tag and
 * reusing it when the list passes back a recycled row.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ProductMemoModel;

import java.util.List;

/**
 * 验收模材
 * {@link #ProductMemoAdapter}
 */
public class ProductMemoAdapter extends ListViewAdapter {
    public ProductMemoAdapter(BaseActivity activity, List list) {
        super(activity, list);

    }

    /**
     * Holds only the item of the latest getView call; each call overwrites it.
     */
    private ProductMemoModel memo;
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MemoHolder holder = null;
        // A holder is built once per inflated row; recycled rows take theirs from the tag.
        if (convertView == null) {
            holder = new MemoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_product_memo_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (MemoHolder) convertView.getTag();
        }



            // getItem comes from ListViewAdapter; its items must be ProductMemoModel or the cast
            // fails.
            memo = (ProductMemoModel) getItem(position);
        holder.nameView.setText(memo.getName());

        return convertView;
    }

    private class MemoHolder{
        private TextView nameView;
    }
}
