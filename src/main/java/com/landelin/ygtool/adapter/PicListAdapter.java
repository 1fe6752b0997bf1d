/*
 * Shows a list of image URLs, one row per item from the item_image200 layout, each loaded through
 * ImageUtil. Tapping an image opens ViewBigPicActivity through BaseActivity.startActivity, passing
 * a map with the tapped position under "position" and the whole item list under "list". The
 * ItemClickListener is handed to the base adapter, but the bind code here does not call it.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends the raw RecyclerAdapter, so items arrive as Object and bindViewHolder casts each one to
 * String. A non-String item throws ClassCastException on bind.
 */
public class PicListAdapter extends RecyclerAdapter {

    public PicListAdapter(Context context, List items,
            ItemClickListener listener){
        super(context,items,listener);
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType){
        return new ImageViewHolder(
                inflateView(R.layout.item_image200,parent));
    }

    @Override
    public void setListener(ItemClickListener listener){
        super.setListener(listener);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, final Object model,
            final int position, final ItemClickListener listener){
        ImageViewHolder viewHolder=(ImageViewHolder)holder;
        ImageUtil.loadImage(getActivity(),(String)getItems().get(position),
                viewHolder.imageView);
        // The click opens the large-picture screen directly instead of calling the listener.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map=new HashMap<>();
                // The captured position is the index this row had at bind time. For example, a tap
                // on the third row sends 2 together with the full list, so the viewer can start on
                // that picture.
                map.put("position",position);
                map.put("list",getItems());
                ((BaseActivity)getContext()).startActivity(ViewBigPicActivity.class,map);
            }

        });
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;

        public ImageViewHolder(View itemView){
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.iv_pic);
        }
    }
}
