/*
 * Shows a grid of tile materials for a room type and reports a tapped tile by its name in a toast.
 * findIds reads the RoomType from the "data" extra, builds the adapter over an empty list and
 * attaches it to the grid; initViews then sets the title and, when both a user id and a room type
 * exist, asks ProtocolBill for the "select_material" list. The reply arrives in onTaskSuccess,
 * which swaps in the returned tiles. findIds must run before initViews, because initViews reads
 * roomType and calls materiaAdapter.
 */
package com.landelin.ygtool.views.NewUI;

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

import java.util.ArrayList;
import java.util.List;

public class ComponentMateriaActivity extends BaseProtocolActivity {

    private GridView materiaGrid;
    private List<FloorTile> floorTiles;
    private CommonAdapter materiaAdapter;
    /**
     * Stays null when the intent has no "data" extra; the title then keeps its default and no
     * request is sent.
     */
    private RoomType roomType = null;
    private String userId;

    public ComponentMateriaActivity() {
        super(R.layout.pipemateria_activity);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        // A failure to read the current user is only printed, so userId stays null and the
        // material request below is skipped.
        try {
            userId = getNowUser().getUserid();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setTitle("墙砖");
        if (roomType != null) {
            mTitle.setTitle(roomType.getName());
        }
        if (userId != null && roomType != null) {
            ProtocolBill.getInstance().getStuffDetails(this, "select_material", "" + roomType.getId());
        }
        // At this point floorTiles is still the empty list from findIds, so the grid starts empty
        // until onTaskSuccess fills it.
        materiaAdapter.setData(floorTiles);
    }

    @Override
    public void findIds() {
        roomType = (RoomType) getIntent().getSerializableExtra("data");
        floorTiles = new ArrayList<>();
        materiaGrid = (GridView) findViewById(R.id.gv_materia);
        materiaAdapter = new CommonAdapter(this, floorTiles, R.layout.lv_item_selectmode) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                FloorTile tile = (FloorTile) item;
                ImageView imageView = (ImageView) holder.getView(R.id.iv_selectmode_adapter);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // 60dp is turned into pixels for this screen's density, so on a density of 2.0
                // each side of the thumbnail is 120 px.
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, ComponentMateriaActivity.this.getResources().getDisplayMetrics());
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, ComponentMateriaActivity.this.getResources().getDisplayMetrics());
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtil.loadImage(ComponentMateriaActivity.this, tile.getPhoto(), imageView);
                ((TextView) holder.getView(R.id.tv_selectmode_adapter)).setText(tile.getName());
            }
        };

        materiaGrid.setAdapter(materiaAdapter);
        materiaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the floorTiles field, which onTaskSuccess replaces, so taps
                // always read the list the adapter currently shows.
                Toast.makeText(ComponentMateriaActivity.this, "您选择了" + floorTiles.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onTaskSuccess(BaseModel result) {
        // Assumes the response object is an ArrayList of FloorTile; on an empty list the adapter
        // keeps its old rows and only a toast is shown.
        floorTiles = (ArrayList<FloorTile>) result.getResponse();
        if (floorTiles.size() > 0) {
            materiaAdapter.setData(floorTiles);
        } else {
            Toast.makeText(this, "没有获取相关的数据哟", Toast.LENGTH_SHORT).show();
        }
    }
}
