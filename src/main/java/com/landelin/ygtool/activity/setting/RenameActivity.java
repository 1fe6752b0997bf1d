/*
 * Edits one profile text chosen by the "type" value in the intent's "data" map. The same map
 * supplies the starting text and the title's display name. Saving from the title bar's right text
 * checks for non-empty text of at most 20 characters. It then calls updateUserData with the child
 * id for nickname, work_year, introduc or name. For "phone" it shows a toast and closes. groupid
 * records which field was sent, so the "rq_up_userdata" handler can copy the text into the
 * matching UserModel property.
 */
package com.landelin.ygtool.activity.setting;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class RenameActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private String typename, name;
    private String type;
    /**
     * groupid starts at 0 and becomes 1 for nickname, 2 for work_year or 3 for introduc. A "name"
     * save leaves it unchanged, so with 0 the rq_up_userdata branch updates no property.
     */
    private int groupid;

    public RenameActivity() {
        super(R.layout.act_rename);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Each of the three values is null when its key is missing from the map. A null
            // typename keeps the default title.
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            name = map.get("name");
            typename = map.get("typename");
            type = map.get("type");
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("名字");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(this);
        et_name = findViewById(R.id.et_name);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        InputUtil.blockSpecialChars(et_name);
        if (typename != null) {
            mTitle.setTitle("修改" + typename);
        }

        et_name.setText(name);

    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_modify_username".equals(model.getRequestcode())) {
            UserModel userModel = getNowUser();
            userModel.setUsername(et_name.getText().toString());
            setResult(RESULT_OK);
            setNowUser(userModel);
            dissDialog();
            finish();

        } else if ("rq_modifyGroupName".equals(model.getRequestcode())) {
            Intent data = new Intent();
            // The caller reads the new text from the "name" extra of the result intent.
            data.putExtra("name", et_name.getText().toString());
            this.setResult(RESULT_OK, data);
            dissDialog();
            finish();

        } else if ("rq_up_userdata".equals(model.getRequestcode())) {
            UserModel userModel = getNowUser();
            // Only groupid 1, 2 and 3 map to a property. Any other value stores the user
            // unchanged.
            if (groupid == 1) {
                userModel.setNickname(et_name.getText().toString());
            } else if (groupid == 2) {
                userModel.setWork_year(et_name.getText().toString());
            } else if (groupid == 3) {
                userModel.setIntroduc(et_name.getText().toString());
            }
            setNowUser(userModel);
            showToast(((UserModel) model.getResponse()).getTs());
            setResult(RESULT_OK);
            finish();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                et_name.setText("");
                break;
            // tv_right is the id of the title bar's right text, whose listener was set in findIds.
            case R.id.tv_right:
                if (et_name.getText().toString().trim().isEmpty()) {
                    showToast("不能为空");
                } else if (et_name.getText().toString().length() > 20) {
                    if ("name".equals(type)) {
                        showToast("最多20位");
                    } else {
                        showToast(typename + "最多20位");
                    }

                } else {
                    // The dialog is shown before the type is examined, so the "phone" path also
                    // shows it just before finishing.
                    showDialog("修改中...");
                    isControl.add(false);

                    if ("nickname".equals(type)) {
                        groupid = 1;
                        ProtocolBill.getInstance().updateUserData(this, getNowUser().getChildId(), type, et_name.getText().toString());
                    } else if ("phone".equals(type)) {
                        ToastUtils.show(this, "不可修改");
                        finish();
                    } else if ("work_year".equals(type)) {
                        groupid = 2;
                        ProtocolBill.getInstance().updateUserData(this, getNowUser().getChildId(), type, et_name.getText().toString());
                    } else if ("introduc".equals(type)) {
                        groupid = 3;
                        ProtocolBill.getInstance().updateUserData(this, getNowUser().getChildId(), type, et_name.getText().toString());
                    } else if ("name".equals(type)) {
                        ProtocolBill.getInstance().updateUserData(this, getNowUser().getChildId(), type, et_name.getText().toString());
                    }
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch hides the keyboard tied to et_name before normal dispatch.
        KeyboardUtil.hideKeyboard(RenameActivity.this, et_name);
        return super.dispatchTouchEvent(ev);
    }
}
