/*
 * Serves a possibly null item list to a swipe-enabled list. Count, item lookup and id all come
 * from that list, and swiping is allowed on every row. getView here returns null, so rows come
 * from overrides. Subclasses get the host activity, an inflater, a placeholder drawable id, a
 * style value, a typed findView helper and an optional row-child listener.
 */
package com.landelin.ygtool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.swipemenulistview.SwipeBaseAdapter;

import java.util.List;

/**
 * listview适配器基类
 *
 */
public class BaseListAdapter extends SwipeBaseAdapter {

    protected List items;
    protected LayoutInflater inflater;
    public BaseActivity activity;
    // 占位图片资源ID
    protected int placeholderResId = R.drawable.im_default_load_image;
    protected int style = 0;
    protected OnItemSelectListener listener;

    protected BaseListAdapter(BaseActivity context, List items, int placeholderResId, int style) {
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.style = style;
        // Only a zero id keeps the default drawable; any other value replaces it.
        if (placeholderResId != 0)
            this.placeholderResId = placeholderResId;
    }

    public BaseListAdapter(BaseActivity context, List items) {
        this(context, items, -1, 0);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // A null list gives null, but an index past the end still throws from List.get.
        return null == items ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions and change when items shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return true;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public <T extends View> T findView(View convertView, int resId) {
        // The cast is unchecked; a view of the wrong type throws ClassCastException where the
        // result is assigned.
        return (T) convertView.findViewById(resId);
    }

    public interface OnItemSelectListener {
        void onCustomerListener(View v, int position);
    }

}
