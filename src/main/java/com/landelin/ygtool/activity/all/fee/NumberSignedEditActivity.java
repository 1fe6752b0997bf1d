/*
 * Screen for editing one decimal value, used by FeeEditActivity for the amount of a fee that is
 * not a system item. Its logic matches NumberEditActivity and only the layout it inflates differs.
 * It reads the current value from the "data" extra and reformats input through
 * InputUtil.formatDecimalInput. A non-blank, trimmed result is returned in "data" with RESULT_OK.
 */
package com.landelin.ygtool.activity.all.fee;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class NumberSignedEditActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_value;
    private String value;
    private final int DECIMAL_DIGITS = 2;//小数的位数

    public NumberSignedEditActivity() {
        super(R.layout.activity_numbersigned_edit);
    }

    @Override
    public void getIntentData() {
        // Null when no value was passed, in which case the field starts empty.
        value = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(this);
        et_value = (EditText) findViewById(R.id.et_value);
        findViewById(R.id.iv_delete).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        if (value != null) {
            // Filled before the text watcher exists, so the initial value is not passed through
            // the formatter.
            et_value.setText(value);
        }
        et_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is reformatted through InputUtil, which is given both the text and
                // the field it came from.
                InputUtil.formatDecimalInput(s, et_value);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clears the field without closing the screen.
                et_value.setText("");
                break;
            case R.id.tv_right:
                // Trimmed blank input shows a toast instead of returning a result.
                if (TextUtils.isEmpty(et_value.getText().toString().trim())) {
                    ToastUtils.show(this, "内容不能为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", et_value.getText().toString().trim());
                    // The keyboard is hidden first, then the result is set and the screen closes.
                    KeyboardUtil.hideKeyboard(this, et_value);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
