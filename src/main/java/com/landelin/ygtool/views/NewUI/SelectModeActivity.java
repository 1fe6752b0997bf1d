/*
 * Lets a logged-in user pick a room template from a grid and opens the room editor with it.
 * initViews builds the grid and its adapter over the rooms list, then requests the templates for
 * the user id. onTaskSuccess fills rooms from the response and refreshes the grid. A click hands
 * the chosen template to NewRoomActivity, and an OK result from there is passed back to this
 * screen's caller, after which this screen closes.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.view.View;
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
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板选择界面
 */

public class SelectModeActivity extends BaseProtocolActivity {

    private GridView gridView;

    private List<HistoryOfRoom> rooms;
    private CommonAdapter adapter;

    private String userId = null;
    private int roomCount = 0;

    public SelectModeActivity(){
        super(R.layout.activity_selectmode);
    }
    @Override
    public void getIntentData(){
        super.getIntentData();
    }
    @Override
    public void findIds(){
        super.findIds();
        gridView = (GridView)findViewById(R.id.gv_selectmode);
    }
    @Override
    public void initViews(){
        // If reading the current user throws, userId stays null, and the not-logged-in toast below
        // is shown instead of a request being sent.
        try {
            userId = getNowUser().getUserid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftText();
        mTitle.setTitle("模板选择");
        rooms = new ArrayList<HistoryOfRoom>();
        adapter = new CommonAdapter(this, rooms, R.layout.lv_item_selectmode){
                @Override
                public void convert(ViewHolder holder, Object item) {
                    HistoryOfRoom room = (HistoryOfRoom) item;
                    ImageView imageView = (ImageView)holder.getView(R.id.iv_selectmode_adapter);
                    ImageUtil.loadImage(SelectModeActivity.this,room.getPhoto(),imageView);
                    TextView textView = (TextView)holder.getView(R.id.tv_selectmode_adapter);
                    textView.setText(room.getName());
                }
            };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The template is passed on with an empty id, and that blank id also stays on the
                // item held in rooms.
                rooms.get(i).setId("");
                startActivityForResult(NewRoomActivity.class,rooms.get(i),REQUEST_CODE_MEASURE_ROOM_TOOL);
            }
        });
        if(userId != null)
            ProtocolBill.getInstance().selectTemplate(this,userId);
        else ToastUtils.showText(this,"您还未登录，请先登录",Toast.LENGTH_SHORT);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // rq_select_tmp replaces the list, while rq_get_room appends to it. Both show a no-data
        // toast when the list ends up empty, for example when an empty response arrives while
        // rooms is already empty.
        if("rq_select_tmp".equals(baseModel.getRequestcode())){
            rooms.clear();
            rooms.addAll((ArrayList)baseModel.getResponse());
            roomCount = rooms.size();
            if(rooms.size() == 0)Toast.makeText(this,"没有数据哟",Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        }else if("rq_get_room".equals(baseModel.getRequestcode())){
            rooms.addAll((ArrayList)baseModel.getResponse());
            if(rooms.size() == 0)Toast.makeText(this,"没有数据哟",Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only an OK result from the room tool closes this screen, reporting OK with no data;
        // other results or request codes leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MEASURE_ROOM_TOOL:
                    setResult(RESULT_OK);
                    finish();
                default:break;
            }
        }
    }
}
