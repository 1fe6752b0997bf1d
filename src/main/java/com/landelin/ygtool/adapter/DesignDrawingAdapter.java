/*
 * Shows a list of image paths as thumbnails, each with a delete control, and forwards taps on
 * either one to a DrawingActionListener. setPaths replaces the backing list and refreshes the
 * whole view. Each bound row loads paths.get(position) through ImageUtil and installs click
 * handlers that report the path and the position fixed at bind time. The listener can be given in
 * the constructor or later with setOnDrawingActionListener, since it is read only when a click
 * happens.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class DesignDrawingAdapter extends RecyclerView.Adapter {
    private BaseActivity activity;
    private DrawingActionListener listener;
    private List<String> paths = new ArrayList<>();

    public DesignDrawingAdapter(Context context) {
        this(context, null, null);
    }

    public DesignDrawingAdapter(Context context, List<String> paths, DrawingActionListener listener) {
        // The context must be a BaseActivity; any other Context fails this cast.
        this.activity = (BaseActivity) context;
        this.listener = listener;
        setPaths(paths);
    }

    public void setPaths(List<?> paths) {
        // A null list becomes a new empty one, so getItemCount never sees null. A non-null list is
        // held as given, and its elements are treated as String paths through the unchecked cast.
        this.paths = paths == null ? new ArrayList<>() : (List<String>) paths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((DrawingViewHolder) holder, position);
    }

    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public DrawingViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rv_item_add_design_drawings, parent, false);
        return new DrawingViewHolder(view);
    }


    public void bindItemViewHolder(final DrawingViewHolder holder, final int position) {
        // Fresh listeners are set on each bind, replacing the ones left from the holder's previous
        // row.
        ImageUtil.loadImage(activity, paths.get(position), R.drawable.im_default_load_image, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so clicks made before a listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(holder, paths.get(position), position);
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDeleteClick(holder, paths.get(position), position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class DrawingViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        private View deleteView;

        DrawingViewHolder(View itemView) {
            super(itemView);
            imageView = findView(itemView, R.id.iv_add_pic);
            deleteView = findView(itemView, R.id.iv_delete);
        }
    }

    /**
     * Unchecked cast to whatever view type the caller assigns the result to; a mismatched type
     * shows up as a ClassCastException at that assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * The item passed to both callbacks is the path string taken from the list.
     */
    public interface DrawingActionListener {
        /**
         * @param item item for this ViewHolder
         * @param position item index
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object item, int position);

        /**
         * @param item item for this ViewHolder
         * @param position item index
         */
        void onItemDeleteClick(RecyclerView.ViewHolder holder, Object item, int position);
    }

    public void setOnDrawingActionListener(DrawingActionListener listener) {
        this.listener = listener;
    }
}
