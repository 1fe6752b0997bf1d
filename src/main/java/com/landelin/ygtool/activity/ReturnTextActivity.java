/*
 * Single-field text editor. The caller passes a HashMap extra "data" whose optional keys set the
 * initial text, hint, title, input type, length limit and line count. On confirm, the text comes
 * back as a "data" extra with RESULT_OK if it fits the limit; otherwise a toast is shown and the
 * screen stays open.
 */
package com.landelin.ygtool.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.landelin.ygtool.R;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class ReturnTextActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText et_name;
	private View iv_delete;
	private String name = "";
	private String hint = "";
	private String title = "";
	/**
	 * The default of MAX_VALUE means there is no length limit unless the caller sends "count".
	 */
	private int count = Integer.MAX_VALUE;

	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int maxLine = 1;

	public ReturnTextActivity() {
		super(R.layout.act_return_text);
	}

	@Override
	public void getIntentData() {
		// A missing extra keeps every default. Keys that are present must hold a String or Integer
		// of the expected type, or the cast throws ClassCastException.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> datas = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("data");
		if (datas != null) {
			if (datas.containsKey("name")) {
				name = (String) datas.get("name");
			}
			if (datas.containsKey("hint")) {
				hint = (String) datas.get("hint");
			}
			if (datas.containsKey("title")) {
				title = (String) datas.get("title");
			}
			if (datas.containsKey("inputType")) {
				inputType = (Integer) datas.get("inputType");
			}
			if (datas.containsKey("count")) {
				count = (Integer) datas.get("count");
			}
			if (datas.containsKey("maxLine")) {
				maxLine = (Integer) datas.get("maxLine");
			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("修改");
		mTitle.setRightText("确定");
		mTitle.getRightText().setOnClickListener(this);

		et_name = (EditText) findViewById(R.id.et_name);
		iv_delete = findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		// A null or empty title keeps the "修改" heading set in findIds.
		if (title != null && !title.isEmpty()) {
			mTitle.setTitle(title);
		}
		et_name.setText(name);
		et_name.setHint(hint);
		et_name.setInputType(inputType);
		et_name.setMaxLines(maxLine);
		// The clear icon is shown only for single-line editing.
		if (maxLine == 1) {
			iv_delete.setVisibility(View.VISIBLE);
		} else {
			iv_delete.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:

			// Length counts chars, so with count 11 a 12-character entry shows the title followed
			// by "最多11位" and returns nothing.
			if (et_name.getText().toString().length() > count) {
				showToast(title + "最多" + count + "位");
			} else {
				Intent intent = new Intent();
				intent.putExtra("data", et_name.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.iv_delete:
			et_name.setText("");
			break;
		}
	}

}
