/*
 * Generic RecyclerView adapter base. It keeps the item list, the context, an inflater and one
 * ItemClickListener, and leaves subclasses to implement only createHolder and bindViewHolder.
 * onBindViewHolder looks up the model at the position and passes it, together with the current
 * listener, to bindViewHolder. The row count is the list size. setItems swaps in a new list,
 * turning null into an empty list so that counting and lookups never meet null.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用adapter
 */

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> items;
    private Context context;
    private ItemClickListener listener;
    private LayoutInflater inflater;

    public BaseActivity getActivity() {
        // Calling this throws ClassCastException unless the adapter was built with a BaseActivity.
        return (BaseActivity) this.context;
    }


    protected Context getContext() {
        return context;
    }

    protected View inflateView(int res, ViewGroup parent, boolean attachToRoot) {
        return inflater.inflate(res, parent, attachToRoot);
    }

    protected View inflateView(int res, ViewGroup parent) {
        return inflateView(res, parent, false);
    }


    protected List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // A null list becomes an empty ArrayList, so getItemCount returns 0 instead of throwing.
        this.items = items == null ? new ArrayList<T>() : items;
        this.notifyDataSetChanged();
    }

    protected <V extends View> V findView(View view, int id) {
        // Unchecked cast: the type the caller assigns the result to decides V, and a wrong type
        // fails with ClassCastException at that assignment.
        return (V) view.findViewById(id);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public RecyclerAdapter(Context context, List<T> items, ItemClickListener listener) {
        // Called first so that items is never null. Its notifyDataSetChanged runs before any
        // RecyclerView has attached to this adapter.
        setItems(items);
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        T model = items.get(position);
        // The listener is read at bind time, so a change made with setListener reaches a row only
        // when it is bound again.
        bindViewHolder(holder, model, position, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public ItemClickListener getListener() {
        return listener;
    }

    protected abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, T data, final int position, final ItemClickListener listener);
}
