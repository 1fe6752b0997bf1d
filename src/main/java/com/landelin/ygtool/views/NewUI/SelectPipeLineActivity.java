/*
 * Lists the materials returned by a showMaterial request with argument "2" as spaced-out names,
 * and opens PipeMaterialActivity for the one tapped. initViews shows a dialog and sends the
 * request. onTaskSuccess keeps the response in roomTypes and builds the display names from it, so
 * names and roomTypes share positions. The PipeMaterialActivity result is handed back unchanged to
 * this screen's caller.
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
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.RoomType;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SelectPipeLineActivity extends BaseProtocolActivity{
    private ListView listView;
    private CommonAdapter adapter;
    private List<String> names;
    private List<RoomType> roomTypes;
    public SelectPipeLineActivity(){
        super(R.layout.activity_selectpipeline);
    }
    @Override
    public void findIds(){
        listView = (ListView)findViewById(R.id.lv_selectpipeline);
    }
    @Override
    public void initViews(){
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setTitle("选择管件");
        names = new ArrayList<String>();
        adapter = new CommonAdapter(this,names,R.layout.adapter_selectroomtype) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                String name = (String)item;
                TextView textView = (TextView) holder.getView(R.id.tv_typename);
                textView.setText(name);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the same position in roomTypes as in names, which lines up because
                // names is rebuilt from roomTypes in order.
                startActivityForResult(PipeMaterialActivity.class,roomTypes.get(i),REQUEST_CODE_PIPE_MATERIAL);
            }
        });
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().showMaterial(this,"2");
    }
    @Override
    public void onTaskSuccess(BaseModel baseModel){
        if("rq_material_show".equals(baseModel.getRequestcode())){
            roomTypes = (ArrayList)baseModel.getResponse();
            names.clear();
            // Names of two or more characters get a space after each character. For "AB",
            // inserting at 1 gives "A B", then inserting at 3 gives "A B ". One-character names
            // are shown as they are.
            if(roomTypes.size() > 0)
                for(RoomType roomType : roomTypes){
                    SpannableStringBuilder temp = new SpannableStringBuilder(roomType.getName());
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
        super.onActivityResult(requestCode,resultCode,data);
        // On OK, the intent from PipeMaterialActivity is passed through as this screen's result
        // before closing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PIPE_MATERIAL:
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                default:break;
            }
        }
    }
}
