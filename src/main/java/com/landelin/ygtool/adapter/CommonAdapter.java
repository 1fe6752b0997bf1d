package com.landelin.ygtool.adapter;

import android.content.Context;

import java.util.List;

/**
 * The same one-layout list adapter as views.adapter.CommonAdapter, for the screens that import it
 * from this package.
 */
public abstract class CommonAdapter<T> extends com.landelin.ygtool.views.adapter.CommonAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        super(context, datas, itemLayoutId);
    }
}
