/*
 * Shows one switch for notifications and saves its state as the string "true" or "false" under
 * key_notification in CacheUtil. The saved value is read in getIntentData, applied to the switch
 * in findIds, and only then is the listener attached in initViews.
 */
package com.landelin.ygtool.activity.setting;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class SettingNotficationActivity extends BaseActivity {
    private Switch sw_setting_notification;
    private boolean isOpen = false;

    public SettingNotficationActivity() {
        super(R.layout.act_setting_notfication);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        String status = CacheUtil.getString("key_notification");//true false
        // Anything other than the exact string "false", including a missing value, means
        // notifications are on.
        isOpen = "false".equals(status) ? false : true;
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("通知");
        sw_setting_notification = (Switch) findViewById(R.id.sw_setting_notification);
        sw_setting_notification.setChecked(isOpen);
    }

    @Override
    public void initViews() {
        sw_setting_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showToast(isChecked ? "打开通知" : "关闭通知");
                // Stored as a string, not a boolean, to match the string comparison in
                // getIntentData.
                CacheUtil.put("key_notification", (Object) (isChecked?"true":"false"));
            }
        });
    }

}
