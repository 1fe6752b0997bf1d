/*
 * Lets the user pick one material tile for a room type and hands it back to the caller. The room
 * type arrives as the "data" extra, and the grid is filled by a material request for that type's
 * id. A tap returns the tapped tile as the "data" extra with RESULT_OK, tagged with that id, then
 * finishes. initViews uses the grid found in findIds and the room type read in getIntentData, so
 * both must have run first.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.FloorTile;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 材料
 */

public class MaterialActivity extends BaseProtocolActivity {

    private RoomType roomType = null;
    private GridView gridView;
    private List<FloorTile> tiles;
    private CommonAdapter adapter;
    private String userId;

    public MaterialActivity() {
        super(R.layout.activity_materia);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        roomType = (RoomType) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        gridView = (GridView) findViewById(R.id.gv_materia);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        try {
            // If reading the current user throws, userId stays null and the material request below
            // is skipped, leaving the grid empty.
            userId = getNowUser().getUserid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        // Placeholder title; it is replaced by the room type's name further down when a room type
        // was passed.
        mTitle.setTitle("墙砖");
        tiles = new ArrayList<>();
        // The adapter holds this same list object, so replies must refill it in place, as
        // onTaskSuccess does, rather than assign a new list.
        adapter = new CommonAdapter(this, tiles, R.layout.lv_item_selectmode) {
            @Override
            public void convert(ViewHolder holder, Object data) {
                FloorTile tile = (FloorTile) data;
                ImageView imageView = (ImageView) holder.getView(R.id.iv_selectmode_adapter);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // Converts 60 dp to pixels with the screen density and truncates; at density 2.0
                // the image box is 120 x 120 px, at 1.5 it is 90 x 90 px.
                para.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                para.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                imageView.setLayoutParams(para);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtil.loadImage(MaterialActivity.this, tile.getPhoto(), imageView);
                ((TextView) holder.getView(R.id.tv_selectmode_adapter)).setText(tile.getName());
            }
        };
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tile is tagged with the room type id as a string before it is returned, so
                // id 7 becomes "7".
                tiles.get(position).setCategory_id(roomType.getId() + "");
                String json = new Gson().toJson(tiles.get(position));
                HashMap<String, String> data = new Gson().fromJson(json, HashMap.class);
                // The tile object itself is returned, cast to Serializable so it can travel in the
                // Intent.
                intent.putExtra("data", (Serializable) tiles.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (null != roomType) {
            mTitle.setTitle(roomType.getName());
        }
        if (null != userId) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getSelectedMaterial(this, roomType.getId() + "");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies with any other request code are ignored.
        if ("rq_select_material".equals(model.getRequestcode())) {
            tiles.clear();
            // Assumes the reply is a list of FloorTile; the old contents are cleared first so
            // repeated replies don't pile up.
            tiles.addAll((ArrayList<FloorTile>) model.getResponse());
            adapter.notifyDataSetChanged();
        }
    }
}
