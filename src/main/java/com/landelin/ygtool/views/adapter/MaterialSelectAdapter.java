/*
 * Binds each MaterialItem row's image, style, color and count, and keeps a single-choice checkbox
 * state in checkedMap, keyed by the item's index in mDatas. A checkbox click reads the current
 * value for its position, clears every entry, sets only that position if it was unchecked, then
 * redraws all rows. Redrawing makes each row read its box state back from the map. setData resets
 * the map both before and after the list is replaced.
 */
package com.landelin.ygtool.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.views.Model.MaterialItem;

import java.util.HashMap;
import java.util.List;

public class MaterialSelectAdapter extends CommonAdapter {

    /**
     * Public and also returned by getCheckedMap, so callers read and write this same map. After
     * any click, at most one value is true.
     */
    public HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private boolean checkedToggle;

    public MaterialSelectAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Writes false for indices 0 to mDatas.size()-1 only, so keys at or above the current size
     * keep whatever value they had.
     */
    private void resetChecked() {
        for (int i = 0; i < mDatas.size(); i++) {
            checkedMap.put(i, false);
        }
    }

    @Override
    public void setData(List datas) {
        // The first reset runs against the old list and the second against the new one, so indices
        // of both lists end up false.
        resetChecked();
        super.setData(datas);
        resetChecked();
    }

    @Override
    public void convert(ViewHolder helper, Object item) {

        if (mDatas.size() > 0) {
            MaterialItem materialItem = (MaterialItem) item;
            // indexOf matches by equals(), so when two equal items are in the list, both rows
            // resolve to the first one's index and share its checked state.
            final int position = mDatas.indexOf(materialItem);
            ImageView iv_geostrophy = helper.getView(R.id.iv_geostrophy);
            ImageUtil.loadImage((BaseActivity) mContext, materialItem.getImage(), R.drawable.im_default_load_image, iv_geostrophy);
            TextView tv_style = helper.getView(R.id.tv_style);
            tv_style.setText(materialItem.getStyle());
            TextView tv_color = helper.getView(R.id.tv_color);
            tv_color.setText(materialItem.getColor());
            TextView tv_count = helper.getView(R.id.tv_count);
            tv_count.setText(materialItem.getCount());
            CheckBox cb_materiaselect = helper.getView(R.id.cb_materiaselect);
            if (checkedMap.size() > 0) {
                for (int i = 0; i < checkedMap.size(); i++) {
                    cb_materiaselect.setChecked(checkedMap.get(position));
                }
            }
            // Only one item can be checked at a time
            cb_materiaselect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: if position 2 is checked, toggle becomes false and every entry is
                    // cleared. If it is unchecked, all entries are cleared and then position 2
                    // alone becomes true.
                    checkedToggle = !checkedMap.get(position);
                    resetChecked();
                    if (checkedToggle)
                        checkedMap.put(position, true);
                    // Redraws every row so each checkbox re-reads the map and any previously
                    // checked box is cleared.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }
}
