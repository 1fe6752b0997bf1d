/*
 * Lets the user edit a category's specification values and per-combination prices, then hands them
 * back as one JSON string in the activity result. getIntentData reads the set and category ids
 * and, if present, parses previously saved JSON into ssdm. initViews starts the
 * category-specifications request, and onTaskSuccess fills mData with CategoryPropertiesModel rows
 * and seeds the adapter's priceModelMap from ssdm. Child screens return through onActivityResult
 * under request codes 108, 109 and 110. Save builds {"spec_values":[...],"spec_prices":[...]} and
 * finishes with RESULT_OK only when every property has at least one value.
 */
package com.landelin.ygtool.activity.commodity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.SpecListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.goods.CategoryPropertiesModel;
import com.landelin.ygtool.model.goods.SpecDataModel;
import com.landelin.ygtool.model.goods.SpecPriceModel;
import com.landelin.ygtool.model.goods.SpecSaveDataModel;
import com.landelin.ygtool.model.goods.SpecValuesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CommoditySpecActivity extends BaseProtocolActivity {
	private String TAG = this.getClass().getName();
	private RecyclerView rv_list;
    private SpecListAdapter adapter;
    private ArrayList<Object> mData;
    private String set_id;
    private String category_id;

    /**
     * Raw saved JSON from the caller; ssdm holds its parsed form and stays null when none was
     * passed.
     */
    private String spec_save_data;
    private SpecSaveDataModel ssdm;

    public CommoditySpecActivity() {
        super(R.layout.act_commodity_spec);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        super.getIntentData();
        // The caller must pass a HashMap<String,String> under "data"; without it hashmapData is
        // null and the get calls below throw NullPointerException.
        HashMap<String, String> hashmapData = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        set_id = hashmapData.get("sets_id");
        category_id = hashmapData.get("category_id");
        spec_save_data = hashmapData.get("spec_save_data");
        // Saved data is parsed only when non-empty. Each saved price model then has its fields
        // copied into its map value under the label keys, so code that works from the map sees the
        // saved figures.
        if(spec_save_data != null && !spec_save_data.isEmpty()){
        	ssdm = new Gson().fromJson(spec_save_data, SpecSaveDataModel.class);
        	ArrayList<SpecPriceModel> spm = ssdm.getSpec_prices();
        	for(SpecPriceModel model : spm){
    			model.getMapValue().put("价格(元)", model.getPrice());
    			model.getMapValue().put("数量", model.getStock());
    			model.getMapValue().put("成本价", model.getSales_price());
    			model.getMapValue().put("折扣价", model.getCost_price());
    			model.getMapValue().put("商家编码", model.getBusiness_code());
    			model.getMapValue().put("商家条形码", model.getBusiness_bar_code());
    			
    			Logger.logErrorMessage(TAG, "价格(元):"+model.getMapValue().get("价格(元)"));
    			Logger.logErrorMessage(TAG, "spm.getPrice():"+model.getPrice());
            }

        }
    }

    @Override
    public void findIds() {
        super.findIds();
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        // The title bar's right text serves as the save button.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("商品规格");
        mTitle.setRightText("保存");

        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// flag stays true only while every property has at least one value; emptyName
				// keeps the name of the first empty property, for the toast.
				boolean flag=true;
				String emptyName = "";
                StringBuffer sb = new StringBuffer();
                sb.append("{\"spec_values\":[");
                // Every row in mData is cast to CategoryPropertiesModel, so the list must hold
                // only those. Each row becomes one SpecValuesModel JSON object, with a comma after
                // all but the last; two properties give "{...},{...}".
                for (int i = 0; i < mData.size(); i++) {
                	CategoryPropertiesModel cpm = (CategoryPropertiesModel) mData.get(i);
                	if(cpm.getDatas().size()==0){
                		if(flag){
                			emptyName = cpm.getName();
                		}
                		flag=false;
                	}
					SpecValuesModel svm = new SpecValuesModel();
					svm.setProperty_id(cpm.getProperty_id());
					svm.setValues(cpm.getDatas());
					sb.append(svm.getJsonStr());
					if (i != mData.size() - 1)
						sb.append(",");

                }
                // Prices are appended and the result returned only if all properties passed.
                // Otherwise nothing is returned, and the toast names the first empty property.
                if(flag){
                	sb.append("],\"spec_prices\":[");
                	// The adapter builds the price rows, which are serialized with the same comma
                	// joining.
                	ArrayList<SpecPriceModel> list = adapter.buildPriceModels();
                	for(int j =0;j<list.size();j++){
                		sb.append(list.get(j).getJsonStr());
                		if (j != list.size() - 1)
    						sb.append(",");
                	}
                	sb.append("]}");
                	Intent intent = new Intent();
                    intent.putExtra("data", sb.toString());
                    Logger.logErrorMessage(TAG, sb.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                	showToast("请至少添加或选择1项" + emptyName);
                }
			}
		});

        rv_list.setLayoutManager(new LinearLayoutManager(this));

        // mData is shared by reference with the adapter, so later code changes this list in place
        // and calls notifyDataSetChanged instead of handing over a new list.
        mData = new ArrayList<Object>();

        adapter = new SpecListAdapter(this, mData);



        rv_list.setAdapter(adapter);

        // Adds a false entry to isControl and shows the base activity's dialog before sending the
        // request.
        isControl.add(false);
        showDialog();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getCategorySpecifications(this, set_id, category_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Only this request code is handled. The response replaces mData wholesale, and saved
        // prices are then keyed into priceModelMap by getKey, so a later entry with the same key
        // overwrites an earlier one.
        if ("rq_category_specifications".equals(model.getRequestcode())) {
            mData.clear();
            mData.addAll((ArrayList<CategoryPropertiesModel>) model.getResponse());
            
            if(ssdm!=null){
            	ArrayList<SpecValuesModel> svml = ssdm.getSpec_values();
            	for(SpecValuesModel spmd : svml){
            		if(mData.contains(spmd)){
            		}
            	}
            	ArrayList<SpecPriceModel> spm = ssdm.getSpec_prices();
            	for(SpecPriceModel spmd : spm){
            		adapter.priceModelMap.put(spmd.getKey(), spmd);
            	}
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. 108 appends the returned value, marked selected, to the
        // property at adapter.selectedPosition. 109 removes the value at that property's current
        // position and, if a replacement came back, inserts it at the same index, so a result with
        // no data deletes the value. 110 merges the returned price models into priceModelMap by
        // key.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 108:
                    SpecDataModel specDataModel = (SpecDataModel) data.getSerializableExtra("data");
                    specDataModel.setSelect(true);
                    ((CategoryPropertiesModel) mData.get(adapter.selectedPosition)).getDatas().add(specDataModel);
                    break;
                case 109:
                    SpecDataModel specDataModel1 = null;
                    if (data != null) {
                        specDataModel1 = (SpecDataModel) data.getSerializableExtra("data");
                    }
                    CategoryPropertiesModel model = (CategoryPropertiesModel) mData.get(adapter.selectedPosition);
                    model.getDatas().remove(model.getCurrentPosition());
                    if (specDataModel1 != null)
                        model.getDatas().add(model.getCurrentPosition(), specDataModel1);
                    break;
                case 110:
                    ArrayList<SpecPriceModel> dataList = (ArrayList<SpecPriceModel>) data.getSerializableExtra("data");
                    for (SpecPriceModel model1 : dataList) {
                        adapter.priceModelMap.put(model1.getKey(), model1);
                    }
                    break;
            }
            adapter.notifyDataSetChanged();
        }
    }
}
