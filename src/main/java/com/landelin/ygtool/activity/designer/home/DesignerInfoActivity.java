/*
 * Edits one field of the designer's profile, picked by the "type" code in the "data" HashMap
 * extra: "1" is years (integer), "2" is offer (decimal, at most two places, via the watcher), "3"
 * is style (free text), and any other code is the project count (integer). Save sends all four
 * values, with only the edited one replaced by the EditText text, plus name and category, through
 * editDesignInfo. On success it returns the edited text as the "data" extra with RESULT_OK.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

/**
 * 文件描述：设计师-个人资料-单项信息编辑
 */
public class DesignerInfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_name;
    private ImageView iv_delete;
    private String title = "", years = "", project = "", offer = "", style = "";
    private String type;
    private String name = "", category = "";

    public DesignerInfoActivity() {
        super(R.layout.activity_designer_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Without extras every field keeps its default and type stays null, so initViews falls
        // through to the project branch. A key missing from the map sets its field to null, not
        // "".
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        type = map.get("type");
        title = map.get("title");
        years = map.get("years");
        project = map.get("project");
        offer = map.get("offer");
        style = map.get("style");
        name = map.get("name");
        category = map.get("category");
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
        mTitle.setRightText("保存");
        // The type code sets both which stored value is prefilled and which input type the
        // keyboard offers.
        if ("1".equals(type)) {
            et_name.setText(years);
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        }  else if ("2".equals(type)) {
            et_name.setText(offer);
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            et_name.addTextChangedListener(watcher);
        } else  if ("3".equals(type)){
            et_name.setText(style);
            et_name.setInputType(InputType.TYPE_CLASS_TEXT);
        }else{
            et_name.setText(project);
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Puts the cursor after the prefilled text so typing appends rather than inserts at the
        // start.
        Editable editable = et_name.getText();
        Selection.setSelection(editable, editable.length());
        mTitle.getRightText().setVisibility(View.VISIBLE);
        mTitle.getRightText().setOnClickListener(this);
        iv_delete.setOnClickListener(this);
    }

    /**
     * 请求网络
     */
    private void getData(String project, String seniority, String offer, String style) {
        isControl.add(false);
        showDialog();
        // Arguments go to the request in the order project, seniority, offer, style, matching the
        // call sites in onClick.
        ProtocolBill.getInstance().editDesignInfo(this,getNowUser().getUserid(), name, category, project, seniority, offer, style);
    }


    /**
     *  点击EditText以外的区域隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press on empty
        // space hides the keyboard while the EditText keeps normal touch handling.
        InputMethodManager imm=(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }



    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("edit_design_info".equals(response.getRequestcode())){
            showToast(response.getResponse().toString());
            Intent intent=new Intent();
            // Returns the text as typed; the caller may ignore it and reload instead.
            intent.putExtra("data",et_name.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                KeyboardUtil.hideKeyboard(this, et_name);
                // Each branch passes the unchanged values from the intent and puts the EditText
                // text in the slot for its own type, e.g. type "2" sends it as offer.
                if ("1".equals(type)){
                    getData(project, et_name.getText().toString(), offer, style);
                }else if ("2".equals(type)){
                    getData(project, years, et_name.getText().toString(), style);
                }else if ("3".equals(type)){
                    getData(project, years, offer,et_name.getText().toString());
                }else{
                    getData(et_name.getText().toString(), years, offer, style);
                }
                break;
            case R.id.iv_delete:
                et_name.setText("");
                break;
        }
    }

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cuts input to two decimals: for "12.345" the dot is at index 2, 6 - 1 - 2 = 3 > 2,
            // so it keeps indices 0..4, giving "12.34". The setText call re-enters this watcher,
            // but the shortened text no longer matches, so it stops.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    et_name.setText(s);
                    et_name.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." with the cursor after the dot.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                et_name.setText(s);
                et_name.setSelection(2);
            }

            // Blocks leading zeros: "05" is reset to "0" because its second char is not '.', while
            // "0.5" is kept. These checks read s after any earlier rewrite in this call.
            if (s.toString().startsWith("0")&& s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    et_name.setText(s.subSequence(0, 1));
                    et_name.setSelection(1);
                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
