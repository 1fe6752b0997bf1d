/*
 * Navigation entry screen with three buttons: back closes it, selectMode opens template selection
 * and newroom opens the room editor directly. Listeners are attached in findIds, while initViews
 * and onTaskSuccess do nothing.
 */
package com.landelin.ygtool.views.NewUI;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;

/**
 * 导航入口Activity
 */
public class ToolEntryceActivity extends BaseProtocolActivity implements View.OnClickListener {

    public ToolEntryceActivity() {
        super(R.layout.activity_toolentryce);
    }

    @Override
    public void initViews() {

    }


    @Override
    public void findIds() {

        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.selectMode).setOnClickListener(this);
        findViewById(R.id.newroom).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);


    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.selectMode:
                startActivity(SelectModeActivity.class);
                break;
            case R.id.newroom:
                startActivity(NewRoomActivity.class);
                break;

        }
    }
}
