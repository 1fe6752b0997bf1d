/*
 * Creates or edits one spec value, such as a size, for a category property and returns it to the
 * caller. getIntentData decides the mode from the type of the "data" extra: a
 * CategoryPropertiesModel starts a new SpecDataModel, and anything else is taken as an existing
 * one. Saving writes the typed value and remarks into that model and returns it, while deleting
 * only flags it and returns RESULT_OK with no data.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.io.Serializable;

/**
 * 说明:尺寸修改页面
 */
public class CommoditySizeEditActivity extends BaseProtocolActivity implements View.OnClickListener {
  private TextView tv_name;
  private EditText et_name;
  private EditText et_remarks;
  private View tv_save;
  private CategoryPropertiesModel cpm;
  private SpecDataModel sdm;
  /**
   * True when the entry is being created; it hides the delete action and leaves the fields blank.
   */
  private boolean isNew = false;
  /**
   * Property name shown as the label and used in the title, the delete prompt and the empty-value
   * message.
   */
  private String name = "";

  public CommoditySizeEditActivity() {
    super(R.layout.act_commodity_size_edit);
  }

  @Override
  public void getIntentData() {
    super.getIntentData();
    Serializable data = getIntent().getSerializableExtra("data");
    // A new model copies only the property id and name; its value and description are filled in on
    // save.
    if (data instanceof CategoryPropertiesModel) {
      cpm = (CategoryPropertiesModel) data;
      sdm = new SpecDataModel();
      sdm.setProperty_id(cpm.getProperty_id());
      sdm.setName(cpm.getName());
      isNew = true;
    } else {
      sdm = (SpecDataModel) data;
      isNew = false;
    }
    name = sdm.getName();
  }

  @Override
  public void findIds() {
    super.findIds();
    tv_name = (TextView) $(R.id.tv_name);
    et_name = (EditText) $(R.id.et_name);
    et_remarks = (EditText) $(R.id.et_remarks);
    tv_save = $(R.id.tv_save);
  }

  @Override
  public void initViews() {
    mTitle = new CommonTitleBar(this);
    mTitle.setTitle(name + "添加");
    // Delete is offered only for an existing entry that is not a default one.
    if (!isNew && !sdm.isDefault()) {
      mTitle.setRightText("删除");
      mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          DialogUtil.createConfirmDialog(CommoditySizeEditActivity.this, "删除", "确认删除该" + name, "确定", "取消",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // The flag is set on this screen's own copy and the result carries no intent, so
                  // the caller gets RESULT_OK without the flagged model.
                  sdm.setDelete(true);
                  dissDialog();
                  setResult(RESULT_OK);
                  finish();
                }
              }).show();
        }
      });

    }
    tv_name.setText(name);
    tv_save.setOnClickListener(this);
    if (!isNew) {
      // A default entry keeps its value fixed, but its remarks stay editable.
      if (sdm.isDefault()) {
        et_name.setEnabled(false);
      }
      et_name.setText(sdm.getValue());
      et_remarks.setText(sdm.getDescription());
    }
  }

  @Override
  public void onTaskSuccess(BaseModel bm) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_save:
        // Only the value is required; the remarks may be left empty.
        if (check()) {
          sdm.setValue(et_name.getText().toString());
          sdm.setDescription(et_remarks.getText().toString());
          Intent intent = new Intent();
          intent.putExtra("data", sdm);
          setResult(RESULT_OK, intent);
          finish();
        }

        break;
    }
  }

  private boolean check() {
    if (et_name.getText().length() == 0) {
      showToast("请输入" + name);
      return false;
    }
    return true;
  }

}
