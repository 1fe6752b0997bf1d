/*
 * Shows a grid of picture URLs behind a leading camera tile: position 0 is always the add tile and
 * every later position p shows pictures[p-1]. The add tile's visibility follows the current user
 * type, and tapping it opens SelectPhotoActivity for a result. Tapping a picture opens
 * ViewBigPicActivity at that picture's index with the whole list. The same URL list object is
 * handed to both launched screens.
 */
package com.landelin.ygtool.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.photo.SelectPhotoActivity;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Used both to launch screens and as the context for image loading.
     */
    private BaseProtocolActivity activity;
    /**
     * Holds URL strings; bind casts each entry to String.
     */
    private List pictures;
    private LayoutInflater inflater;

    public ImageGridAdapter(BaseProtocolActivity activity, List urls)
    {
        this.activity = activity;
        this.pictures = urls;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;
        // Type 0 comes only from position 0 in getItemViewType; both types inflate the same layout
        // and differ only in the holder wrapped around it.
        switch (viewType)
        {
            case 0:
                holder = new AddPhotoHolder(inflater.inflate(R.layout.item_image200, null));
                break;
            default:
                holder = new PictureHolder(inflater.inflate(R.layout.item_image200, null));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof AddPhotoHolder)
        {
            AddPhotoHolder photoHolder = (AddPhotoHolder) holder;
            photoHolder.updateVisibility();
        } else if (holder instanceof PictureHolder)
        {
            PictureHolder pictureHolder = (PictureHolder) holder;
            // Adapter position p maps to picture index p-1 because slot 0 is the add tile; e.g.,
            // position 3 shows pictures.get(2).
            pictureHolder.bind(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    @Override
    public int getItemCount()
    {
        // The extra one is the add tile, so an empty list still yields one item.
        return pictures.size() + 1;
    }

    class PictureHolder extends RecyclerView.ViewHolder
    {

        ImageView imageView;
        /**
         * Picture index already shifted by one, read by the click listener so a tap opens the
         * picture this holder was last bound to.
         */
        private int position;

        public PictureHolder(View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);

        }

        public void bind(int position)
        {
            this.position = position;
            ImageUtil.loadImage(activity, (String) pictures.get(this.position), imageView);
            // A new listener is set on every bind; the position sent is the picture index, not the
            // adapter position.
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("position", PictureHolder.this.position);
                    params.put("list", pictures);
                    activity.startActivity(ViewBigPicActivity.class, params);
                }
            });
        }
    }

    class AddPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        ImageView addImage;

        public AddPhotoHolder(View itemView)
        {
            super(itemView);
            addImage = (ImageView) itemView.findViewById(R.id.iv_pic);
            // Icon and listener are set once at creation because the add tile's content does not
            // change between binds.
            addImage.setImageResource(R.drawable.ic_camera_project_add_item);
            addImage.setOnClickListener(this);
        }

        /**
         * Run on every bind, so a change of the current user type shows up when the tile is
         * rebound.
         */
        public void updateVisibility()
        {
            // only user types 2 and 6 may add pictures
            if (BaseProtocolActivity.getNowType() != BaseActivity.USER_TYPE_FOREMAN
                    && BaseProtocolActivity.getNowType() != BaseActivity.USER_TYPE_COMPANY)
            {
                addImage.setVisibility(View.GONE);
            } else
            {
                addImage.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onClick(View v)
        {
            // Sends the current URL list, a title, a count of 200 and request code 24 to the photo
            // picker.
            HashMap<String, Object> params = new HashMap<>();
            params.put("url", pictures);
            params.put("title", "单据");
            params.put("count", 200);
            activity.startActivityForResult(SelectPhotoActivity.class, params, 24);
        }
    }

}
