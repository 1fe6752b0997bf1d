/*
 * Shows a grid of items for the RoomType passed in the "data" extra and hands the chosen item's
 * details to EditComponentActivity. When a user is logged in, initViews requests
 * "rq_house_item_get" for the room type, and tapping a cell requests "rq_house_item_details" by
 * the item's id. The details map gets a category_id and opens the editor, whose OK result is
 * returned to the caller and closes this screen. An OK login result reloads the grid, and a
 * cancelled login closes it.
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
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.views.Model.CategoryModel;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentActivity extends BaseProtocolActivity {

    private GridView gridView;
    /**
     * Read once from the "data" extra; its getType() is the category used for every request and
     * result map.
     */
    private RoomType roomType;
    private List<CategoryModel> categories;
    private CommonAdapter adapter;

    public ComponentActivity() {
        super(R.layout.activity_component);
    }

    @Override
    public void getIntentData() {
        roomType = (RoomType) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {

        gridView = (GridView) findViewById(R.id.gv_selectcomponent);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setTitle("门");
        if(roomType!=null){
            mTitle.setTitle(roomType.getName());
        }
        categories = new ArrayList<CategoryModel>();
        adapter = new CommonAdapter<CategoryModel>(this,categories,R.layout.lv_item_selectmode) {
            @Override
            public void convert(ViewHolder xHolder, CategoryModel categoryModel) {
                ImageView imageView_adapter = (ImageView) xHolder.getView(R.id.iv_selectmode_adapter);
                ViewGroup.LayoutParams lp = imageView_adapter.getLayoutParams();
                // Converts 60 dp to pixels for the current density, e.g. 120 px at density 2.0;
                // FIT_CENTER keeps the whole image visible within that height.
                lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, ComponentActivity.this.getResources().getDisplayMetrics());
                imageView_adapter.setLayoutParams(lp);
                imageView_adapter.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageUtil.loadImage(ComponentActivity.this, categoryModel.getPhoto(),imageView_adapter);
                TextView textView_adapter = (TextView) xHolder.getView(R.id.tv_selectmode_adapter);
                textView_adapter.setText(categoryModel.getName());
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each request shows the progress dialog first; the answer comes back in
                // onTaskSuccess.
                isControl.add(false);
                showDialog();
                ProtocolBill.getInstance().getHouseItemDetails(ComponentActivity.this,categories.get(position).getId()+"");
            }
        });
        // Without a logged-in user nothing loads here; the grid is filled in onActivityResult
        // after an OK login result.
        if(hasUserLogin()){
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getHouseItem(this,roomType.getType());
        }
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_house_item_get".equals(data.getRequestcode())) {
            categories.clear();
            // Replaces the previous items; an empty reply shows a toast and leaves the grid empty.
            categories.addAll((ArrayList)data.getResponse());
            if(categories.size()==0){
                ToastUtils.showText(this,"没有相关数据哟",0);
            }
            adapter.notifyDataSetChanged();
        }else if("rq_house_item_details".equals(data.getRequestcode())){
            HashMap<String,Object> object = (HashMap<String,Object>)data.getResponse();
            // Tags the details with the room type so the editor receives its category.
            object.put("category_id",roomType.getType());
            startActivityForResult(EditComponentActivity.class,object,REQUEST_CODE_EDIT_COMPONENT);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:

                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getHouseItem(ComponentActivity.this,roomType.getType());
                    break;
                case REQUEST_CODE_EDIT_COMPONENT:
                    HashMap<String,Object> object = (HashMap<String,Object>)data.getSerializableExtra("data");
                    object.put("category_id",roomType.getType());
                    // Returns the editor's Intent to the caller; AddComponentActivity passes it on
                    // to its own caller.
                    setResult(RESULT_OK,data);
                    finish();
            }
        }else{
            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    // With no login there is nothing to show, so the screen closes.
                    finish();
                    break;
            }
        }
    }
}
