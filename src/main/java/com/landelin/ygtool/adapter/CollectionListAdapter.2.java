package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.CollectionModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.List;

/**
 * 收藏列表adapter
 */
public class CollectionListAdapter extends ListViewAdapter {
	private String tag=this.getClass().getName();
    public CollectionListAdapter(BaseActivity activity, List modelList) {
        super(activity, modelList);


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_collection_list,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(
                    R.id.iv_img);
            viewHolder.name = (TextView) convertView.findViewById(
                    R.id.tv_name);
            viewHolder.time = (TextView) convertView.findViewById(
                    R.id.tv_time);
            // The holder rides in the view's tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every item must be a CollectionModel. A different type fails with ClassCastException
        // when the row is drawn.
        final CollectionModel model = (CollectionModel) getItem(position);

        ImageUtil.loadImage(context, model.getImage(),
                viewHolder.image);
        viewHolder.name.setText(model.getGoods_name());
        viewHolder.time.setText(model.getCreate_time());


        return convertView;
    }

    /**
     * Holds one row's views between reuses. It is filled once when the row is inflated.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView name, time;
    }
}
