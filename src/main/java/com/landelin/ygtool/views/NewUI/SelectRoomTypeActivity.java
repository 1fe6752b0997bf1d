/*
 * Lets the user pick a room name from the list of stuff categories and returns it to the caller.
 * initViews builds the list, shows a dialog and requests the categories. onTaskSuccess keeps them
 * in roomTypes and fills names with spaced-out copies at matching positions. A tap stages an
 * Insert command with a room JSON in idraw.instance, returns the plain name under the "data" extra
 * and closes.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间名称选择界面
 */
public class SelectRoomTypeActivity extends BaseProtocolActivity{
    private ListView listView;
    private CommonAdapter adapter;
    private List<String> names;
    private List<RoomType> roomTypes;

    public SelectRoomTypeActivity(){
        super(R.layout.activity_selectroomtype);
    }
    @Override
    public void initViews(){
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setTitle("选择房间名称");
        names = new ArrayList<String>();
        adapter = new CommonAdapter(this,names,R.layout.adapter_selectroomtype) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                String name = (String)item;
                TextView textView = (TextView)holder.getView(R.id.tv_typename);
                textView.setText(name );
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The room JSON carries the tapped name and fixed default sizes: length, width and
                // height of 2500 and thickness of 125, with the wireline-top and waterpipe-top
                // flags at 1 and min-socket-bottom-height at 0.
                idraw.instance.command = "Insert";
                idraw.instance.json = "{\"type\":\"room\",\"name\": \""+roomTypes.get(i).getName()+
                        "\",\"length\": 2500,\"width\": 2500,\"thick\":125,\"height\": 2500,\"wireline-top\":1,\"waterpipe-top\":1,\"min-socket-bottom-height\":0}";
                Intent intent = new Intent();
                // Returns the unspaced name from roomTypes, not the spaced display text.
                intent.putExtra("data",""+roomTypes.get(i).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        //数据填充
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getStuffCategory(this);
    }
    @Override
    public void findIds(){
        listView = (ListView)findViewById(R.id.lv_selectroomtype);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel){
        if("rq_stuff_category".equals(baseModel.getRequestcode())){
            roomTypes = (ArrayList)baseModel.getResponse();
            names.clear();
            for(RoomType roomType : roomTypes){
                SpannableStringBuilder temp = new SpannableStringBuilder(roomType.getName());
                // Same spacing as the pipe list: "AB" becomes "A B ", with a space after every
                // character, while one-character names are left as they are.
                int size =  roomType.getName().length();
                if(size > 1)
                for(int i = 0;i < size;i++){
                    temp.insert(i*2+1," ");
                }
                names.add(temp.toString());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        // Only an OK result for request code 0 closes this screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    finish();
                    break;
                default:break;
            }
        }
    }


}
