/*
 * Lists component categories fetched from the server and lets the user pick one. initViews starts
 * the "rq_select_assembly" request, and onTaskSuccess fills the spaced display names. A tap opens
 * ComponentActivity with the matching RoomType. An OK result from it is passed straight back to
 * this activity's caller.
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

public class AddComponentActivity extends BaseProtocolActivity {
    private ListView listView;
    /**
     * Display strings kept at the same positions as roomTypes, so one list position indexes both.
     */
    private List<String> names;
    private List<RoomType> roomTypes;
    private CommonAdapter adapter;

    public AddComponentActivity() {
        super(R.layout.activity_addcomponent);
    }

    @Override
    public void findIds() {

        listView = (ListView) findViewById(R.id.lv_selectcomponent);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setTitle("选择组件");
        names = new ArrayList<String>();
        adapter = new CommonAdapter<String>(this, names, R.layout.adapter_selectroomtype) {
            @Override
            public void convert(ViewHolder xHolder, String name) {


                TextView name_text = (TextView) xHolder.getView(R.id.tv_typename);
                name_text.setText(name);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from names, which is built one-to-one from roomTypes in
                // onTaskSuccess.
                startActivityForResult(ComponentActivity.class, roomTypes.get(position), REQUEST_CODE_COMPONENT);
            }
        });
        isControl.add(false);
        showDialog();
        // "0" is the request argument; the reply arrives in onTaskSuccess.
        ProtocolBill.getInstance().selectAssembly(this, "0");
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_select_assembly".equals(data.getRequestcode())) {
            roomTypes = (ArrayList) data.getResponse();
            // Clearing first keeps names aligned with the newly received roomTypes.
            names.clear();
            for (RoomType roomType : roomTypes) {
                // 多字名称的每个字后插入空格
                SpannableStringBuilder builder = new SpannableStringBuilder(roomType.getName());
                int length = roomType.getName().length();
                if (length > 1) {
                    for (int i = 0; i < length; i++) {
                        // Every character gets a space after it, the last one included. For
                        // example, "AB" becomes "A B" at i=0 (insert at 1) and then "A B " at i=1
                        // (insert at 3). One-character names are left as they are.
                        builder.insert(i * 2 + 1, " ");
                    }
                }
                names.add(builder.toString());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave this list open so another choice can be made.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COMPONENT:
                    // Forwards the chosen component's Intent unchanged and closes, so the caller
                    // receives it in one step.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
