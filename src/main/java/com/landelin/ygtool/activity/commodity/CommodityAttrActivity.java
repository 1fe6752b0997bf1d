/*
 * Edits a category's property values. The "data" extra is a map whose sets_id and category_id
 * select the properties to fetch, and whose attr_save_data holds an earlier selection as JSON.
 * initViews shows the dialog and sends the request, and onTaskSuccess fills the shared list behind
 * CommodityAttrAdapter. The title bar's right action turns every row back into a JSON array and
 * returns it as the "data" result.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.CommodityAttrAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品属性页面
 */
public class CommodityAttrActivity extends BaseProtocolActivity {

    private String TAG = getClass().getName();
    private RecyclerView rv_list;
    private ArrayList<Object> data;
    private CommodityAttrAdapter adapter;
    private String set_id;
    private String category_id;
    private String attr_save_data;//上次选择的属性
    private ArrayList<CategoryPropertiesModel> cpmList;

    public CommodityAttrActivity() {
        super(R.layout.act_commodity_attr);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra must be a map: a missing key yields null, and a missing map throws on the
        // first get.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        set_id = map.get("sets_id");
        category_id = map.get("category_id");
        attr_save_data = map.get("attr_save_data");
        // Parsed only when non-empty, so cpmList stays null when there is no earlier selection.
        if (attr_save_data != null && !attr_save_data.isEmpty()) {
            cpmList = new Gson().fromJson(attr_save_data,
                                          new TypeToken<ArrayList<CategoryPropertiesModel>>() {
                                          }.getType());
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("商品属性");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins each row's getJsonStr with commas inside brackets, so two rows give [a,b]
                // and an empty list gives []. Every entry in data is cast to
                // CategoryPropertiesModel.
                StringBuffer retStr = new StringBuffer();
                retStr.append("[");
                for (int i = 0; i < data.size(); i++) {
                    retStr.append(((CategoryPropertiesModel) data.get(i)).getJsonStr());
                    if (i != data.size() - 1) {
                        retStr.append(",");
                    }
                }
                retStr.append("]");
                Intent intent = new Intent();
                intent.putExtra("data", retStr.toString());
                Logger.logErrorMessage(TAG, retStr.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this list, so onTaskSuccess refills it in place and notifies rather
        // than replacing it.
        data = new ArrayList<Object>();
        adapter = new CommodityAttrAdapter(this, data);
        rv_list.setAdapter(adapter);
        // The dialog goes up before the properties are requested.
        isControl.add(false);
        showDialog();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getCategoryProperties(this, set_id, category_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_category_properties".equals(model.getRequestcode())) {
            data.clear();
            // Each response replaces the whole list.
            data.addAll((ArrayList<Object>) model.getResponse());
            if (cpmList != null) {
                for (Object o : data) {
                    if (cpmList.contains(o)) {

                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
