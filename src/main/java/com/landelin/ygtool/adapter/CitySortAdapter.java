/*
 * Renders city rows from a sorted list of CitySortModel, showing each name and a letter header
 * only on the first row of its letter group. getView takes the row's first sort letter and asks
 * getPositionForSection for the first row with that letter; if that row is the current one, the
 * header is shown, otherwise hidden. The list must be grouped by letter, or a letter that appears
 * again later gets no second header.
 */
package com.landelin.ygtool.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CitySortModel;

import java.util.List;

/**
 * 城市列表适配器
 */

public class CitySortAdapter extends ListViewAdapter {
    public CitySortAdapter(BaseActivity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row and its holder from the tag, so the two TextViews are looked up
        // only once per inflated row.
        CityViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = View.inflate(context, R.layout.item_city_selecter,
                    null);
            viewHolder.catalog = (TextView) convertView
                    .findViewById(R.id.tv_catalog);
            viewHolder.city = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }
        CitySortModel city = (CitySortModel) mList.get(position);
        // Example: rows with sort letters A, A, B give headers at positions 0 and 2 only, because
        // getPositionForSection('B') returns 2.
        int section = getSortLetterChar(city);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.catalog.setText(city.getSortLetters());
            viewHolder.catalog.setVisibility(View.VISIBLE);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.city.setText(city.getName());
        return convertView;
    }

    class CityViewHolder {
        TextView catalog;
        TextView city;
    }

    public void setList(List<CitySortModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 获取sortKey的首字母
     */
    public int getSortLetterChar(CitySortModel city) {
        // Takes the character as stored, not upper-cased; an empty sort-letter string throws
        // StringIndexOutOfBoundsException.
        return city.getSortLetters().charAt(0);
    }

    /**
     * 根据首字母的Char值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            CitySortModel city = (CitySortModel) mList.get(i);
            String sortKey = city.getSortLetters();
            char firstChar = sortKey.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // No row starts with that letter, so no position can match it and the caller hides the
        // header.
        return -1;
    }
}
