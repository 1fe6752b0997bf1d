/*
 * Entry screen for room recording. The user can pick a mode or create a new room. When either
 * child screen returns RESULT_OK, it opens the room record screen and closes itself.
 */
package com.landelin.ygtool.activity.measure;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.person.RoomRecordActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.NewUI.NewRoomActivity;
import com.landelin.ygtool.views.NewUI.SelectModeActivity;

//房间录入入口
public class MeasureRoomMainActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    public MeasureRoomMainActivity() {
        super(R.layout.activity_toolentryce);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void findIds() {
        // All three views share this activity as their listener, and onClick tells them apart by
        // id; initViews has nothing left to set up.
        findViewById(R.id.selectMode).setOnClickListener(this);
        findViewById(R.id.newroom).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.selectMode:
                // Both choices use REQUEST_CODE_MEASURE_ROOM_TOOL. Either one finishing with RESULT_OK leads on
                // to the room record screen.
                this.startActivityForResult(SelectModeActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
                break;
            case R.id.newroom:
                this.startActivityForResult(NewRoomActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled child screen leaves the user on this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_MEASURE_ROOM_TOOL) {
            this.startActivity(RoomRecordActivity.class);
            // Finishing takes this entry screen off the back stack, so pressing back on the record
            // screen does not return here.
            this.finish();
        }

    }

}
