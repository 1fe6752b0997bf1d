/*
 * Feeds a wheel picker with one centered, single-line TextView per district, showing the district
 * name after passing it through a Chinese text converter. Views handed back by the wheel are
 * reused, and only their text is reset.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.model.address.DistrictModel;
import com.spreada.utils.chinese.ZHConverter;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import java.util.List;

/**
 * 地区choose WheelAdapter.
 *
 */
public class DistrictWheelAdapter extends AbstractWheelAdapter {
    private final Context context;
    private List<DistrictModel> districts;
    private char[] chineseDigits = new char[]{'零', '一', '两', '三', '四', '五', '六', '七', '八', '九'};
    private ZHConverter converter;

    public DistrictWheelAdapter(Context context, List<DistrictModel> districts) {
        this.context = context;
        this.districts = districts;
        // The converter is fetched once here and reused for every item the wheel asks for.
        converter = ZHConverter.getInstance(1);
    }

    @Override
    public int getItemsCount() {
        return districts.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view;
        // Only a new view gets its size, gravity, line limit and ellipsizing set; a cached view
        // already carries them from when it was created.
        if (cachedView == null) {
            view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.txt14));
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            view = (TextView) cachedView;
        }
        view.setText(converter.convert(districts.get(index).getName()));
        return view;
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
    }
}
