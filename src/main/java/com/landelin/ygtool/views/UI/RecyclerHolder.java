/*
 * Wraps a RecyclerView item view and offers chainable setters that reach child views through a
 * per-holder cache. Repeated binds of a recycled row therefore skip findViewById.
 * DeleteRecyclerView also uses findView to reach the parts of a row.
 */
package com.landelin.ygtool.views.UI;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.HashSet;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public View itemView;

    private final SparseArray<View> views = new SparseArray<>();
    private final HashSet<Integer> clickIds = new HashSet<>();
    private final HashSet<Integer> longClickIds = new HashSet<>();

    public RecyclerHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public RecyclerHolder setText(int id,CharSequence text) {
        TextView view = findView(id);
        view.setText(text);
        return this;
    }

    public RecyclerHolder loadImage(int id, CharSequence text,Context context) {
        ImageView view = findView(id);
        // The context must be a BaseActivity and text a String, or the casts throw
        // ClassCastException. The default drawable id is passed to ImageUtil with the target view.
        ImageUtil.loadImage((BaseActivity) context, (String) text, R.drawable.ic_default_load_image,view);
        return this;
    }

    // Caches looked-up child views by id
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        // An id that is not found stores null, which reads back as a miss, so it is searched again
        // on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: the caller's target type must match the view, or a ClassCastException
        // occurs at the assignment.
        return (T) view;
    }
}
