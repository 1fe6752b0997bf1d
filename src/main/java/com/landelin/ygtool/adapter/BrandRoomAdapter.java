/*
 * Lists brand showrooms. Each row shows a photo, name, address, distance and a strip that previews
 * up to three of the room's goods. Rooms arrive through setRooms, which refreshes the whole list,
 * and each holder keeps its bound room so clicks can open the shop's commodity list by the room's
 * user id or a goods detail page by goods id. Every row uses the same layout and holder.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.model.BrandRoomModel;
import com.landelin.ygtool.model.GoodsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class BrandRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BrandRoomModel> rooms;
    BaseActivity activity;

    private final int viewTypeTitle = 0;
    private final int viewTypeItem = 1;
    private final int viewTypeMore = 2;


    public BrandRoomAdapter(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
        // Starting with an empty list lets getItemCount answer 0 before any data arrives.
        setRooms(null);
    }

    public void setRooms(List<BrandRoomModel> rooms) {
        // Null becomes a new empty list; a non-null list is kept by reference, not copied.
        this.rooms = rooms == null ? new ArrayList<BrandRoomModel>() : rooms;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandRoomHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_room, parent, false));
    }

    /**
     * Positions index rooms directly, one room per row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BrandRoomHolder) holder).bindRoom(this.rooms.get(position));
    }


    @Override
    public int getItemCount() {
        return rooms.size();
    }

    private class BrandRoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView roomNameText, addressText, distanceText, inShopButton;
        private ImageView roomImage, pic1Image, pic2Image, pic3Image;
        private TextView goodsName1Text, goodsName2Text, goodsName3Text;
        private TextView goodsPrice1Text, goodsPrice2Text, goodsPrice3Text;
        private View goodsLayout;

        /**
         * Kept so onClick can read the shop's user id and the goods ids of the room this row
         * shows.
         */
        private BrandRoomModel room;

        public BrandRoomHolder(View view) {
            super(view);
            roomImage = findView(view, R.id.iv_brand);
            roomNameText = findView(view, R.id.tv_room_name);
            addressText = findView(view, R.id.tv_address);
            distanceText = findView(view, R.id.tv_distance);
            inShopButton = findView(view, R.id.tv_in_shop);
            pic1Image = findView(view, R.id.iv_pic1);
            pic2Image = findView(view, R.id.iv_pic2);
            pic3Image = findView(view, R.id.iv_pic3);
            goodsName1Text = findView(view, R.id.tv_name1);
            goodsName2Text = findView(view, R.id.tv_name2);
            goodsName3Text = findView(view, R.id.tv_name3);
            goodsPrice1Text = findView(view, R.id.tv_money1);
            goodsPrice2Text = findView(view, R.id.tv_money2);
            goodsPrice3Text = findView(view, R.id.tv_money3);
            goodsLayout = findView(view, R.id.ll_goods);
        }

        private void bindRoom(BrandRoomModel room) {
            this.room = room;

            ImageUtil.loadImage(activity, room.getPhoto(), R.drawable.ic_default_load_image, roomImage);
            roomNameText.setText(room.getName());
            // Address and distance are shown as the model returns them, after fixed Chinese
            // labels.
            addressText.setText("地址：" + room.getAddress());
            distanceText.setText("距离：" + room.getDistance());
            // The holder is its own click listener for the shop button and the three goods
            // pictures.
            inShopButton.setOnClickListener(this);
            pic1Image.setOnClickListener(this);
            pic2Image.setOnClickListener(this);
            pic3Image.setOnClickListener(this);

            // Every slot is reset before the switch so a recycled holder never shows another
            // room's goods; INVISIBLE keeps empty slots' space, while the GONE below collapses the
            // whole strip.
            goodsLayout.setVisibility(View.VISIBLE);
            pic1Image.setVisibility(View.INVISIBLE);
            pic2Image.setVisibility(View.INVISIBLE);
            pic3Image.setVisibility(View.INVISIBLE);
            goodsName1Text.setVisibility(View.INVISIBLE);
            goodsName2Text.setVisibility(View.INVISIBLE);
            goodsName3Text.setVisibility(View.INVISIBLE);
            goodsPrice1Text.setVisibility(View.INVISIBLE);
            goodsPrice2Text.setVisibility(View.INVISIBLE);
            goodsPrice3Text.setVisibility(View.INVISIBLE);

            // Cases fall through so that up to three goods are shown.
            switch (room.getGoods().size()) {
                // With zero goods the strip is collapsed with GONE, not merely hidden.
                case 0:
                    goodsLayout.setVisibility(View.GONE);
                    break;
                // default comes before case 3, so a room with 5 goods enters at the third slot and
                // shows indices 2, 1 and 0; a room with 2 goods enters at case 2 and fills slots
                // two and one.
                default:
                case 3:
                    pic3Image.setVisibility(View.VISIBLE);
                    goodsName3Text.setVisibility(View.VISIBLE);
                    goodsPrice3Text.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, room.getGoods().get(2).getImage(), R.drawable.im_default_load_image, pic3Image);
                    goodsName3Text.setText(room.getGoods().get(2).getName());
                    goodsPrice3Text.setText("￥" + room.getGoods().get(2).getPrice());
                case 2:
                    pic2Image.setVisibility(View.VISIBLE);
                    goodsName2Text.setVisibility(View.VISIBLE);
                    goodsPrice2Text.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, room.getGoods().get(1).getImage(), R.drawable.im_default_load_image, pic2Image);
                    goodsName2Text.setText(room.getGoods().get(1).getName());
                    goodsPrice2Text.setText("￥" + room.getGoods().get(1).getPrice());
                case 1:
                    pic1Image.setVisibility(View.VISIBLE);
                    goodsName1Text.setVisibility(View.VISIBLE);
                    goodsPrice1Text.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(activity, room.getGoods().get(0).getImage(), R.drawable.im_default_load_image, pic1Image);
                    goodsName1Text.setText(room.getGoods().get(0).getName());
                    goodsPrice1Text.setText("￥" + room.getGoods().get(0).getPrice());
                    break;
            }


        }

        @Override
        public void onClick(View v) {
            // Picture clicks index goods by slot; a slot is visible only when its index exists,
            // and invisible views get no clicks.
            switch (v.getId()) {
                case R.id.tv_in_shop:
                    // The "" + turns the numeric id into the String argument the activity is
                    // started with.
                    activity.startActivity(CommodityMainActivity.class, "" + room.getUser_id());
                    break;
                case R.id.iv_pic1:
                    activity.startActivity(CommodityInfoActivity.class, "" + room.getGoods().get(0).getGoods_id());
                    break;
                case R.id.iv_pic2:
                    activity.startActivity(CommodityInfoActivity.class, "" + room.getGoods().get(1).getGoods_id());
                    break;
                case R.id.iv_pic3:
                    activity.startActivity(CommodityInfoActivity.class, "" + room.getGoods().get(2).getGoods_id());
                    break;
            }
        }
    }

    /**
     * The return type is inferred from the assigned field, so an id whose view has another type
     * fails with ClassCastException at the assignment.
     */
    private <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }
}
