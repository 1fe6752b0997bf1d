/*
 * A single-field editor for one piece of maintenance information. The caller passes a HashMap
 * under "data". Its "title" entry decides which incoming value fills the field and which keyboard
 * type is used, and it also becomes the screen title. The "保存" button in the title bar rejects
 * blank input and checks both phone titles with PhoneUtil. It then returns RESULT_OK with a map of
 * "content_title" (the title) and "content" (the trimmed text) and finishes, so the caller can
 * tell from content_title which field was edited.
 */
package com.landelin.ygtool.activity.owner.home;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.PhoneUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @包名 com.landelin.ygtool.activity.owner.home
 * @类描述 维保清单编辑
 */
public class MaintenanceInfoEditActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private ImageView iv_delete;
    /**
     * Copied from the incoming map. Any key the caller leaves out stays null, which setText shows
     * as an empty field.
     */
    private String name, address, phone, manager, company_name, shop_name, shop_phone, title,time;
    private HashMap<String, String> map;

    public MaintenanceInfoEditActivity() {
        super(R.layout.act_maintenance_info_edit);
    }

    @Override
    public void getIntentData() {
        // Callers must pass the "data" extra. Without it, title stays null, and the switch in
        // initViews throws a NullPointerException when it switches on a null String.
        if (getIntent() != null && getIntent().getExtras() != null) {
            map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            title = map.get("title");
            company_name = map.get("company_name");
            manager = map.get("manager");
            phone = map.get("phone");
            name = map.get("name");
            shop_name = map.get("shop_name");
            address = map.get("address");
            shop_phone = map.get("shop_phone");
        }
    }

    @Override
    public void findIds() {
        et_name = (EditText) findViewById(R.id.et_name);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        // Titles that are not listed leave the field empty with its default input type. "联系地址" and
        // "商家地址" both fill the field from the same "address" entry.
        switch (title) {
            case "装修公司":
                et_name.setText(company_name);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "项目经理名称":
                et_name.setText(manager);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "联系电话":
                et_name.setText(phone);
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Phone titles allow digits only, up to 11 characters. setFilters replaces any
                // filters the layout already set.
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "联系地址":
                et_name.setText(address);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "商家名":
                et_name.setText(shop_name);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "商家地址":
                et_name.setText(address);
                et_name.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case "商家电话":
                et_name.setText(shop_phone);
                et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
        }
        Editable eText = et_name.getText();
        // Puts the cursor after the pre-filled text so typing continues at the end.
        Selection.setSelection(eText, eText.length());
        mTitle.setRightText("保存");
        mTitle.getRightText().setVisibility(View.VISIBLE);
        mTitle.getRightText().setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * 触摸时隐藏软键盘
     *
     * @param event 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so the keyboard hides
        // when the user presses on an empty area.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_delete:
                et_name.setText("");
                break;
            case R.id.tv_right:
                KeyboardUtil.hideKeyboard(this,et_name);
                // Text made only of spaces counts as empty. The break stops here, before anything
                // is returned.
                if(et_name.getText().toString().trim().isEmpty()){
                    showToast("请输入" + title + "后才能保存！");
                    break;
                }
                // Both phone titles must pass check() before saving, and every other title saves
                // directly. check() tests the untrimmed text, while the saved content is trimmed.
                if("联系电话".equals(title)){
                    if(check()){
                        initData();
                    }
                }else if("商家电话".equals(title)){
                    if(check()){
                        initData();
                    }
                }else{
                    initData();
                }


                break;
        }
    }

    /**
     * 结果
     */
    private void initData() {
        // The reply map is always new and holds exactly two keys. The caller reads "content_title"
        // to decide which field of its own model to update.
        Intent intent = new Intent();
        Map<String, String> map = new HashMap<>();
        map.put("content_title",title);
        map.put("content", et_name.getText().toString().trim());
        // HashMap implements Serializable. The cast selects the Serializable overload of putExtra.
        intent.putExtra("data", (Serializable) map);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 验证手机号码
     */
    private boolean check() {
        // Shows a toast and returns false when PhoneUtil rejects the number, which keeps the
        // screen open.
        boolean ischeck = true;
        if (!PhoneUtil.isValidPhone(et_name.getText().toString())) {
            showToast("请输入正确的手机号码");
            ischeck = false;
        }
        return ischeck;
    }
}
