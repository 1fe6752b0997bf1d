/*
 * Lets the user pick one pipe material for a room type and returns it to the caller. The room type
 * comes in as the "data" extra. If it and a current user are both present, the materials for the
 * type's id are requested, and the reply refills the grid, with a toast when the reply is empty. A
 * tap tags the chosen item with the room type id and returns it as the "data" extra with
 * RESULT_OK. initViews depends on the grid from findIds and the room type from getIntentData.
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
import android.widget.Toast;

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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 材料
 */

public class PipeMaterialActivity extends BaseProtocolActivity {

    private RoomType roomType = null;
    private GridView gridView;
    private List<FloorTile> tiles;
    private CommonAdapter adapter;
    private String userId;

    public PipeMaterialActivity() {
        super(R.layout.pipemateria_activity);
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
            // A failure to read the current user is only logged; userId stays null and no request
            // is made.
            userId = getNowUser().getUserid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        // Default title, replaced by the room type's name on the next lines when one was passed.
        mTitle.setTitle("墙砖");
        if (null != roomType) {
            mTitle.setTitle(roomType.getName());
        }
        tiles = new ArrayList<>();
        // The adapter keeps this list instance, which onTaskSuccess refills in place.
        adapter = new CommonAdapter(this, tiles, R.layout.lv_item_selectmode) {
            @Override
            public void convert(ViewHolder holder, Object data) {
                FloorTile tile = (FloorTile) data;
                ImageView imageView = (ImageView) holder.getView(R.id.iv_selectmode_adapter);
                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                // 60 dp becomes pixels through the display density and is truncated, so density
                // 3.0 gives 180 px per side.
                para.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                para.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                imageView.setLayoutParams(para);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtil.loadImage(PipeMaterialActivity.this, tile.getPhoto(), imageView);
                ((TextView) holder.getView(R.id.tv_selectmode_adapter)).setText(tile.getName());
            }
        };
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Items exist only after a request, and a request is sent only with a non-null
                // room type, so roomType is set here; an id of 12 is stored as "12".
                tiles.get(position).setCategory_id(roomType.getId() + "");
                intent.putExtra("data", (Serializable) tiles.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // No current user or room type means no request is sent and the grid stays empty.
        if (null != userId && null != roomType) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getSelectedMaterial(this, roomType.getId() + "");
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies with other request codes are ignored.
        if ("rq_select_material".equals(model.getRequestcode())) {
            tiles.clear();
            tiles.addAll((ArrayList<FloorTile>) model.getResponse());
            // An empty reply still clears the grid, so items from an earlier reply disappear, and
            // a short toast tells the user nothing was found.
            if(tiles.size()==0){
                Toast.makeText(PipeMaterialActivity.this,"没有获取相关的数据哟",Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
