/*
 * Ties a holder to its inflated item view through the view's tag, so a recycled convertView
 * returns the same holder. Child views are looked up by id once and then served from a SparseArray
 * cache.
 */
package com.landelin.ygtool.views.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 万能的ViewHolder
 */

@SuppressWarnings({"unchecked"})
public class ViewHolder {

    private final SparseArray<View> viewCache;
    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.viewCache = new SparseArray<>();
        // Inflating with attachToRoot false applies the parent's layout params without adding the
        // view; the adapter's caller adds it.
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    /**
     * 获取ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes convertView was created by this class, since its tag must hold a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * 从缓存获取控件
     */
    public <T extends View> T getView(int viewId) {
        // An id not found in the layout is stored as null, so it is searched for again on every
        // call.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return itemView;
    }
}
