/*
 * Shows the attributes of a material category, passed as the "data" extra, in a plain list, and on
 * "完成" returns that list as the "data" result with RESULT_OK. It makes no requests, so
 * onTaskSuccess does nothing.
 */
package com.landelin.ygtool.activity.decoration;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.MaterialAttrsAdapter;
import com.landelin.ygtool.model.BaseMaterialAttrs;
import com.landelin.ygtool.model.BaseMaterialCategory;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class MaterialAttrsActivity extends BaseProtocolActivity {

	public MaterialAttrsActivity() {
		super(R.layout.act_material_attrs);
	}

	private ListView lv_list;
	private MaterialAttrsAdapter adapter;
	private ArrayList<BaseMaterialAttrs> data;
	private BaseMaterialCategory category;

	@Override
	public void getIntentData() {
		super.getIntentData();
		category = (BaseMaterialCategory) getIntent().getSerializableExtra("data");
	}

	@Override
	public void findIds() {
		super.findIds();
		mTitle = new CommonTitleBar(this);
		mTitle.setRightText("完成");
		// The category extra is required here: getName is called on it without a null check,
		// before initViews runs.
		mTitle.setTitle(category.getName());
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				// data is the list the adapter was given, so the result carries the attribute
				// objects as they stand when the button is tapped.
				intent.putExtra("data", data);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		lv_list = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void initViews() {
		// A new list is filled with the category's attributes, so the adapter works on this list
		// and not on the category's own.
		data = new ArrayList<>();
		if (category != null) {
			data.addAll(category.getAttrsList());
		}
		adapter = new MaterialAttrsAdapter(this, data);
		lv_list.setAdapter(adapter);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {

	}

}
