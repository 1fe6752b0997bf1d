package com.landelin.ygtool.adapter;

import android.content.Context;

import com.landelin.ygtool.views.adapter.CommonAdapter;

import java.util.List;

/**
 * A list of choices (types, categories) drawn from one row layout; the caller fills each row in
 * convert. The list is the caller's, of any element type, so edits to it need
 * notifyDataSetChanged.
 */
public abstract class SelectTypeAdapter extends CommonAdapter<Object> {

    @SuppressWarnings("unchecked")
    public SelectTypeAdapter(Context context, List<?> list, int itemLayoutId) {
        super(context, (List<Object>) list, itemLayoutId);
    }
}
