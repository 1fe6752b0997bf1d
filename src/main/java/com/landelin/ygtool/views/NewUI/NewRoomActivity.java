/*
 * Collects a room's name, area and address and opens the drawing tool for it. The edited
 * HistoryOfRoom is put in the shared idraw.instance.hor. A record that already has data is fetched
 * from the server and opened with command "LoadFromJson". A new record first goes through room
 * type selection and is opened with command "Insert" and a default room JSON. Both paths set
 * idraw.instance.command and json before starting IDrawMainActivity, and when the drawing tool
 * returns RESULT_OK this screen finishes with RESULT_OK.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class NewRoomActivity extends BaseProtocolActivity {

    private EditText nameEdit, areaEdit, addressEdit;
    private HistoryOfRoom historyOfRoom;

    public NewRoomActivity() {
        super(R.layout.activity_newroom);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        historyOfRoom = (HistoryOfRoom) getIntent().getSerializableExtra("data");
        // Without an extra a fresh record is used, so the field setup and the Next handler never
        // work on null.
        if (null == historyOfRoom)
            historyOfRoom = new HistoryOfRoom();
    }

    @Override
    public void findIds() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        areaEdit = (EditText) findViewById(R.id.et_area);
        addressEdit = (EditText) findViewById(R.id.et_address);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("填写信息");
        mTitle.hideLeftImage();
        mTitle.setLeftText("取消");
        mTitle.setRightText("下一步");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read from the fields only when Next is tapped, and the area is stored
                // as raw text.
                historyOfRoom.setName(nameEdit.getText().toString());
                historyOfRoom.setHouse_area(areaEdit.getText().toString());
                historyOfRoom.setAddress(addressEdit.getText().toString());
                idraw.instance.hor = historyOfRoom;
                // A non-null getData marks an existing record; its detail is requested and handled
                // in onTaskSuccess.
                if (historyOfRoom.getData() != null) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().getRoomRecordDetail(NewRoomActivity.this, historyOfRoom.getData());
                } else
                    startActivityForResult(SelectRoomTypeActivity.class, null, REQUEST_CODE_SELECT_ROOM_TYPE);
            }
        });
        nameEdit.setText(historyOfRoom.getName());
        areaEdit.setText(historyOfRoom.getHouse_area());
        addressEdit.setText(historyOfRoom.getAddress());
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Every successful reply is treated as the record detail, and its JSON is handed to the
        // drawing tool unchanged.
        String json = model.getResponseData();
        idraw.instance.command = "LoadFromJson";
        idraw.instance.json = json;
        startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave this screen open with the entered values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_ROOM_TYPE://选择房间类型
                    String room_type = (String) data.getSerializableExtra("data");
                    // Builds a single room whose label and name are both the chosen type, e.g.
                    // "Kitchen", with length, width and height 2500, thickness 125 and the
                    // remaining flags as shown.
                    String json = "{\"type\":\"room\",\"label\": \"" + room_type + "\",\"name\": \"" + room_type + "\",\"length\": 2500,\"width\": 2500,\"thick\":125,\"height\": 2500,\"wireline-top\":1,\"waterpipe-top\":1,\"min-socket-bottom-height\":0}";
                    idraw.instance.command = "Insert";
                    idraw.instance.json = json;
                    startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
                    break;
                case REQUEST_CODE_MEASURE_ROOM_TOOL:
                    // No data is returned; callers see only RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }

        }
    }
}
