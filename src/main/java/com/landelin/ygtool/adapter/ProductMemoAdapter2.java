/*
 * Fills a list view with product memo cards showing a photo, title, tip text and upload date, plus
 * a checkbox when selection mode is on. Rows reuse their inflated view through a holder stored as
 * the view's tag, and every call rebinds all fields because the view may have shown another item.
 * Selection state lives in the public selectedList, indexed by position, and setSelectable
 * switches the checkbox on or off for later redraws.
 */
package com.landelin.ygtool.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.model.ProductMemoDetailsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ProductMemoAdapter2 extends ListViewAdapter {

    /**
     * Overwritten on each getView call, so it holds only the item of the row drawn last.
     */
    private ProductMemoDetailsModel currentItem;
    public boolean selectable = false;
    private final Random random = new Random();
    /**
     * Must hold at least one entry per item while selectable is true, because getView reads
     * selectedList.get(position) and throws otherwise.
     */
    public List<Boolean> selectedList = new ArrayList<>();
    private static final SparseArray<Double> prices = new SparseArray<>();

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public ProductMemoAdapter2(BaseActivity context, List items) {
        super(context, items);
    }

    private class ProductMemoViewHolder {
        private ImageView photoView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        public CheckBox checkBox;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductMemoViewHolder viewHelper;
        // A null convertView means no row to reuse, so a new view is inflated with a null parent
        // and its holder is stored as the tag.
        if (null == convertView) {
            viewHelper = new ProductMemoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sgv_item_product_memo, null);

            viewHelper.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHelper.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            viewHelper.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            viewHelper.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHelper.checkBox = (CheckBox) convertView.findViewById(R.id.cb_photo);

            convertView.setTag(viewHelper);
        } else {
            viewHelper = (ProductMemoViewHolder) convertView.getTag();
        }
        // getItem is cast to ProductMemoDetailsModel, so the items list must contain only that
        // type.
        currentItem = (ProductMemoDetailsModel) getItem(position);

        ImageUtil.loadImage(context, currentItem.getImage(), viewHelper.photoView);
        viewHelper.titleView.setText(currentItem.getTitle());
        viewHelper.contentView.setText(currentItem.getTip());

        //把返回的秒时间戳变为毫秒在格式化
        String time = formatDate("yyyy/MM/dd", Long.parseLong(currentItem.getCreate_time()) * 1000);
        viewHelper.timeView.setText("上传于" + time);


        // The checkbox is shown with its state restored from selectedList on every bind, and
        // hidden otherwise, so a recycled row never shows a stale check.
        if (selectable) {
            viewHelper.checkBox.setVisibility(View.VISIBLE);
            viewHelper.checkBox.setChecked(selectedList.get(position));
        } else {
            viewHelper.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Creates a new SimpleDateFormat on each call using the default locale and time zone; date is
     * in epoch milliseconds.
     */
    protected String formatDate(String format, Long date) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(new Date(date));
    }
}
